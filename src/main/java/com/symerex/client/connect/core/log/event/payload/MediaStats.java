/*
 * Collects the statistics of one playback as text fields that Gson serializes under snake_case
 * names, each starting at "NA" until known, plus three int trick-play counts. Callers stamp times
 * through the update methods, count pause, rewind and forward actions, copy the player's report
 * and set an end reason. resetMediaStatsInfo returns everything but the session id to its start
 * values before the next playback, and hashCode mixes all seventeen fields.
 */
package com.symerex.client.connect.core.log.event.payload;

import com.google.gson.annotations.SerializedName;

import app.logging.CachedJsonObject;
import app.media.stats.PlaybackReport;

import java.util.Objects;

/**
 * Statistics of the current playback: when it started and ended and why, positions, trick-play
 * counts and what the player reported.
 */
public class MediaStats extends CachedJsonObject {

    /** Why a playback ended. */
    public enum EndReason {
        END_OF_MEDIA,
        PLAYBACK_NOT_ENDED,
        ERROR,
        USER,
        SYSTEM_INTERRUPT
    }

    /**
     * Marks a value not known yet; every string field starts at it and the reset methods put it
     * back.
     */
    private static final String NA = "NA";

    @SerializedName("playback_session_id") public String PlaybackSessionID = NA;
    @SerializedName("media_started_timestamp") public String MediaStartedTimestamp = NA;
    @SerializedName("media_last_timestamp") public String MediaLastTimestamp = NA;
    @SerializedName("play_started_timestamp") public String PlayStartedTimestamp = NA;
    @SerializedName("play_ended_timestamp") public String PlayEndedTimestamp = NA;
    @SerializedName("video_start_position") public String VideoStartPosition = NA;
    @SerializedName("video_last_position") public String VideoLastPosition = NA;
    @SerializedName("media_consumed_duration_secs") public String MediaConsumedDurationSeconds = NA;
    @SerializedName("end_reason") public String MediaEndReason = NA;
    @SerializedName("end_reason_detail") public String MediaEndReasonDetail = NA;
    /**
     * The counts are ints, so they start at 0 instead of NA; clearCounts zeroes all three.
     */
    @SerializedName("pause_count") public int PauseCount = 0;
    @SerializedName("rewind_count") public int RewindCount = 0;
    @SerializedName("fast_forward_count") public int FastForwardCount = 0;
    @SerializedName("media_startup_time") public String MediaStartupTime = NA;
    @SerializedName("bytes_received") public String BytesReceived = NA;
    @SerializedName("avg_bitrate") public String AvgBitrate = NA;
    @SerializedName("error_code") public String ErrorCode = NA;

    /**
     * Wall-clock milliseconds since the epoch as decimal text, so timestamps serialize as strings
     * like the other fields.
     */
    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    public void setEndReason(EndReason reason) {
        // The detail falls back to NA so a detail from an earlier end reason does not stay paired
        // with the new one.
        setEndReason(reason, NA);
    }

    public void setEndReason(EndReason reason, String detail) {
        // The enum's name is stored, so EndReason.USER serializes as "USER".
        MediaEndReason = reason.name();
        MediaEndReasonDetail = detail;
    }

    /** Counts one trick-play action: "pause", "rewind" or "forward". */
    public void updateCount(String action) {
        // The literal comes first so a null action is ignored rather than throwing; matching is
        // case-sensitive, and any other string, such as "Pause", changes no count.
        if ("pause".equals(action)) {
            PauseCount++;
        } else if ("rewind".equals(action)) {
            RewindCount++;
        } else if ("forward".equals(action)) {
            FastForwardCount++;
        }
    }

    public void clearCounts() {
        PauseCount = 0;
        RewindCount = 0;
        FastForwardCount = 0;
    }

    /** Starts the statistics of a new playback (the session id stays). */
    public void resetMediaStatsInfo() {
        MediaStartedTimestamp = NA;
        MediaLastTimestamp = NA;
        PlayStartedTimestamp = NA;
        PlayEndedTimestamp = NA;
        VideoStartPosition = NA;
        VideoLastPosition = NA;
        MediaConsumedDurationSeconds = NA;
        MediaEndReason = NA;
        MediaEndReasonDetail = NA;
        MediaStartupTime = NA;
        BytesReceived = NA;
        AvgBitrate = NA;
        ErrorCode = NA;
        // The counts restart at 0 with the rest, while PlaybackSessionID keeps its value for the
        // next playback.
        clearCounts();
    }

    public void updateMediaStartedTimestamp() {
        MediaStartedTimestamp = now();
    }

    public void updateMediaLastTimestamp() {
        MediaLastTimestamp = now();
    }

    public void updatePlayStartedTimestamp() {
        PlayStartedTimestamp = now();
    }

    public void updatePlayEndedTimestamp() {
        PlayEndedTimestamp = now();
    }

    public void updatePlaybackSessionID(int playbackSessionId) {
        // The int id is stored as text, so 42 becomes "42".
        PlaybackSessionID = String.valueOf(playbackSessionId);
    }

    public void resetPlaybackSessionID() {
        PlaybackSessionID = NA;
    }

    public void setMediaConsumedDurationSeconds(long seconds) {
        MediaConsumedDurationSeconds = String.valueOf(seconds);
    }

    /** Takes what the player reported for the playback. */
    public void update(PlaybackReport report) {
        // A null report leaves the four player fields as they were, which is NA right after a
        // reset.
        if (report == null) {
            return;
        }
        MediaStartupTime = String.valueOf(report.startupTime);
        BytesReceived = String.valueOf(report.getBytesReceived());
        AvgBitrate = String.valueOf(report.getAvgBitrate());
        // The error code is copied as the report gives it, without String.valueOf like the three
        // fields above.
        ErrorCode = report.getErrorCode();
    }

    @Override
    public int hashCode() {
        return Objects.hash(PlaybackSessionID, MediaStartedTimestamp, MediaLastTimestamp, PlayStartedTimestamp,
                PlayEndedTimestamp, VideoStartPosition, VideoLastPosition, MediaConsumedDurationSeconds, MediaEndReason,
                MediaEndReasonDetail, PauseCount, RewindCount, FastForwardCount, MediaStartupTime, BytesReceived,
                AvgBitrate, ErrorCode);
    }
}
