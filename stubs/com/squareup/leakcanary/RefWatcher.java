// Stand-in for LeakCanary's RefWatcher (not served): the app hands it objects that should soon be garbage; with no heap analyzer here it keeps no reference and reports nothing.
package com.squareup.leakcanary;

/**
 * Stand-in for LeakCanary's RefWatcher. Only the member the app calls.
 */
public class RefWatcher {

    public void watch(Object watchedReference) {
        // No heap analyzer here: nothing to watch for.
    }
}
