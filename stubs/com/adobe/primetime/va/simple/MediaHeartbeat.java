/* Stand-in for Adobe's media heartbeat SDK (com.adobe.primetime.va.simple is not served): a plain
   analytics stand-in that sends nothing. */
package com.adobe.primetime.va.simple;

import java.util.Map;

public class MediaHeartbeat {

    public enum MediaType { Video, Audio }

    public enum Event { BufferStart, BufferComplete }

    public interface MediaHeartbeatDelegate {
        MediaObject getQoSObject();

        Double getCurrentPlaybackTime();
    }

    public MediaHeartbeat(MediaHeartbeatDelegate delegate, MediaHeartbeatConfig config) {
    }

    public static MediaObject createMediaObject(String name, String id, Double length, String streamType,
                                                MediaType mediaType) {
        return new MediaObject();
    }

    public static MediaObject createQoSObject(Long bitrate, Double startupTime, Double fps, Long droppedFrames) {
        return new MediaObject();
    }

    public void trackSessionStart(MediaObject mediaObject, Map<String, String> contextData) {
    }

    public void trackSessionEnd() {
    }

    public void trackComplete() {
    }

    public void trackPlay() {
    }

    public void trackPause() {
    }

    public void trackError(String errorId) {
    }

    public void trackEvent(Event event, MediaObject info, Map<String, String> contextData) {
    }
}
