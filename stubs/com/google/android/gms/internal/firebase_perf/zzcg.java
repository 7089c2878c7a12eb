// Stand-in for firebase-perf's application process state enum (not served), under the library's own name.
package com.google.android.gms.internal.firebase_perf;

/**
 * Which state the app's process was seen in during a trace.
 */
public enum zzcg {
    APPLICATION_PROCESS_STATE_UNKNOWN,
    FOREGROUND,
    BACKGROUND,
    FOREGROUND_BACKGROUND
}
