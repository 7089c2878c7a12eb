/*
 * Holds the player's buffering, adaptation and dropped-frame limits as public fields with built-in
 * defaults. applySettings overwrites these fields from the config. Bitrate caps live in Constraint
 * objects keyed by network name. applySettings ends by resetting currentConstraint to the default
 * network, so updateCurrentConstraint must run again afterwards if another network is in use.
 * getMaxInitBitrate and getMaxBitrate read whichever Constraint is current; the other getters read
 * plain fields.
 */
package com.symerex.client.mediaengine.policy;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Limits the player works within: buffer sizes, bitrate adaptation and dropped-frame detection.
 * applySettings reads them from the client config's "media_policy" object; the bitrate caps may
 * differ by network type ("constraints": {"wifi": {...}, "lte": {...}, "default": {...}}), and
 * updateCurrentConstraint picks the caps of the network in use.
 */
public class MediaPolicy {

    /** Bitrate caps that apply on one network type. */
    public static class Constraint {
        /**
         * A start cap of 2,000,000 and no upper cap until the config sets them; these are also the
         * base values behind the default entry.
         */
        public long maxInitBitrate = 2_000_000L;
        public long maxBitrate = Long.MAX_VALUE;

        Constraint() {
        }

        /**
         * Each key missing from json falls back to the given defaults. A network that sets only
         * max_bitrate inherits the default entry's start cap. Example: default {max_init_bitrate:
         * 1500000} and wifi {max_bitrate: 8000000} give wifi a 1,500,000 start cap and an
         * 8,000,000 top cap.
         */
        Constraint(JSONObject json, Constraint defaults) {
            maxInitBitrate = json.optLong("max_init_bitrate", defaults.maxInitBitrate);
            maxBitrate = json.optLong("max_bitrate", defaults.maxBitrate);
        }
    }

    public boolean allowBandwidthAdaption = true;
    public int minBufferLimitMs = 15000;
    public int maxBufferLimitMs = 50000;
    public int initBufferMs = 2500;
    public int initReBufferMs = 5000;
    public int minUpShiftDurationMs = 10000;
    public int maxDownShiftDurationMs = 25000;
    public int maxAllowedFrameDrop = 150;
    public long frameDropDetectionPeriodMs = 300000L;
    public long videoAdjustTimestampsMs = 0L;
    /**
     * applySettings reads neither this nor disableHighProfileVideoCodec; only their setters change
     * them.
     */
    public float maxVideoFrameRate = Float.MAX_VALUE;
    public boolean disableHighProfileVideoCodec;
    /**
     * Keyed by NetworkType.toString(). applySettings adds and replaces entries but never removes
     * any, so a network left out of a later config keeps its earlier caps.
     */
    public final Map<String, Constraint> constraints = new HashMap<>();
    public Constraint currentConstraint = new Constraint();

    /** Reads the policy; keys that are missing keep their defaults, and a null object changes nothing. */
    public void applySettings(JSONObject settings) {
        if (settings == null) {
            return;
        }
        allowBandwidthAdaption = settings.optBoolean("allow_bandwidth_adaptation", allowBandwidthAdaption);
        minBufferLimitMs = settings.optInt("min_buffer_ms", minBufferLimitMs);
        maxBufferLimitMs = settings.optInt("max_buffer_ms", maxBufferLimitMs);
        initBufferMs = settings.optInt("init_buffer_ms", initBufferMs);
        initReBufferMs = settings.optInt("init_rebuffer_ms", initReBufferMs);
        minUpShiftDurationMs = settings.optInt("min_upshift_duration_ms", minUpShiftDurationMs);
        maxDownShiftDurationMs = settings.optInt("max_downshift_duration_ms", maxDownShiftDurationMs);
        maxAllowedFrameDrop = settings.optInt("max_allowed_frame_drop", maxAllowedFrameDrop);
        frameDropDetectionPeriodMs = settings.optLong("frame_drop_detection_period_ms", frameDropDetectionPeriodMs);
        videoAdjustTimestampsMs = settings.optLong("video_adjust_timestamps_ms", videoAdjustTimestampsMs);
        JSONObject byNetwork = settings.optJSONObject("constraints");
        if (byNetwork != null) {
            Constraint defaults = new Constraint();
            // The default block is read first, so every other network's missing keys fall back to
            // it rather than to the built-in values.
            JSONObject fallback = byNetwork.optJSONObject(NetworkType.DEFAULT.toString());
            if (fallback != null) {
                defaults = new Constraint(fallback, defaults);
            }
            // The default entry is stored even when the config has no default block. After any
            // constraints object has been read, updateCurrentConstraint therefore always has a
            // fallback.
            constraints.put(NetworkType.DEFAULT.toString(), defaults);
            for (NetworkType type : NetworkType.values()) {
                JSONObject json = byNetwork.optJSONObject(type.toString());
                // DEFAULT is skipped because it was already stored above with the built-in values
                // as its base.
                if (json != null && type != NetworkType.DEFAULT) {
                    constraints.put(type.toString(), new Constraint(json, defaults));
                }
            }
        }
        // Runs even when the config has no constraints object, so every applySettings call leaves
        // the default network's caps current.
        updateCurrentConstraint(NetworkType.DEFAULT);
    }

    /** Uses the caps of the given network, else the default caps. */
    public void updateCurrentConstraint(NetworkType networkType) {
        // A null type, or a network with no entry, falls back to the default entry. Before any
        // constraints object has been read there is no default entry either, and a fresh
        // Constraint with the built-in caps is used.
        Constraint constraint = networkType == null ? null : constraints.get(networkType.toString());
        if (constraint == null) {
            constraint = constraints.get(NetworkType.DEFAULT.toString());
        }
        currentConstraint = constraint != null ? constraint : new Constraint();
    }

    public boolean allowBandwidthAdaption() {
        return allowBandwidthAdaption;
    }

    public int getMinBufferLimitMs() {
        return minBufferLimitMs;
    }

    public int getMaxBufferLimitMs() {
        return maxBufferLimitMs;
    }

    public int getInitBufferMs() {
        return initBufferMs;
    }

    public int getInitReBufferMs() {
        return initReBufferMs;
    }

    public int getMinUpShiftDurationMs() {
        return minUpShiftDurationMs;
    }

    public int getMaxDownShiftDurationMs() {
        return maxDownShiftDurationMs;
    }

    public int getMaxAllowedFrameDrop() {
        return maxAllowedFrameDrop;
    }

    public long getFrameDropDetectionPeriodMs() {
        return frameDropDetectionPeriodMs;
    }

    public long getVideoAdjustTimestampsMs() {
        return videoAdjustTimestampsMs;
    }

    public long getMaxInitBitrate() {
        return currentConstraint.maxInitBitrate;
    }

    public long getMaxBitrate() {
        return currentConstraint.maxBitrate;
    }

    public float getMaxVideoFrameRate() {
        return maxVideoFrameRate;
    }

    public void setMaxVideoFrameRate(float maxVideoFrameRate) {
        this.maxVideoFrameRate = maxVideoFrameRate;
    }

    public boolean getDisableHighProfileVideoCodec() {
        return disableHighProfileVideoCodec;
    }

    public void setDisableHighProfileVideoCodec(boolean disable) {
        this.disableHighProfileVideoCodec = disable;
    }
}
