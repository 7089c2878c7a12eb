/*
 * Holds the playing media's fields as strings. They stay "NA" until update fills all five from the
 * playable's params and the player's playback report.
 */
package com.symerex.client.connect.core.log.event.payload;

import com.google.gson.annotations.SerializedName;
import com.symerex.client.connect.core.media.PlayableParams;

import app.logging.CachedJsonObject;
import app.media.stats.PlaybackReport;

import java.util.Objects;

/**
 * The media being played: its SKU, player and decoder, resolution and stream URL.
 */
public class MediaInfo extends CachedJsonObject {

    @SerializedName("media_sku_id") public String MediaSkuId = "NA";
    @SerializedName("media_player") public String MediaPlayer = "NA";
    @SerializedName("media_decoder") public String MediaDecoder = "NA";
    @SerializedName("media_resolution") public String MediaResolution = "NA";
    @SerializedName("media_playback_url") public String MediaPlaybackUrl = "NA";

    /**
     * Both arguments must be non-null, since each is dereferenced. Every call overwrites all five
     * fields, so no value from an earlier playback remains.
     */
    public void update(PlayableParams params, PlaybackReport report) {
        MediaSkuId = params.getSkuID();
        // Only an aspect ratio of "4x3", in any letter case, counts as SD. "4X3" gives "SD", while
        // "16x9", null or any other value gives "HD".
        MediaResolution = "4x3".equalsIgnoreCase(params.getMediaAspectRatio()) ? "SD" : "HD";
        MediaPlayer = report.getMediaPlayer();
        MediaDecoder = report.getMediaDecoder();
        MediaPlaybackUrl = report.url;
    }

    @Override
    public int hashCode() {
        return Objects.hash(MediaSkuId, MediaPlayer, MediaDecoder, MediaResolution, MediaPlaybackUrl);
    }
}
