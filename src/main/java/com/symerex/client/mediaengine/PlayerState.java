package com.symerex.client.mediaengine;

/**
 * The state a media player reports when it is queried.
 */
public enum PlayerState {
    PLAY,
    PAUSED,
    STOPPED,
    CLOSED,
    ERROR,
    PLAYING_AD,
    PLAYING_CONTENT
}
