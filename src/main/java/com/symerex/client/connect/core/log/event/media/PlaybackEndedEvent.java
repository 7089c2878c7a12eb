/*
 * Builds the "Playback Ended" log event. Its payload takes the same sections as the started event
 * (user, device, app, media info, media stats, content) and adds the playback buffering section.
 */
package com.symerex.client.connect.core.log.event.media;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.logging.LogEvent;

/**
 * "Playback Ended" event: playback of a content item ended.
 */
public class PlaybackEndedEvent extends LogEvent {

    public PlaybackEndedEvent() {
        super("Playback Ended");
        setPayload(new EventPayload.Builder("Playback Ended")
                .userInfo()
                .deviceInfo()
                .appInfo()
                .mediaInfo()
                .mediaStats()
                .contentInfo()
                .playbackBufferingInfo()
                .build());
    }
}
