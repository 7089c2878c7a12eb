/*
 * Creates the "Parental Control" log event from user and device details, without app details, plus
 * the given status.
 */
package com.symerex.client.connect.core.log.event.browse;

import com.symerex.client.connect.core.log.event.EventPayload;

import java.util.LinkedHashMap;
import java.util.Map;

import app.logging.LogEvent;

/**
 * "Parental Control" event: parental control was turned on or off ("ON" or "OFF").
 */
public class ParentalControlEvent extends LogEvent {

    public ParentalControlEvent(String status) {
        super("Parental Control");
        Map<String, String> values = new LinkedHashMap<>(new EventPayload.Builder("Parental Control")
                .userInfo()
                .deviceInfo()
                .build()
                .getPayloadContainer());
        // Added after the context values, so it comes last in the map and replaces any context
        // value of the same key.
        values.put("parental_control", status);
        setPayload(new EventPayload("Parental Control", values));
    }
}
