/*
 * Events build their payloads with Builder: each chosen part is read from the logger's current
 * state at that moment and flattened into string name/value pairs, and build freezes a copy. The
 * resulting EventPayload just holds the event name and that map. The order of Builder calls
 * decides key order and which part wins when two parts share a key.
 */
package com.symerex.client.connect.core.log.event;

import app.logging.AppLogger;
import app.logging.CachedJsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What an event carries: name/value pairs taken from the logger's current context and payload
 * parts when the event is built (the form Countly records).
 */
public class EventPayload {

    public final String eventName;
    /**
     * Stored as given by the constructor, without a copy; Builder.build passes a fresh map.
     */
    public final Map<String, String> payloadContainer;

    public EventPayload(String eventName, Map<String, String> payloadContainer) {
        this.eventName = eventName;
        this.payloadContainer = payloadContainer;
    }

    public Map<String, String> getPayloadContainer() {
        return payloadContainer;
    }

    @Override
    public String toString() {
        // Event name, a space, then the map's own string form, e.g. "Location {user_id=1}".
        return eventName + " " + payloadContainer;
    }

    /** Collects the parts an event carries. */
    public static class Builder {
        private final String eventName;
        /**
         * Insertion-ordered, so the payload lists keys in the order parts were added; a repeated
         * key keeps its first position but takes the later value.
         */
        private final Map<String, String> values = new LinkedHashMap<>();

        public Builder(String eventName) {
            this.eventName = eventName;
        }

        private Builder add(CachedJsonObject part) {
            try {
                // Values are turned into strings with String.valueOf, so a null value becomes
                // "null" and numbers lose their type.
                for (Map.Entry<String, Object> entry : part.getCachedMap().entrySet()) {
                    values.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            } catch (IOException e) {
                // A part that cannot be read is skipped and logged; the rest of the payload is
                // still built.
                AppLogger.getLog().w("EventPayload", "Could not read event part: {}", e.toString());
            }
            return this;
        }

        public Builder userInfo() {
            return add(AppLogger.getLog().getEventContext().userInfo);
        }

        public Builder deviceInfo() {
            return add(AppLogger.getLog().getEventContext().deviceInfo);
        }

        public Builder appInfo() {
            return add(AppLogger.getLog().getEventContext().appInfo);
        }

        public Builder mediaInfo() {
            return add(AppLogger.getLog().getMediaInfo());
        }

        public Builder mediaStats() {
            return add(AppLogger.getLog().getMediaStats());
        }

        public Builder contentInfo() {
            return add(AppLogger.getLog().getContentInfo());
        }

        public Builder navigationInfo() {
            return add(AppLogger.getLog().getNavigationInfo());
        }

        public Builder playbackBufferingInfo() {
            return add(AppLogger.getLog().getPlaybackBufferingInfo());
        }

        public Builder programBufferingInfo() {
            return add(AppLogger.getLog().getProgramBufferingInfo());
        }

        public Builder appLaunchInfo() {
            return add(AppLogger.getLog().getAppLaunchInfo());
        }

        public Builder upgradeInfo() {
            return add(AppLogger.getLog().getUpgradeInfo());
        }

        /** A value of this event alone. */
        public Builder value(String key, String value) {
            // Overwrites any part value with the same key; a null value is stored as null, unlike
            // values from parts.
            values.put(key, value);
            return this;
        }

        /** Whether the blackout shown is a static (image) one. */
        public Builder blackoutInfo(boolean isStatic) {
            values.put("blackout_static", isStatic ? "yes" : "no");
            return this;
        }

        public EventPayload build() {
            // Copied, so further Builder calls do not change a payload already built.
            return new EventPayload(eventName, new LinkedHashMap<>(values));
        }
    }
}
