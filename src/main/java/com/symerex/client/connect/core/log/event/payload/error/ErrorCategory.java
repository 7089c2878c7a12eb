/*
 * Three category values: an INFO level and two video playback outcomes.
 */
package com.symerex.client.connect.core.log.event.payload.error;

public enum ErrorCategory {
    INFO,
    VIDEO_PLAYBACK_ERROR,
    VIDEO_PLAYBACK_INTERRUPTED
}
