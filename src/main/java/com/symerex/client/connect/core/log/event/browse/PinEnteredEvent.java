package com.symerex.client.connect.core.log.event.browse;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.analytics.events.EventAttributeKeys;
import app.logging.LogEvent;

/**
 * "PIN Entered" event: the user entered the parental PIN for the given reason ("set pin",
 * "change pin", "toggle parental control", ...), and whether it was accepted.
 */
public class PinEnteredEvent extends LogEvent {

    public PinEnteredEvent(String validationReason, boolean successful) {
        super("PIN Entered");
        setPayload(new EventPayload.Builder("PIN Entered")
                .userInfo()
                .deviceInfo()
                .appInfo()
                .value(EventAttributeKeys.PIN_VALIDATION_REASON, validationReason)
                .value(EventAttributeKeys.PIN_SUCCESSFUL, String.valueOf(successful))
                .build());
    }
}
