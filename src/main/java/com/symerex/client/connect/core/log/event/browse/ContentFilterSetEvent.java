/*
 * Creates the "Content Filter Set" log event; its payload holds user, device and app details plus
 * the current navigation state, read at construction.
 */
package com.symerex.client.connect.core.log.event.browse;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.logging.LogEvent;

/**
 * "Content Filter Set" event: the user set a content filter.
 */
public class ContentFilterSetEvent extends LogEvent {

    public ContentFilterSetEvent() {
        super("Content Filter Set");
        setPayload(new EventPayload.Builder("Content Filter Set")
                .userInfo()
                .deviceInfo()
                .appInfo()
                .navigationInfo()
                .build());
    }
}
