/*
 * Plays an external-URL experience session. The constructor keeps the session only when it is an
 * ExperiencePlaybackSession and logs an error otherwise, leaving localNowModel null. Logging, the
 * SKU list and createPlayableParams all read from that session. Item ID, content name and position
 * have no value for this content, so they are constant.
 */
package app.media.player;

import android.app.Activity;

import com.symerex.client.connect.core.log.event.media.PlaybackStartedEvent;
import com.symerex.client.connect.core.media.PlayableParams;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.mediaengine.VideoView;
import com.symerex.client.vending.VendingManager;

import analytics.tracking.AnalyticsTracker;
import app.logging.AppLogger;
import f.f.a.c.b.x0.playback.ExperiencePlaybackSession;
import f.f.a.c.b.x0.playback.PlaybackSession;
import app.playback.base.BasePlaybackController;

import java.util.List;

public class LocalNowPlayer extends BasePlaybackController
{
    public static final String TAG = "j";

    public final SelfTypedBuilder playbackParams;
    public ExperiencePlaybackSession localNowModel;

    public LocalNowPlayer(
            PlaybackSession playbackSession,
            SelfTypedBuilder playbackParams,
            Activity playerActivity,
            VideoView videoView)
    {
        // The media type handed to the base controller matches ExternalUrlParams.getMediaType.
        super(playerActivity, videoView, MediaConstants.MEDIA_TYPE.EXTERNAL_URL);
        this.playbackParams = playbackParams;

        if (playbackSession instanceof ExperiencePlaybackSession) {
            localNowModel = (ExperiencePlaybackSession)playbackSession;
        } else {
            AppLogger.getLog().e(TAG, "PlaybackSessionModel should be instance of LocalNowPlaybackSessionModel for LocalNowHlSPlayer to work properly!");
        }
    }

    @Override
    public void resumeLoggingPlayback()
    {
        // Offer info is filled from the session's SKU IDs before the media stats update and the
        // PlaybackStartedEvent are sent.
        AppLogger.getLog().v(TAG, "log video start with program {}", localNowModel.getLocalNowRefId());
        // getSkuIds() returns the session's SKU ids here, which are passed on as offer
        // info.
        AnalyticsTracker.fillOfferInfoBySkuId(getSkuIds());
        AppLogger.getLog().getMediaStats().update(mediaLog);
        AppLogger.getLog().handleEvent(new PlaybackStartedEvent());
    }

    @Override
    public List<String> getSkuIds() {
        return localNowModel.getSkuIds();
    }

    @Override
    public String getPlayingItemId()
    {
        // No item ID, name or position applies here, so these return "" and 0.
        return "";
    }

    @Override
    public String getContentName()
    {
        return "";
    }

    @Override
    public long getContentPosition()
    {
        return 0;
    }

    @Override
    public PlayableParams createPlayableParams(long timeInSec)
    {
        // This requires the activity reference to still be set. The purchased SKU is chosen by
        // VendingManager from the session's SKU IDs, and network and experience ID come from the
        // session.
        return new ExternalUrlParams.Builder(activityRef.get().getApplicationContext())
                .setNetwork(localNowModel.getNetwork())
                .setExperienceId(localNowModel.getExperienceId())
                .copyOptions(this.playbackParams)
                .seekPosition(timeInSec)
                .skuID(VendingManager.getInstance().getPurchasedSkuId(localNowModel.getSkuIds()))
                .build();
    }
}
