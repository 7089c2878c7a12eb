/*
 * Creates the "Emergency Alert" log event; its payload takes user, device and app details from the
 * logger's context at construction time.
 */
package com.symerex.client.connect.core.log.event.alert;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.logging.LogEvent;

/**
 * "Emergency Alert" event: an emergency alert was shown.
 */
public class EmergencyAlertEvent extends LogEvent {

    public EmergencyAlertEvent() {
        super("Emergency Alert");
        setPayload(new EventPayload.Builder("Emergency Alert")
                .userInfo()
                .deviceInfo()
                .appInfo()
                .build());
    }
}
