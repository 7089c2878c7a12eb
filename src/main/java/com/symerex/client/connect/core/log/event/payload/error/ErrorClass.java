/*
 * Six error class values, ranging from media and network failures to crashes.
 */
package com.symerex.client.connect.core.log.event.payload.error;

public enum ErrorClass {
    MEDIA_ERROR,
    NAVIGATION_ERROR,
    AUTH_ERROR,
    NETWORK_ERROR,
    APP_CRASH,
    SYSTEM_ERROR
}
