package com.symerex.client.mediaengine;

/**
 * How the video is laid out in its view.
 */
public enum ViewMode {
    NORMAL,
    FILL,
    ASPECT_FIT,
    ASPECT_FILL
}
