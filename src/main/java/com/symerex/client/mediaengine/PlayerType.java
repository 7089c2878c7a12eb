package com.symerex.client.mediaengine;

/**
 * The player engine that plays a stream, chosen by its transport.
 */
public enum PlayerType {
    DASH_EXO,
    HLS_EXO,
    UNKNOWN
}
