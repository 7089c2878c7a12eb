/*
 * Drives playback and logging for a single full-detail recording on top of the shared
 * `BasePlaybackController`. `handlePlaying` arms a recents entry. Either end of media or a stop
 * while still logged in then records it once, after which the pending flag is cleared so the entry
 * is not added twice. The recording is validated in the constructor. An optional channel supplies
 * SKU ids. `createPlayableParams` rebuilds a `RecordingMediaItem` for a new seek position by
 * reusing the stored options. `updateContentInfo` refreshes content info, analytics and media
 * stats, and both the stop and the resume-logging paths call it.
 */
package app.media.player;

import android.app.Activity;

import com.symerex.client.connect.core.log.event.media.PlaybackStartedEvent;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.mediaengine.VideoView;
import com.symerex.client.rest.data.Recording;

import androidx.annotation.Nullable;

import analytics.tracking.AnalyticsTracker;
import app.content.catalog.AppUtils;
import app.core.RecentsManager;
import app.epg.ChannelItem;
import app.logging.AppLogger;
import app.media.CatchupParams;
import app.playback.base.BasePlaybackController;

import java.util.Collections;
import java.util.List;

public class RecordingPlayer2 extends BasePlaybackController {
    public static final String LOG_TAG = "AppRecordingPlayer";

    public final Recording recording;
    public final ChannelItem content;
    /**
     * Playback options copied into every item built by `createPlayableParams`.
     */
    public final SelfTypedBuilder options;

    /**
     * Set by `handlePlaying` and cleared by whichever of `onEndOfMedia` or `cleanPlayerOnStopped`
     * records recents first.
     */
    public boolean recentsPending;

    public RecordingPlayer2(@Nullable final ChannelItem content, final Recording recording,
                            final SelfTypedBuilder options,
                            final Activity activityRef, final VideoView videoView) {
        super(activityRef, videoView, MediaConstants.MEDIA_TYPE.RECORDING);
        this.content = content;
        // Only full-detail recordings are accepted; anything else throws before any field past
        // `content` is set.
        if (RecordingUtils.INSTANCE.isValidIndividualRecording(recording)) {
            this.recording = recording;
        } else {
            throw new IllegalArgumentException(
                "Recording object should be full details recording!");
        }
        this.options = options;
    }

    @Override
    public String getContentName() {
        return recording.name;
    }

    @Override
    public long getContentPosition() {
        // last saved position relative to the recording start, never negative
        final long cupStartTimeMs = recording.recording_start_time;
        // For example, a saved position of 1,500,000 with a recording start of 1,000,000 gives
        // 500,000. A saved position of 0 gives a negative value, which is clamped to 0.
        final long relativePos = lastStartPosition - cupStartTimeMs;

        return (relativePos > 0L) ? relativePos : 0L;
    }

    @Override
    public List<String> getSkuIds() {
        // Without a channel there are no SKU ids, and an empty list is returned instead of null.
        if (content != null) {
            return content.getSKUIds();
        }
        return Collections.emptyList();
    }

    @Override
    public String getPlayingItemId() {
        return recording != null ? recording.id : null;
    }

    @Override
    public void onEndOfMedia() {
        super.onEndOfMedia();
        // At end of media the bookmark is the whole recording duration, so the item is recorded as
        // fully watched.
        if (recentsLogging && recentsPending && recording != null) {
            AppLogger.getLog().v(LOG_TAG, "Add recents for recording player on EOM.");
            recentsPending = false;
            RecentsManager.addRecentsForRecording(recording, AppUtils.getRecordingDuration(recording));
        }
    }

    @Override
    public void onStopped() {
        AppLogger.getLog().v(LOG_TAG, "onStopped()");
        // Content info is refreshed before the base `onStopped` runs.
        updateContentInfo();

        super.onStopped();
    }

    @Override
    public void playbackInitiated(boolean preload, boolean success) {
        super.playbackInitiated(preload, success);
        // Logging runs only when playback actually started and logging is not disabled; the start
        // position passed to analytics is the clamped relative position from `getContentPosition`.
        if (success && !loggingDisabled) {
            updateContentInfo();
            AnalyticsTracker.fillOfferInfoBySkuId(getSkuIds());

            final String mediaStartPosition = String.valueOf(getContentPosition());
            AnalyticsTracker.updateMediaStartPosition(mediaStartPosition);
            AppLogger.getLog().getMediaStats().VideoStartPosition = mediaStartPosition;

            AnalyticsTracker.logVideoPlay(recording.name);
        }
    }

    @Override
    public void resumeLoggingPlayback() {
        AnalyticsTracker.fillOfferInfoBySkuId(getSkuIds());

        // The tracker gets the VOD media type, the relative position and a duration of end time
        // minus start time of the recording.
        mediaLogTracker.initiate(MediaConstants.MEDIA_TYPE.VOD, getContentPosition(),
                recording.recording_end_time - recording.recording_start_time,
                getSkuIds());

        updateContentInfo();
        AppLogger.getLog().v(LOG_TAG, "log video start for recording named {}", recording.name);
        AnalyticsTracker.logVideoStart(recording.name);

        AppLogger.getLog().handleEvent(new PlaybackStartedEvent());
    }

    @Override
    public void stopPlayback() {
        // The position is saved only while a player exists and the user is logged in. The media
        // time is read here before the base `stopPlayback` runs.
        if (player != null && loginController.getLoginStatus() == LoginStatus.LoggedIn) {
            lastStartPosition = Math.max(0L, getMediaTime());
            // After end of media `onEndOfMedia` has already handled recents, so the stop path
            // skips them.
            if (!endOfMedia) {
                cleanPlayerOnStopped();
            }
        }

        super.stopPlayback();
    }

    @Override
    public void handlePlaying() {
        super.handlePlaying();
        recentsPending = true;
    }

    public void cleanPlayerOnStopped() {
        AppLogger.getLog().v(LOG_TAG, "Add recents for recording player on playback stopped.");
        // Records recents only if playback reached the playing state and nothing has recorded it
        // yet; clearing the flag first makes any later call a no-op.
        if (recentsLogging && recentsPending && recording != null && player != null) {
            recentsPending = false;
            RecordingUtils.RecordingBounds bounds =
                    RecordingUtils.INSTANCE.getRecordingStartAndEndTime(this.recording);
            long startPosition = bounds.getStartTimeAbsTimestamp();
            long curPos = getMediaTime();
            // The bookmark is the media time relative to the recording's absolute start, e.g.
            // media time 1,300,000 with start 1,000,000 gives 300,000.
            long bookmarkPos = curPos - startPosition;
            RecentsManager.addRecentsForRecording(recording, bookmarkPos);
        }
    }

    public void updateContentInfo() {
        if (recording != null) {
            AppLogger.getLog().getContentInfo().update(recording, "recording");
            AnalyticsTracker.fillContentInfo(recording, "recording");
            // For live programs a second content type is chosen from the category: "movies" in it
            // gives the Movie label, otherwise the Show label.
            if (RecordingUtils.INSTANCE.isLiveProgram(recording)) {
                AppLogger.getLog().getContentInfo().ContentType_2 = recording.category.contains("movies") ?
                        "Live - Recording (Movie)" : "Live - Recording (Show)";
            }
        }
        // Media stats are updated even when there is no recording.
        AppLogger.getLog().getMediaStats().update(mediaLog);
    }

    @Override
    public CatchupParams createPlayableParams(long newPosition) {
        // Uses the first SKU id, so `sku_id` must not be empty. `catchup` is not called, so the
        // new item's catchup flag is false.
        RecordingMediaItem.RecordingMediaItemBuilder builder =
                new RecordingMediaItem.RecordingMediaItemBuilder(activityRef.get().getApplicationContext(),
                    content, recording)
                .copyOptions(options)
                .skuID(recording.sku_id.get(0))
                .seekPosition(newPosition);

        return builder.build();
    }
}
