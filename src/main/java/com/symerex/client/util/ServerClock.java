package com.symerex.client.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The app's clock: device time corrected by the delta to the time source. No time source is
 * reachable here, so the delta stays 0 until one is measured; a change of the device's time or
 * zone clears it.
 */
public final class ServerClock {

    private static final ServerClock INSTANCE = new ServerClock();

    private volatile long ntpTimeDeltaMillis;
    private volatile boolean running;
    private BroadcastReceiver timeChangeReceiver;

    private ServerClock() {
    }

    public static ServerClock getInstance() {
        return INSTANCE;
    }

    public long getCurrentNtpTimeDeltaMillis() {
        return ntpTimeDeltaMillis;
    }

    public long getCurrentServerTimeMillis() {
        return System.currentTimeMillis() + ntpTimeDeltaMillis;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public synchronized void registerToReceiveTimeChangeActions(Context context) {
        if (timeChangeReceiver != null) {
            return;
        }
        timeChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ntpTimeDeltaMillis = 0L;
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.getApplicationContext().registerReceiver(timeChangeReceiver, filter);
    }
}
