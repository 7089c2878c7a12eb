/* Stand-in for Google Analytics' Tracker (play-services-analytics holds no classes here): keeps the
   values set on it and sends no hit. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> values = new HashMap<>();

    Tracker(String trackingId) {
        values.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        set("&ate", enabled ? "1" : "0");
    }

    /** Takes a built hit; nothing is sent anywhere. */
    public void send(Map<String, String> hit) {
    }
}
