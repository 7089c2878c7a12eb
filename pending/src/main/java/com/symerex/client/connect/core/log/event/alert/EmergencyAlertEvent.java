package com.symerex.client.connect.core.log.event.alert;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.logging.LogEvent;

/**
 * "Emergency Alert" event: an EAS alert was handled (shown, or an EAN force tune started).
 */
public class EmergencyAlertEvent extends LogEvent {

    public EmergencyAlertEvent() {
        super("Emergency Alert");
        setPayload(new EventPayload.Builder("Emergency Alert")
                .userInfo()
                .deviceInfo()
                .build());
    }
}
