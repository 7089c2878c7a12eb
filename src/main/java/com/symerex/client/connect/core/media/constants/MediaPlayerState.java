package com.symerex.client.connect.core.media.constants;

/**
 * This enum holds the playback state of the media player.
 */
public enum  MediaPlayerState {
    /**
     * ordinal() follows this order, so inserting a state shifts every later value.
     */
    PLAYING_AD,
    PLAYING_CONTENT,
    PAUSED,
    LIVE_TO_CATCHUP,
    SEEKING,
    STOPPING,
    STOPPED,
    ERROR,
}
