package com.symerex.client.connect.core.log.event.media;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.logging.LogEvent;

/**
 * A recording event, named by what was done ("Scheduled Recording", "Updated Recording",
 * "Cancelled Recording", "Deleted Recording"); it carries the recorded content.
 */
public class RecordingEvent extends LogEvent {

    public RecordingEvent(String eventName) {
        super(eventName);
        setPayload(new EventPayload.Builder(eventName)
                .userInfo()
                .deviceInfo()
                .appInfo()
                .contentInfo()
                .build());
    }
}
