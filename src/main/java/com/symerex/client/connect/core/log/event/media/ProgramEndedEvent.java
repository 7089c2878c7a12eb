/*
 * Builds the "Program Ended" log event. Its sections match the playback-ended payload, except that
 * it asks for the program buffering section in place of the playback buffering section.
 */
package com.symerex.client.connect.core.log.event.media;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.logging.LogEvent;

/**
 * "Program Ended" event: a live program ended while it played.
 */
public class ProgramEndedEvent extends LogEvent {

    public ProgramEndedEvent() {
        super("Program Ended");
        setPayload(new EventPayload.Builder("Program Ended")
                .userInfo()
                .deviceInfo()
                .appInfo()
                .mediaInfo()
                .mediaStats()
                .contentInfo()
                .programBufferingInfo()
                .build());
    }
}
