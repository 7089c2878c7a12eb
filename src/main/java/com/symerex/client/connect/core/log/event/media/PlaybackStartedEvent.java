/*
 * Builds the "Playback Started" log event. It takes no arguments, and its payload chains the user,
 * device, app, media info, media stats and content sections, with no buffering section.
 */
package com.symerex.client.connect.core.log.event.media;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.logging.LogEvent;

/**
 * "Playback Started" event: playback of a content item began.
 */
public class PlaybackStartedEvent extends LogEvent {

    public PlaybackStartedEvent() {
        super("Playback Started");
        setPayload(new EventPayload.Builder("Playback Started")
                .userInfo()
                .deviceInfo()
                .appInfo()
                .mediaInfo()
                .mediaStats()
                .contentInfo()
                .build());
    }
}
