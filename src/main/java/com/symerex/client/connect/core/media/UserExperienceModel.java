package com.symerex.client.connect.core.media;

import android.support.v4.media.session.PlaybackStateCompat;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.ProgramData;

import f.f.a.c.b.x0.playback.PlaybackSession;

/**
 * Stores the user experience related details. For Eg: The mode the user is watching the content.
 */
public class UserExperienceModel {

    /**
     * Stores the mode the user is watching the content.
     */
    public Mode currentMode = Mode.NON_LIVE_MODE;

    /**
     * Stores the contentdata of the last content the user played.
     */
    public ContentData lastPlayedContentData;

    /**
     * Stores the absolute position in ms where the user left off: the playback position plus the start time of the
     * playing program or recording, or -1 if it is not known.
     */
    public long leftOffAbsolutePositionMs;

    /**
     * Stores the playback position in ms where the user left off, taken from the playback state.
     */
    public long leftOffRelativePositionMs;

    public enum Mode {

        LIVE_MODE,
        NON_LIVE_MODE
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    public ContentData getLastPlayedContentData() {
        return lastPlayedContentData;
    }

    public long getLeftOffAbsolutePositionMs() {
        return leftOffAbsolutePositionMs;
    }

    public long getLeftOffRelativePositionMs() {
        return leftOffRelativePositionMs;
    }

    /**
     * playbackState must not be null, while playbackSession may be. The relative position is
     * always overwritten, and the absolute position is reset to -1 before any new value is worked
     * out.
     */
    public void saveLeftOffPosition(PlaybackSession playbackSession, PlaybackStateCompat playbackState) {
        leftOffRelativePositionMs = playbackState.getPosition();
        leftOffAbsolutePositionMs = -1;
        // A relative position of -1 means the position is unknown, so no absolute value is
        // computed.
        if (leftOffRelativePositionMs != -1 && playbackSession != null) {
            long startTimeS = -1;
            // Only LIVE and RECORDING provide a start time; any other type leaves the absolute
            // position at -1.
            switch (playbackSession.getMediaType()) {
                case LIVE:
                    ProgramData programData = playbackSession.getCurrentPlayingProgramData();
                    if (null != programData) {
                        startTimeS = programData.start_time;
                    }
                    break;
                case RECORDING:
                    startTimeS = playbackSession.getPlayingRecordingItem().recording_start_time;
                    break;
            }
            if (startTimeS != -1) {
                // Start times are in seconds and positions in ms. For example, 30000 ms played
                // from a start of 1000 s gives 1030000 ms.
                leftOffAbsolutePositionMs = leftOffRelativePositionMs + (startTimeS * 1000);
            }
        }
    }

    public void setCurrentMode(Mode currentMode) {
        this.currentMode = currentMode;
    }

    public void setLastPlayedContentData(ContentData contentData) {
        this.lastPlayedContentData = contentData;
    }
}
