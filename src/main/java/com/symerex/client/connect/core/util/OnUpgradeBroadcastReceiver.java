/*
 * Handles a broadcast by logging the intent and package name, then storing the current time as the
 * upgrade-finish timestamp in the shared preferences manager.
 */
package com.symerex.client.connect.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.logging.AppLogger;
import app.content.catalog.SharedPrefsManager;
import app.util.TimeUtils;

public class OnUpgradeBroadcastReceiver extends BroadcastReceiver
{
    public static final String TAG = OnUpgradeBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive( final Context context, final Intent intent )
    {
        AppLogger.getLog().d( TAG, "OnUpgradeBroadcastReceiver = {} - package name = {}", intent.toString(),
                                  context.getPackageName() );
        SharedPrefsManager manager = SharedPrefsManager.getInstance();
        // Each delivery overwrites the previously stored timestamp.
        manager.setUpgradeFinishTimestamp( TimeUtils.getCurrentTimeMillis() );
    }
}
