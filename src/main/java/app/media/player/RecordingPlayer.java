/*
 * Plays catch-up recordings on top of RecordingPlayer2, keeping the recording, its channel and its
 * program. It fills content info with a catchup or startover subtype. It writes at most one
 * recents entry per playback through the shared recentsPending flag. At end of media the entry
 * uses the full program duration; on stop it uses the watched offset, capped at that duration.
 * stopPlayback saves the start position and runs the stop path before calling the superclass.
 */
package app.media.player;

import android.app.Activity;

import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.mediaengine.VideoView;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.vending.VendingManager;

import analytics.tracking.AnalyticsTracker;
import app.core.RecentsManager;
import app.epg.ChannelItem;
import app.epg.ProgramItem;
import app.logging.AppLogger;

/**
 * <b>Catch Up</b>.<p>
 * Player for catch up recordings.
 */
public class RecordingPlayer extends RecordingPlayer2
{
    public static final String TAG = "MobiRecordingPlayer";

    public final Recording recording2;
    public final ProgramItem catchupProgram;
    public final ChannelItem recordingSource;
    public final boolean isLiveCatchup;
    public final SelfTypedBuilder playbackParams;

    public RecordingPlayer(ChannelItem item, Recording recording, ProgramItem program, SelfTypedBuilder playbackParams,
                           Activity playerActivity, VideoView videoView)
    {
        super(item, recording, playbackParams, playerActivity, videoView);
        this.recordingSource = item;
        this.recording2 = recording;
        this.catchupProgram = program;
        this.playbackParams = playbackParams;
        // This is true only for a recording that RecordingUtils reports as live whose program data
        // has start-over enabled; a null program or null data gives false.
        this.isLiveCatchup = RecordingUtils.INSTANCE.isLiveProgram(recording)
                && program != null && program.getData()!=null && program.getData().is_startover_enabled;
    }

    @Override
    public void updateContentInfo()
    {
        String subtype = "";
        ProgramData pd = null;
        if (catchupProgram != null) {
            pd = catchupProgram.getData();
        }
        if (pd != null) {
            // Catchup wins when both flags are set; with neither, the subtype stays empty.
            if (pd.is_catchup_enabled) {
                subtype = "catchup";
            } else if (pd.is_startover_enabled) {
                subtype = "startover";
            }
        }
        if (recording2 != null) {
            AppLogger.getLog().getContentInfo().update(recording2, subtype);
            AnalyticsTracker.fillContentInfo(recording2, subtype);
        }
        if (pd != null) {
            if (RecordingUtils.INSTANCE.isLiveProgram(pd)) {
                // The content type is overwritten for live programs, so pd.category must be
                // non-null; any category containing "movies" is labelled as a movie.
                AppLogger.getLog().getContentInfo().ContentType_2 = pd.category.contains("movies") ? "Live - Catchup (Movie)" : "Live - Catchup (Show)";
            }
        }
        AppLogger.getLog().getMediaStats().update(mediaLog);
    }

    @Override
    public void onEndOfMedia()
    {
        super.onEndOfMedia();

        // Catch-up program - log it in recents with its full duration
        if (recentsLogging && recentsPending && catchupProgram != null) {
            // The flag is cleared before the event is added, so the stop path cannot log a second
            // entry.
            recentsPending = false;
            RecentsManager.addRecentsEventForCatchup(catchupProgram, recording2, catchupProgram.getDuration(),isLiveCatchup);
        }
    }

    @Override
    public void cleanPlayerOnStopped()
    {
        if (recentsLogging && recentsPending && catchupProgram!=null && player!=null)
        {
            recentsPending = false;
            // The offset is measured from the program start, for example media time 1600 with
            // start 1000 gives 600. Capped at a duration of 500, that becomes 500. A negative
            // offset, meaning a time before the program start, logs nothing.
            final long pos = getMediaTime() - catchupProgram.getStartTime();
            if (pos >= 0) {
                RecentsManager.addRecentsEventForCatchup(catchupProgram, recording2, Math.min(pos, catchupProgram.getDuration()),isLiveCatchup);
            }
        }
    }

    @Override
    public void stopPlayback(){
        if (player!=null && loginController.getLoginStatus()== LoginStatus.LoggedIn){
            // Negative media times are stored as 0.
            lastStartPosition = Math.max(0, getMediaTime());
            // The stop path is skipped after end of media, because onEndOfMedia handles the
            // recents entry there.
            if (!endOfMedia){
                cleanPlayerOnStopped();
            }
        }
        super.stopPlayback();
    }

    @Override
    public RecordingMediaItem createPlayableParams(long timeInSec)
    {
        // Params are always marked as catch-up, and the purchased SKU is chosen from the
        // recording's own sku_id.
        return new RecordingMediaItem.RecordingMediaItemBuilder(activityRef.get().getApplicationContext(), recordingSource, recording2)
                .copyOptions(playbackParams)
                .seekPosition(timeInSec)
                .skuID(VendingManager.getInstance().getPurchasedSkuId(recording2.sku_id))
                .catchup(true)
                .build();
    }
}
