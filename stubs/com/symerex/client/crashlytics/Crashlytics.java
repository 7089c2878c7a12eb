/* Stand-in for the crash-report service (Crashlytics, not served here): a plain stand-in that
   writes log lines and caught exceptions to the Android log and keeps the keys and user id that a
   crash report would carry. Nothing is sent. */
package com.symerex.client.crashlytics;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";
    private static final Map<String, String> keys = new ConcurrentHashMap<>();
    private static volatile String userIdentifier;

    private Crashlytics() {
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal exception", throwable);
    }

    public static void setString(String key, String value) {
        keys.put(key, value == null ? "" : value);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }
}
