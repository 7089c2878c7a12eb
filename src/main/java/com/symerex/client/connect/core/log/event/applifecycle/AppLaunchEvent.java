/*
 * Creates the "App Launch" log event; its payload adds the launch details to the user, device and
 * app details read when it is constructed.
 */
package com.symerex.client.connect.core.log.event.applifecycle;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.logging.LogEvent;

/**
 * "App Launch" event: the app finished its start-up.
 */
public class AppLaunchEvent extends LogEvent {

    public AppLaunchEvent() {
        super("App Launch");
        setPayload(new EventPayload.Builder("App Launch")
                .userInfo()
                .deviceInfo()
                .appInfo()
                .appLaunchInfo()
                .build());
    }
}
