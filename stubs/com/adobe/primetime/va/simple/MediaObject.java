/* Stand-in for Adobe's media heartbeat SDK (not served): a media or QoS description handed to MediaHeartbeat. */
package com.adobe.primetime.va.simple;

public class MediaObject {
    final String description;

    public MediaObject() {
        this("");
    }

    MediaObject(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
