/*
 * Forwards the client library's log calls to android.util.Log under the caller's tag. The
 * one-letter methods go through the long-named ones rather than calling android.util.Log
 * themselves, so a change to a long-named method changes its alias too.
 */
package com.amazon.alexa.vsk.clientlib;

/**
 * Logging of the client library, handed to android.util.Log under the caller's tag.
 */
public final class Log {
    private Log() {
    }

    public static void debug(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    /**
     * android.util.Log appends the throwable's stack trace to the message.
     */
    public static void info(String tag, String msg, Throwable t) {
        android.util.Log.i(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
