/*
 * Contract for one playable item, read by the media layer. It covers the item's identity and type
 * (media type, class, DRM, channel and SKU), display metadata, player size and decoder hints, and
 * the position to start from. Nearly all members only report values. The session type, URL salt
 * and playback status listener also have setters, so every implementation keeps those three as
 * mutable state.
 */
package com.symerex.client.connect.core.media;

import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.constants.MediaSessionType;

import app.media.PlaybackInitiatedListener;
import com.symerex.client.mediaengine.policy.MediaPolicy;

public interface PlayableParams {
    /**
     * Nothing in this interface returns this value, so getDRM() falls back to it only if an
     * implementation chooses to.
     */
    public static final String DEFAULT_DRM = "native";

    MediaConstants.MEDIA_TYPE getMediaType();

    String getGenre();
    String getRatings();
    String getMediaID();
    String getDaiMediaClass();
    String getMediaClass();
    String getDRM();

    String getChannelId();

    String getTitle();

    boolean isAudioEnabled();

    MediaSessionType getMediaSessionType();
    void setMediaSessionType(MediaSessionType type);

    String getProducer();

    String getSeriesName();

    String getContentLanguage();

    String getSwitchGroup();

    String getSkuID();

    long getDuration();
    String getMediaAspectRatio();

    boolean disableSecureDecoder();

    int getPausedStateSessionTimeoutSecs();

    String getPlayerHeight();

    String getPlayerWidth();

    boolean useMobiStreamManager();

    long getSeekPosition();

    String getUrlSalt();

    void setUrlSalt(String str);

    PlaybackInitiatedListener getPlaybackStatusListener();

    void setPlaybackStatusListener(PlaybackInitiatedListener listener);

    MediaPolicy getMediaPolicy();

    PreferredDecoder getPreferredDecoder();

    /**
     * The preference from getPreferredDecoder() has only these two choices.
     */
    enum PreferredDecoder {
        HARDWARE,
        SOFTWARE
    }
}
