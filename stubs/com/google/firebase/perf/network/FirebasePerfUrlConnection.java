/* Stand-in for Firebase Performance's URL-connection wrapper (firebase-perf is not served): hands the connection back unmeasured. */
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}
