package com.symerex.client.mediaengine;

/**
 * Why the player buffers: a new session, a seek, or the network.
 */
public enum PlayerBufferingCause {
    NEW_SESSION,
    SEEK,
    NETWORK
}
