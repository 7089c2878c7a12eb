/*
 * Supported media types with their labels. toString returns the label, so LIVE prints as tv, not
 * LIVE.
 */
package com.symerex.client.connect.core.media.constants;

public enum SupportedMediaType {
    LIVE("tv"),
    VOD("vod"),
    RECORDING("recording");

    public final String mMediaType;

    SupportedMediaType(final String text) {
        this.mMediaType = text;
    }

    @Override
    public String toString() {
        return mMediaType;
    }
}
