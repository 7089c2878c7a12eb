/*
 * Drives playback and logging for one VOD asset on top of the shared `BasePlaybackController`. A
 * recents entry is written at end of media with the full duration, or on stop with the current
 * media time, but the stop path skips it after end of media. Content and offer info for analytics
 * are refreshed when playback starts, when logging resumes and when playback stops.
 * `createPlayableParams` rebuilds a `VodMediaItem` for a new seek position from the stored options
 * and asset data.
 */
package app.media.player;

import android.app.Activity;
import android.view.ViewGroup;

import com.symerex.client.connect.core.log.event.media.PlaybackStartedEvent;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.media.PlayableParams;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.vending.VendingManager;

import analytics.tracking.AnalyticsTracker;
import app.core.RecentsManager;
import app.logging.AppLogger;
import app.playback.base.BasePlaybackController;

import java.util.List;

public class VodPlayer extends BasePlaybackController {
    public static final String TAG = VodPlayer.class.getSimpleName();

    public final VideoOnDemandData vodData;
    public final SelfTypedBuilder options;

    public VodPlayer(VideoOnDemandData onDemandData, final SelfTypedBuilder builder,
                     Activity activityRef, ViewGroup videoView) {
        super(activityRef, videoView, MediaConstants.MEDIA_TYPE.VOD);
        this.vodData = onDemandData;
        this.options = builder;
    }


    // add VOD recents when stop playback
    private void addVodRecents() {
        AppLogger.getLog().v(TAG, "Recents Add VOD");
        // Needs recents logging on and a live player; the bookmark is the raw media time, with no
        // offset applied.
        if (recentsLogging && vodData != null && player != null) {
            RecentsManager.addRecentsForVod(vodData, getMediaTime());
        }
    }

    @Override
    public PlayableParams createPlayableParams(long newPosition) {
        VodMediaItem.VodMediaItemBuilder builder =
                new VodMediaItem.VodMediaItemBuilder(activityRef.get().getApplicationContext(), vodData)
                .copyOptions(options)
                .skuID(VendingManager.getInstance().getPurchasedSkuId(vodData.sku_ids))
                .duration(vodData.duration)
                .seekPosition(newPosition);

        return builder.build();
    }

    @Override
    public String getContentName() {
        return vodData.name;
    }

    @Override
    public long getContentPosition() {
        // Unlike the recording player, the position is the media time itself, with no start offset
        // or clamping.
        return getMediaTime();
    }

    @Override
    public List<String> getSkuIds() {
        return vodData.sku_ids;
    }

    public VideoOnDemandData getCurrentContent() {
        return vodData;
    }

    @Override
    public String getPlayingItemId() {
        return vodData.id;
    }

    @Override
    public void onEndOfMedia() {
        super.onEndOfMedia();
        if (recentsLogging && vodData != null) {
            // End of media records the asset's full duration as the bookmark.
            RecentsManager.addRecentsForVod(vodData, vodData.duration);
        }
    }

    @Override
    public void onStopped() {
        AppLogger.getLog().v(TAG, "onStopped()");
        AnalyticsTracker.fillContentInfo(vodData, null);
        AppLogger.getLog().getContentInfo().update(vodData, null);

        super.onStopped();
    }

    @Override
    public void playbackInitiated(boolean preload, boolean success) {
        super.playbackInitiated(preload, success);
        // Logging runs only on a successful start with logging enabled.
        if (success && !loggingDisabled) {
            AnalyticsTracker.fillContentInfo(vodData, null);
            AnalyticsTracker.fillOfferInfoBySkuId(getSkuIds());

            AppLogger.getLog().getContentInfo().update(vodData, null);
            AnalyticsTracker.logVideoPlay(vodData.name);
        }
    }

    @Override
    public void resumeLoggingPlayback() {
        // The tracker is started with the current media time and the asset's own duration.
        mediaLogTracker.initiate(MediaConstants.MEDIA_TYPE.VOD, getContentPosition(), vodData.duration,
                getSkuIds());

        AnalyticsTracker.fillContentInfo(vodData, null);
        AnalyticsTracker.fillOfferInfoBySkuId(getSkuIds());
        AppLogger.getLog().getContentInfo().update(vodData, null);
        AppLogger.getLog().getMediaStats().update(mediaLog);

        AppLogger.getLog().v(TAG, "Log video start for on demand item named {}", vodData.name);
        AnalyticsTracker.logVideoStart(vodData.name);

        AppLogger.getLog().handleEvent(new PlaybackStartedEvent());
    }

    @Override
    public void stopPlayback() {
        AppLogger.getLog().v(TAG, "stop PlaybackInstance: {}", player);

        // The position is saved, clamped to zero, only while a player exists and the user is
        // logged in. Recents are added here only if end of media has not already added them.
        if (player != null && loginController.getLoginStatus() == LoginStatus.LoggedIn) {
            lastStartPosition = Math.max(0L, getMediaTime());
            if (!endOfMedia) {
                addVodRecents();
            }
        }

        super.stopPlayback();
    }

}
