// Stand-in for firebase-config's RemoteConfigComponent (not served): hands out one config per namespace.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the component that keeps the remote config of each namespace. Only the member the
 * app calls.
 */
public class RemoteConfigComponent {

    private final Map<String, FirebaseRemoteConfig> configs = new HashMap<>();

    public synchronized FirebaseRemoteConfig get(String namespace) {
        FirebaseRemoteConfig config = configs.get(namespace);
        if (config == null) {
            config = new FirebaseRemoteConfig(namespace);
            configs.put(namespace, config);
        }
        return config;
    }
}
