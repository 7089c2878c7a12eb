// Stand-in for Facebook's Stetho debug bridge (not served): a plain stand-in that lets the app's debug switch run; it opens no inspector.
package com.facebook.stetho;

import android.content.Context;

/**
 * Stand-in for Stetho. Only the member the app calls.
 */
public final class Stetho {

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
        // No inspector here: nothing to start.
    }
}
