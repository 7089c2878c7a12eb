package com.symerex.client.connect.core.log.event;

/**
 * Constants of the app's event log.
 */
public final class EventConstants {

    private EventConstants() {
    }

    /** Log levels, least severe first: a limit lets its own level and every later one through. */
    public enum LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR,
        ALWAYS
    }
}
