// Stand-in for LeakCanary's entry point (not served): tells whether this process is LeakCanary's analyzer process, as the library does, by its ":leakcanary" process name suffix.
package com.squareup.leakcanary;

import android.app.Application;
import android.content.Context;
import android.os.Build;

/**
 * Stand-in for LeakCanary. Only the member the app calls.
 */
public final class LeakCanary {

    private LeakCanary() {
    }

    public static boolean isInAnalyzerProcess(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        String processName = Application.getProcessName();
        return processName != null && processName.endsWith(":leakcanary");
    }
}
