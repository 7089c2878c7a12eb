/* Stand-in for the Nielsen App SDK (com.nielsen.app.sdk, not served here): a plain measurement
   stand-in that keeps the state the app sets on it (metering on or off, the item playing, its
   metadata and playhead) and reports nothing; it writes the item played and its metadata to the
   Android log (tag NielsenAppSdk). It gives no opt-out URL, so the app falls back to its
   own. */
package com.nielsen.app.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

public class AppSdk {

    private final String nielsenId = UUID.randomUUID().toString();
    private boolean disabled;
    private JSONObject playing;
    private JSONObject metadata;
    private long playheadPosition;

    public AppSdk(Context context, JSONObject appInfo, IAppNotifier notifier) {
    }

    public void appDisableApi(boolean disabled) {
        this.disabled = disabled;
    }

    public String userOptOutURLString() {
        return "";
    }

    /** Opted out while metering is turned off. */
    public boolean getOptOutStatus() {
        return disabled;
    }

    public void play(JSONObject channelInfo) {
        playing = channelInfo;
        Log.i("NielsenAppSdk", "play " + channelInfo);
    }

    public void loadMetadata(JSONObject contentMetadata) {
        metadata = contentMetadata;
        Log.i("NielsenAppSdk", "loadMetadata " + contentMetadata);
    }

    public void setPlayheadPosition(long position) {
        playheadPosition = position;
    }

    public void sendID3(String payload) {
    }

    public void stop() {
        playing = null;
    }

    public void end() {
        playing = null;
        metadata = null;
    }

    public String getNielsenId() {
        return nielsenId;
    }
}
