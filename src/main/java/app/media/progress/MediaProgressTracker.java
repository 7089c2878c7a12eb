package app.media.progress;

import android.os.Handler;
import android.os.Looper;

import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.constants.MediaConstants.MEDIA_TYPE;

import analytics.tracking.AnalyticsTracker;
import app.logging.AppLogger;
import app.media.stats.PlaybackReport;

import java.util.ArrayList;
import java.util.List;

/**
 * This class describes how media progress should be tracked. VOD checks the progression
 * of media content at the 25, 50, 75, 95 and 100 percent milestones, each check scheduled
 * for when the next milestone is due.
 *
 * Live content will tick every 15 minutes to report media stats
 */
public class MediaProgressTracker
{
    /**
     * The tag is used as the log tag for the media time messages below.
     */
    public static final String TAG = "a";
    public final Handler handler;

    // media metadata information the VOD tracker need to get the file duration
    public MediaConstants.MEDIA_TYPE mediaType;
    public long mediaDuration;
    public List<String> skuIds = new ArrayList<>();

    public final PositionSource source;
    /**
     * Index 0 to 4 stands for the 25, 50, 75, 95 and 100 percent milestones. resetMilestones()
     * fills all five entries, and setMilestone() and isMilestoneReached() need them to exist.
     */
    public List<Boolean> milestonesReached = new ArrayList<>();

    /**
     * One shared Runnable instance, so that removeCallbacks() in cancelTask() can drop any pending
     * tick.
     */
    public final Runnable tickRunnable = new Runnable()
    {
        @Override
        public void run() {
            reportProgress();
        }
    };
    public int liveTickCount =0;

    public interface PositionSource
    {
        long getMediaTime();
        PlaybackReport getMediaLog();
    }

    public MediaProgressTracker(PositionSource source){
        this.source = source;
        // Posting on the main looper makes every tick run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * on timer tick handler, runs continuously to report media progress.
     * <p>
     * Pushes the current media stats, then for live content reports the engagement time
     * based on <b>liveTickCount</b>, and for VOD checks the playback milestones
     * (25%, 50%, 75%, 95% and 100%) against <b>mediaDuration</b>.
     * Finally the next tick is scheduled.
     */
    private void reportProgress()
    {
        if (source != null){
            AnalyticsTracker.fillOfferInfoBySkuId(skuIds);
            PlaybackReport logger = source.getMediaLog();
            if (logger != null) {
                if (mediaType == MEDIA_TYPE.VOD) {
                    AnalyticsTracker.fillBufferingInfo(String.valueOf(logger.getTotalPlaybackBufferDuration()), String.valueOf(logger.getPlaybackBufferCount()));
                }
                AnalyticsTracker.updateMediaStartupTime(String.valueOf(logger.getStartupTime()));
                AnalyticsTracker.updateConsumedMediaDuration(String.valueOf(logger.getDuration()));
                AnalyticsTracker.updateBitRate(String.valueOf(logger.getAvgBitrate()));
                AnalyticsTracker.updateBytesReceived(String.valueOf(logger.getBytesReceived()));
                AnalyticsTracker.updateHighestVariant(logger.getBestKnownVariant());
                AnalyticsTracker.updateConsumedMediaDuration(String.valueOf(logger.getDuration()));
                AppLogger.getLog().getMediaStats().update(logger);
            }
        }
        if (mediaType == MEDIA_TYPE.LIVE) {
            // The live interval is 15 minutes, so the count times 15 gives minutes watched. For
            // example, the third tick reports 45.
            final long duration = ++liveTickCount * 15L;
            AnalyticsTracker.logLivePlaybackEngagement(String.valueOf(duration));
            if (source != null) {
                final long mediaTime = source.getMediaTime();
                AppLogger.getLog().d(TAG, "media time: {}", mediaTime);
            }
        } else if (mediaType == MEDIA_TYPE.VOD){
            if (source != null) {
                final long mediaTime = source.getMediaTime();
                AppLogger.getLog().d(TAG, "media time: {}", mediaTime);
                checkMilestones(mediaTime);          //Check for 25,50,75,95,100% milestones
            }
        }
        // This runs even when source is null, so ticks continue until cancelTask() is called.
        scheduleNext(); //schedule next report time.
    }

    /**
     * computes when will the next reportProgress() funtion will be called. this will work for only VOD type
     * for live type it will be 15 minutes.<p>
     * The delay runs until the next milestone is due; it is 1 second when nothing can be computed.
     * @see #scheduleNext()
     * @return new schedule milliseconds.
     */
    private long computeDelayMs()
    {
        long delay = 1000L;
        if (source!=null && mediaDuration>0)
        {
            final long pos = source.getMediaTime();
            // Integer percent, truncated. For example, a duration of 600 and a position of 60 give
            // 10, and the delay becomes 1000*600*15/100 = 90000 ms. Positions and durations are in
            // the same unit, and the factor 1000 turns that unit into milliseconds.
            final int percent = (int) (100 * pos / mediaDuration);
            if (percent<=25){
                // When the position sits exactly on a milestone percent, the delay stays at 1
                // second, so the milestone is checked again soon.
                if (percent!=25){
                    delay = 1000*mediaDuration*(25-percent)/100;
                }

            } else if (percent<=50){
                if (percent!=50){
                    delay = 1000*mediaDuration*(50-percent)/100;
                }

            } else if (percent<=75){
                if (percent!=75){
                    delay = 1000*mediaDuration*(75-percent)/100;
                }

            } else if (percent<=95){
                if (percent!=95){
                    delay = 1000*mediaDuration*(95-percent)/100;
                }

            } else if (percent<=100){
                if (percent==100){
                    // When percent is exactly 100, the next tick comes after 100 ms. Above 100 no
                    // branch matches and the 1 second default applies.
                    delay = 100;
                } else {
                    delay = 1000*mediaDuration*(100-percent)/100;
                }
            }
        }
        return delay;
    }

    /**
     * handler runs, and will schedule a new delay based on content types
     * <li> for live, the delay will be 15 minutes </li>
     * <li> for vod, the delay runs until the next of the 25,50,75,95 and 100% milestones</li>
     */
    private void scheduleNext(){
        long delay;
        if (mediaType == MEDIA_TYPE.LIVE){
            // 15 * 60000 = 900000 ms, which is 15 minutes.
            delay = 15*60000;
        } else{
            delay = computeDelayMs();
        }
        handler.postDelayed(tickRunnable, delay);
    }

    /**
     *
     * Cancels the pending tick and resets the live tick count.
     *
     */
    public void cancelTask()
    {
        if (handler!=null){
            handler.removeCallbacks(tickRunnable);
            liveTickCount = 0;
        }
    }

    /**
     * Initialize the tracker when playback started,
     * @param type can be VOD or Live
     * @param mediaStartPosition where the video started
     * @param mediaDuration lenght of the current video content
     * @param skuIds for metadata information
     */
    public void initiate(MEDIA_TYPE type, long mediaStartPosition, long mediaDuration, List<String> skuIds)
    {
        this.mediaType = type;
        this.mediaDuration = mediaDuration;
        this.skuIds = skuIds;
        AnalyticsTracker.resetMediaStatsInfo();
        AnalyticsTracker.updateMediaStartTimestamp();
        AnalyticsTracker.updateMediaEndPosition(String.valueOf(0L));
        AnalyticsTracker.updateMediaStartPosition(String.valueOf(mediaStartPosition));
        AppLogger.getLog().getMediaStats().resetMediaStatsInfo();
        AppLogger.getLog().getMediaStats().VideoLastPosition = String.valueOf(0L);
        AppLogger.getLog().getMediaStats().VideoStartPosition = String.valueOf(mediaStartPosition);
        AppLogger.getLog().getMediaStats().updateMediaStartedTimestamp();
        resetMilestones();
        // Cancelling first ensures only one tick is pending and that the live count restarts at 0.
        cancelTask();
        scheduleNext();
    }

    private void setMilestone(int milestoneIndex, Boolean value)
    {
         // Marking an index also marks every lower one. A seek straight to 80% therefore reports
         // only 75%, and 25% and 50% are never logged afterwards.
         milestonesReached.set(milestoneIndex, value);
        if (milestoneIndex>0){
            setMilestone(milestoneIndex-1, value);
        }
    }

    private boolean isMilestoneReached(int milestoneIndex)
    {
        // 5 milestones, 25, 50, 75, 95, 100%
        return milestonesReached.get(milestoneIndex);
    }

    private void checkMilestones(long currentPosition)
    {
        if (mediaDuration <= 0)
            return;

        // The else-if chain reports at most one milestone per call. 100% needs percent to equal
        // exactly 100; above 100, only 95% can still fire.
        final int percent = (int) (100 * currentPosition / mediaDuration);
        String milestone = null;
        if (percent==100 && !isMilestoneReached(4)) {
            setMilestone(4, true);
            milestone = "100%";

        } else if (percent>=95 && !isMilestoneReached(3)) {
            setMilestone(3, true);
            milestone = "95%";

        } else if (percent>=75 && !isMilestoneReached(2)) {
            setMilestone(2, true);
            milestone = "75%";

        } else if (percent>=50 && !isMilestoneReached(1)) {
            setMilestone(1, true);
            milestone = "50%";

        } else if (percent>=25 && !isMilestoneReached(0)) {
            setMilestone(0, true);
            milestone = "25%";

        }
        if (milestone != null){
            AnalyticsTracker.updateMediaEndPosition(String.valueOf(currentPosition));
            AnalyticsTracker.logVodPlaybackEngagement(milestone);
            AppLogger.getLog().getMediaStats().VideoLastPosition = String.valueOf(currentPosition);
        }
    }

    /**
     * milestone reset for VOD contents, done when tracking is initiated
     */
    private void resetMilestones(){
        milestonesReached.clear();
        for (int i=0; i<5; i++){
            milestonesReached.add(i, false);
        }
    }

}
