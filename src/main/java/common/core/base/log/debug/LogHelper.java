package common.core.base.log.debug;

import android.util.Log;

/**
 * Writes debug messages of the network layer to the Android log.
 */
public final class LogHelper {

    private static final String TAG = "MobiRest";

    private LogHelper() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
