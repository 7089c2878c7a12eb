// Stand-in for firebase-config's FirebaseRemoteConfig (not served): one named config namespace, with no values.
package com.google.firebase.remoteconfig;

/**
 * Stand-in for a remote config instance. The app reads no member of it.
 */
public class FirebaseRemoteConfig {

    private final String namespace;

    FirebaseRemoteConfig(String namespace) {
        this.namespace = namespace;
    }
}
