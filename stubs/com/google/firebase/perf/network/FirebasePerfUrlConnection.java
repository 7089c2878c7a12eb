// Stand-in for firebase-perf's FirebasePerfUrlConnection (not served): hands back the connection it is given, unmeasured.
package com.google.firebase.perf.network;

/**
 * Stand-in for firebase-perf's URLConnection wrapper. Only the member the app calls.
 */
public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
