/*
 * Four reason values: licensing, software, availability and playback failure.
 */
package com.symerex.client.connect.core.log.event.payload.error;

public enum ErrorReasonClass {
    CONTENT_LICENSE_RESTRICTION,
    SYSTEM_SW_ISSUE,
    CONTENT_UNAVAILABLE,
    PLAYBACK_FAILURE

}
