/*
 * Builds the "Vid Selected" log event from no arguments. Its payload asks the builder only for the
 * user, device and app sections.
 */
package com.symerex.client.connect.core.log.event.browse;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.logging.LogEvent;

/**
 * "Vid Selected" event: the user chose a video provider.
 */
public class VidSelectedEvent extends LogEvent {

    public VidSelectedEvent() {
        super("Vid Selected");
        setPayload(new EventPayload.Builder("Vid Selected")
                .userInfo()
                .deviceInfo()
                .appInfo()
                .build());
    }
}
