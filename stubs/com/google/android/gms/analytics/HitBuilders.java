/* Stand-in for Google Analytics' HitBuilders (play-services-analytics holds no classes here): each
   builder collects its hit's parameters into a map, which build() returns. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder<T>> {

        private final Map<String, String> params = new HashMap<>();

        @SuppressWarnings("unchecked")
        public T set(String key, String value) {
            params.put(key, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String value) {
            return set("&cd" + index, value);
        }

        public T setCustomMetric(int index, float value) {
            return set("&cm" + index, Float.toString(value));
        }

        /** Reads the utm_source, utm_medium and utm_campaign parameters of a campaign URL. */
        public T setCampaignParamsFromUrl(String url) {
            // Only utm_source, utm_medium and utm_campaign are read in this stub, while the Google
            // Analytics builder also takes other campaign parameters, such as utm_term,
            // utm_content and gclid.
            String query = url.contains("?") ? url.substring(url.indexOf('?') + 1) : url;
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("utm_source")) {
                    set("&cs", kv[1]);
                } else if (kv.length == 2 && kv[0].equals("utm_medium")) {
                    set("&cm", kv[1]);
                } else if (kv.length == 2 && kv[0].equals("utm_campaign")) {
                    set("&cn", kv[1]);
                }
            }
            @SuppressWarnings("unchecked") T self = (T) this;
            return self;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder(String category, String action) {
            set("&t", "event");
            set("&ec", category);
            set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {

        public TimingBuilder(String category, String variable, long value) {
            set("&t", "timing");
            set("&utc", category);
            set("&utv", variable);
            set("&utt", Long.toString(value));
        }

        public TimingBuilder setLabel(String label) {
            return set("&utl", label);
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {

        public AppViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }
}
