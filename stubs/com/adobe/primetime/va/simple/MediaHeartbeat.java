/* Stand-in for Adobe's media heartbeat SDK (com.adobe.primetime.va.simple is not served): a plain
   analytics stand-in that sends nothing; it writes each call it is handed to the Android log (tag
   MediaHeartbeat), so that a run shows what would have been tracked. */
package com.adobe.primetime.va.simple;

import android.util.Log;

import java.util.Map;

public class MediaHeartbeat {

    private static final String TAG = "MediaHeartbeat";

    public enum MediaType { Video, Audio }

    public enum Event { BufferStart, BufferComplete }

    public interface MediaHeartbeatDelegate {
        MediaObject getQoSObject();

        Double getCurrentPlaybackTime();
    }

    public MediaHeartbeat(MediaHeartbeatDelegate delegate, MediaHeartbeatConfig config) {
        Log.i(TAG, "created for player " + config.playerName + ", tracking server " + config.trackingServer);
    }

    public static MediaObject createMediaObject(String name, String id, Double length, String streamType,
                                                MediaType mediaType) {
        return new MediaObject(name + " (" + id + ", " + streamType + ", " + mediaType + ", " + length + " s)");
    }

    public static MediaObject createQoSObject(Long bitrate, Double startupTime, Double fps, Long droppedFrames) {
        return new MediaObject("bitrate " + bitrate + ", startup " + startupTime + ", fps " + fps
                + ", dropped " + droppedFrames);
    }

    public void trackSessionStart(MediaObject mediaObject, Map<String, String> contextData) {
        Log.i(TAG, "trackSessionStart " + mediaObject);
    }

    public void trackSessionEnd() {
        Log.i(TAG, "trackSessionEnd");
    }

    public void trackComplete() {
        Log.i(TAG, "trackComplete");
    }

    public void trackPlay() {
        Log.i(TAG, "trackPlay");
    }

    public void trackPause() {
        Log.i(TAG, "trackPause");
    }

    public void trackError(String errorId) {
        Log.i(TAG, "trackError " + errorId);
    }

    public void trackEvent(Event event, MediaObject info, Map<String, String> contextData) {
        Log.i(TAG, "trackEvent " + event);
    }
}
