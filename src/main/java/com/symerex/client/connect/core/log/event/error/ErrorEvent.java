package com.symerex.client.connect.core.log.event.error;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.analytics.events.EventAttributeKeys;
import app.logging.LogEvent;

/**
 * "Error" event: the error's type, the message shown or logged, and its class
 * ("Network Error", "Authentication Error", "System Error", "Media Error", ...).
 */
public class ErrorEvent extends LogEvent {

    public final String errorType;
    public final String errorMessage;
    public final String errorClass;

    public ErrorEvent(String errorType, String errorMessage, String errorClass) {
        super("Error");
        this.errorType = errorType;
        this.errorMessage = errorMessage;
        this.errorClass = errorClass;
        setPayload(new EventPayload.Builder("Error")
                .userInfo()
                .deviceInfo()
                .appInfo()
                .value(EventAttributeKeys.ERROR_CODE, errorType)
                .value(EventAttributeKeys.ERROR_MESSAGE, errorMessage)
                .value(EventAttributeKeys.ERROR_REASON_CLASS, errorClass)
                .build());
    }
}
