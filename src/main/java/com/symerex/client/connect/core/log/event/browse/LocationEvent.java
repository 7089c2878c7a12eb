/*
 * Creates the "Location" log event, whose payload holds only user, device and app details read at
 * construction.
 */
package com.symerex.client.connect.core.log.event.browse;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.logging.LogEvent;

/**
 * "Location" event: the user's location was checked.
 */
public class LocationEvent extends LogEvent {

    public LocationEvent() {
        super("Location");
        setPayload(new EventPayload.Builder("Location")
                .userInfo()
                .deviceInfo()
                .appInfo()
                .build());
    }
}
