// Stand-in for firebase-perf's FirebasePerformance (not served): holds what it is built from and measures nothing.
package com.google.firebase.perf;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Stand-in for the performance-monitoring entry point. Only the constructor the app's component
 * factory calls.
 */
public class FirebasePerformance {

    private final FirebaseApp firebaseApp;
    private final FirebaseRemoteConfig remoteConfig;

    public FirebasePerformance(FirebaseApp firebaseApp, FirebaseRemoteConfig remoteConfig) {
        this.firebaseApp = firebaseApp;
        this.remoteConfig = remoteConfig;
    }
}
