/*
 * Registers the HDMI and screen-mirroring receiver for one playback and removes it afterwards.
 * register builds a filter from cable, vendor and wireless-display actions, registers on the
 * application context, then starts the secondary display listener; unregister drops the
 * registration.
 */
package com.symerex.client.connect.core.media.playback;

import android.content.Context;
import android.content.IntentFilter;

import com.symerex.client.connect.core.util.HDMIListener;

/**
 * The HDMI and screen-mirroring listener of one playback: registered for the broadcasts that
 * {@link HDMIListener} reads while the playback runs, and unregistered when it ends.
 */
public class PlaybackHDMIListener extends HDMIListener {

    /**
     * Set by register and cleared by unregister; null means not registered, so a second unregister
     * does nothing.
     */
    private Context registeredContext;

    /**
     * The context argument is not used; registration waits for register.
     */
    public PlaybackHDMIListener(Context context) {
        super();
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{HDMI_CABLE_CONNECTED_EVENT, HDMI_CABLE_DISCONNECTED_EVENT,
                LG_HDMI_STATUS, LG_ACTION_HDMI_PLUG, MIRROR_DISPLAY_STATE_CHANGED_ACTION,
                MOTO_EXTDISP_PUBLIC_STATE, MOTO_NEXT_WIRELESS_DISPLAY_ACTION, SAMSUNG_ACTION_HDMI_PLUGGED,
                SAMSUNG_WFD_STATE, SONY_HDMI_EVENT, SONY_SCREEN_MIRRORING_STATE_CHANGED_ACTION,
                WFD_STATE_CHANGED_ACTION, ACTION_WIFI_DISPLAY, SAMSUNG_ACTION_WIFI_DISPLAY}) {
            filter.addAction(action);
        }
        registeredContext = context.getApplicationContext();
        registeredContext.registerReceiver(this, filter);
        initializeSecondaryDisplayListener(registeredContext);
    }

    public void unregister() {
        if (registeredContext != null) {
            registeredContext.unregisterReceiver(this);
            registeredContext = null;
        }
    }
}
