/*
 * Drives playback of one live channel and turns it into analytics and media-log events for each
 * program that airs while it plays. The channel's current program is loaded once on a background
 * thread, cached, and read by several callbacks; if the load fails, those callbacks log with a
 * null program. A session listener closes the current program and opens the next one whenever the
 * live program changes, while pause, buffer and wall-clock times are combined into a watched
 * duration for each program. Recents entries are written when playback ends or stops, but only
 * after a minimum watch time from client config. On media errors it can rebuild params with a DAI
 * error flag and restart.
 */
package app.media.player;

import android.app.Activity;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.media.BlackoutShownEvent;
import com.symerex.client.connect.core.log.event.media.PlaybackStartedEvent;
import com.symerex.client.connect.core.log.event.media.ProgramEndedEvent;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.media.PlayableParams;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.VideoView;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.vending.VendingManager;

import app.core.ProviderFacade;
import app.core.RecentsManager;
import analytics.tracking.AnalyticsTracker;
import app.epg.ChannelItem;
import app.epg.ProgramItem;
import app.logging.AppLogger;
import app.playback.base.BasePlaybackController;
import app.media.session.MediaSessionController;
import app.util.StringUtils;
import app.util.TimeUtils;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * A live channel media playback controller.
 */
public final class LivePlayable extends BasePlaybackController
{
    public static final String TAG = "m";

    /**
     * Channel being played; its id picks the program to load, and its SKU ids and name feed
     * analytics.
     */
    public final ChannelItem channelData;

    /**
     * Cached single: the first subscriber starts the load and later subscribers get the same
     * program or the same error, with results delivered on the main thread.
     */
    public final Single<ProgramItem> programObservable;
    /**
     * Options from the caller, copied into every params object built by createPlayableParams.
     */
    public final SelfTypedBuilder playbackOptions;

    /**
     * Keep tract of total time a user watched a program in milliseconds
     */
    public long watchedDurationMillis = TimeUtils.getCurrentTimeMillis();

    /**
     * Accumulate pause duration in milliseconds
     */
    public long pausedDurationMillis = 0;

    /**
     * Time the current pause started in milliseconds, or 0 when not paused
     */
    private long pauseStartMillis = 0;
    /**
     * Program currently being logged. It might be null if no program data was loaded.
     */
    public ProgramData currentProgramData;
    /**
     * Read and cleared in logPlaybackStop before that method ends the program.
     */
    public boolean pendingProgramUpdate = false;

    public MediaSessionController playbackManager;

    /**
     * Passed to the params builder in createPlayableParams.
     */
    public ProgramData initialProgramData;

    /**
     * Wall-clock time of the last onStarted; 0 means playback never started, and isRecentsDue then
     * returns false.
     */
    public long lastStartTimeMillis;

    /**
     * Passed into new params through setDaiError.
     */
    public boolean useDaiMedia;

    /**
     * A valid code makes onProgramStarted emit a blackout-shown event; it is also handed to the
     * params builder.
     */
    public String blackoutCode;

    /**
     * Constructs a new media playback controller of a specific channel.
     *
     * @param contentData Data of the channel to be played.
     * @param options Playback options to be used in playback.
     */
    public LivePlayable(ContentData contentData, SelfTypedBuilder options, Activity activity, VideoView videoView,
                        MediaSessionController mediaSessionController, String blackoutCode)
    {
        super(activity, videoView, MediaConstants.MEDIA_TYPE.LIVE);

        channelData = contentData.getChannelData();
        playbackOptions = options;
        this.blackoutCode = blackoutCode;

        // Load the channel's current program once and cache it.
        programObservable = AppManager.getModels().getEpgDataLoader()
                .getProgramDataFromChannelId(channelData.getId(), TimeUtils.getCurrentTimeSeconds())
                .flatMap(data -> Single.just(new ProgramItem(data)))
                .doOnError(e -> AppLogger.getLog().e(TAG, "Failed to load the Program from Channel: " + e.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();

        playbackManager = mediaSessionController;
        // Use the given program, else the one currently playing in the session
        initialProgramData = contentData.getProgramData() != null ? contentData.getProgramData() : playbackManager
                .getPlaybackSessionModel().getCurrentPlayingProgramData();
        // sessionListener is an instance field initializer, so it is already non-null here even
        // though it is declared further down. It is unregistered in removeBlackoutView.
        playbackManager.addSessionListener(sessionListener);
    }

    /**
     * An open pause is first counted up to now, and its start is moved to now so the same interval
     * is not counted again when handlePlaying closes it. The field then changes from a start
     * timestamp to a duration: started at 1,000,000, now 1,600,000, buffering 20,000 and paused
     * 30,000 gives 600,000 minus 50,000, which is 550,000 ms.
     */
    private void updateWatchedDuration()
    {
        if (pauseStartMillis > 0)
        {
            long now = TimeUtils.getCurrentTimeMillis();
            pausedDurationMillis += now - pauseStartMillis;
            pauseStartMillis = now;
        }
        watchedDurationMillis = TimeUtils.getCurrentTimeMillis() - watchedDurationMillis - (mediaLog.getTotalProgramBufferDuration() + pausedDurationMillis);
    }

    /**
     * pauseStartMillis is left as it is, so a pause still open carries on into the next program.
     */
    private void resetWatchedDurations()
    {
        watchedDurationMillis = 0;
        pausedDurationMillis = 0;
    }

    private boolean isRecentsDue()
    {
        if (!recentsLogging || lastStartTimeMillis == 0)
        {
            return false;
        }
        // The config value is in seconds; 30 becomes 30,000 ms, so 45 seconds since the last start
        // is enough to write a recents entry.
        long minRecentsDurationMillis = ProviderFacade.getClientConfig().getInt("min_live_recents_duration_secs") * 1000;
        long watchedDuration = System.currentTimeMillis() - lastStartTimeMillis;

        return watchedDuration >= minRecentsDurationMillis;
    }

    @Override
    public long getContentPosition()
    {
        // Live playback reports no content position.
        return 0L;
    }

    @Override
    public List<String> getSkuIds()
    {
        // Never returns null: a missing channel or SKU list both give an empty list.
        if (channelData != null)
        {
            if (channelData.getSKUIds() != null)
            {
                return channelData.getSKUIds();
            }
        }
        return Collections.emptyList();
    }

    @Override
    public String getPlayingItemId()
    {
        return channelData != null ? channelData.getId() : null;
    }

    @Override
    public void onEndOfMedia()
    {
        super.onEndOfMedia();

        // Uses the program's full duration; a program load error is dropped by onErrorComplete, so
        // no recents entry is written and no error is raised.
        programObservable.doOnSuccess(new Action1<ProgramItem>()
        {
            @Override
            public void call(ProgramItem programItem)
            {
                if (isRecentsDue())
                {
                    RecentsManager.addRecentsEventForLive(programItem, programItem.getDuration());
                }
            }
        }).toCompletable()
                .onErrorComplete()
                .subscribe();
    }

    @Override
    public void onPaused()
    {
        // Start the pause clock before the base class handles the pause; handlePlaying or
        // updateWatchedDuration closes it.
        pauseStartMillis = TimeUtils.getCurrentTimeMillis();
        super.onPaused();
    }

    @Override
    public void onStarted()
    {
        super.onStarted();

        // Start time for isRecentsDue, on the same System clock that check reads.
        lastStartTimeMillis = System.currentTimeMillis();

        if (!loggingDisabled)
        {
            AnalyticsTracker.fillOfferInfoBySkuId(getSkuIds());
            mediaLogTracker.initiate(MediaConstants.MEDIA_TYPE.LIVE, 0, -1L, getSkuIds());
        }
    }

    @Override
    public void playbackInitiated(boolean isAuthorized, boolean isPlayerPrepared)
    {
        super.playbackInitiated(isAuthorized, isPlayerPrepared);

        // Logging runs only once the player is prepared. A program load failure still logs the
        // video play, with a null program.
        if (isPlayerPrepared && !loggingDisabled)
        {
            AnalyticsTracker.fillOfferInfoBySkuId(getSkuIds());
            programObservable.subscribe(new Action1<ProgramItem>()
            {
                @Override
                public void call(ProgramItem programData)
                {
                    AnalyticsTracker.fillContentInfo(channelData,
                            programData);
                    AnalyticsTracker.logVideoPlay(channelData.getName());
                    AppLogger.getLog().getContentInfo().update(channelData,
                            programData.getData());
                }
            }, new Action1<Throwable>()
            {
                @Override
                public void call(Throwable throwable)
                {
                    AnalyticsTracker.fillContentInfo(channelData,
                            null);
                    AnalyticsTracker.logVideoPlay(channelData.getName());
                    AppLogger.getLog().getContentInfo().update(channelData,
                            null);
                }
            });
        }
    }

    @Override
    public void resumeLoggingPlayback()
    {
        // Opens program tracking: currentProgramData is set only on success, so after a failed
        // load the next program change ends with whatever program was stored before.
        programObservable.subscribe(new Action1<ProgramItem>()
        {
            @Override
            public void call(ProgramItem programItem)
            {
                logVideoStart(programItem);
                onProgramStarted(programItem.getData());
                currentProgramData = programItem.getData();
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                logVideoStart(null);
                onProgramStarted(null);
            }
        });
    }

    @Override
    public void logPlaybackStop()
    {
        // loggingDisabled is checked when the program resolves, not when this method is called.
        // The logging then runs on the computation scheduler. On success the program is ended only
        // when a program update is pending; on failure the null program is always ended before the
        // base stop is logged.
        programObservable.subscribe(programData ->
        {
            if (!loggingDisabled)
            {
                Completable.fromAction(() ->
                {
                    if (pendingProgramUpdate)
                    {
                        onProgramEnded(programData.getData());
                        pendingProgramUpdate = false;
                    }
                    LivePlayable.super.logPlaybackStop();
                }).subscribeOn(Schedulers.computation())
                        .subscribe();
            }
        }, throwable ->
        {
            if (!loggingDisabled)
            {
                Completable.fromAction(() ->
                {
                    onProgramEnded(null);
                    LivePlayable.super.logPlaybackStop();
                }).subscribeOn(Schedulers.computation())
                        .subscribe();
            }
        });
    }

    @Override
    public void stopPlayback()
    {
        // Only record recents with an active player and a logged-in user
        if (player != null && loginController.getLoginStatus() == LoginStatus.LoggedIn)
        {
            // The callback may run after super.stopPlayback below, since the program arrives
            // through the main-thread scheduler. It is skipped when endOfMedia is set, because
            // onEndOfMedia writes its own entry with the full program duration.
            programObservable.doOnSuccess(programData ->
            {
                if (!endOfMedia && isRecentsDue())
                {
                    // Time watched in this program, from its start time to the player's current
                    // media time.
                    long duration = getMediaTime() - programData.getStartTime();
                    RecentsManager.addRecentsEventForLive(programData, duration);
                }
            }).toCompletable()
                    .onErrorComplete()
                    .subscribe();
        }
        super.stopPlayback();
    }

    @Override
    public void handlePlaying()
    {
        // Close any open pause by adding its length and clearing the start, so later pauses start
        // from zero.
        if (pauseStartMillis > 0)
        {
            pausedDurationMillis += TimeUtils.getCurrentTimeMillis() - pauseStartMillis;
            pauseStartMillis = 0;
        }
        super.handlePlaying();
        // Marks playback as started after the base class has handled the playing state.
        started = true;
    }

    private void onProgramStarted(ProgramData programData)
    {
        // Reset to a start timestamp; updateWatchedDuration measures from here.
        watchedDurationMillis = TimeUtils.getCurrentTimeMillis();

        AnalyticsTracker.updatePlayStartedTimestamp();
        AnalyticsTracker.fillOfferInfoBySkuId(getSkuIds());
        AnalyticsTracker.fillContentInfo(channelData, programData != null ? new ProgramItem(programData) : null);
        AnalyticsTracker.logProgramStart(channelData.getName());

        AppLogger.getLog().getMediaStats().updatePlayStartedTimestamp();
        AppLogger.getLog().getContentInfo().update(channelData, programData);
        AppLogger.getLog().getMediaStats().updatePlaybackSessionID(playSessionId);
        if (StringUtils.isValid(blackoutCode))
        {
            AppLogger.getLog().handleEvent(new BlackoutShownEvent(false));
        }
    }

    private void onProgramEnded(ProgramData programData)
    {
        updateWatchedDuration();

        AnalyticsTracker.fillOfferInfoBySkuId(getSkuIds());
        AnalyticsTracker.fillContentInfo(channelData, programData != null ? new ProgramItem(programData) : null);
        AnalyticsTracker.updatePlayEndedTimestamp();
        AnalyticsTracker.logProgramEnd(channelData.getName());

        AppLogger.getLog().getMediaStats().updatePlayEndedTimestamp();
        // Integer division drops the remainder: 550,000 ms is logged as 550 seconds.
        AppLogger.getLog().getMediaStats().setMediaConsumedDurationSeconds(watchedDurationMillis / 1000);
        AppLogger.getLog().getContentInfo().update(channelData, programData);
        AppLogger.getLog().getMediaStats().update(mediaLog);
        AppLogger.getLog().getProgramBufferingInfo().update(mediaLog.getTotalProgramBufferDuration(), mediaLog.getProgramBufferCount());
        // Clear the per-program buffer figures after logging them, so the next program's watched
        // time subtracts only its own buffering.
        mediaLog.resetProgramBufferDuration();
        AppLogger.getLog().handleEvent(new ProgramEndedEvent());

        // Must run after the logging above, which reads watchedDurationMillis.
        resetWatchedDurations();
    }

    private void logVideoStart(ProgramItem programData)
    {
        AppLogger.getLog().v(TAG, "log video start with program {}", programData);

        AnalyticsTracker.fillOfferInfoBySkuId(getSkuIds());
        AnalyticsTracker.fillContentInfo(channelData, programData);
        AnalyticsTracker.logVideoStart(channelData.getName());

        AppLogger.getLog().getContentInfo().update(channelData, programData != null ? programData.getData() : null);
        AppLogger.getLog().getMediaStats().update(mediaLog);
        AppLogger.getLog().handleEvent(new PlaybackStartedEvent());
    }

    @Override
    public void removeBlackoutView()
    {
        super.removeBlackoutView();
        playbackManager.removeSessionListener(sessionListener);
    }

    /**
     * Listens to the playback manager for live program changes.
     */
    public MediaSessionController.MediaSessionListener sessionListener = new MediaSessionController.MediaSessionListener()
    {
        // Reads the new program from the session model before ending the old one, then stores it
        // so the next change ends the right program. currentProgramData may be null here, and it
        // is ended with null.
        @Override
        public void onLiveProgramChanged()
        {
            // The session model holds the program that is playing now
            ProgramData programData = playbackManager.getPlaybackSessionModel().getCurrentPlayingProgramData();

            // End of last program
            onProgramEnded(currentProgramData);

            // Start of next program
            onProgramStarted(programData);
            currentProgramData = programData;
        }
    };

    @Override
    public String getContentName()
    {
        return channelData.getName();
    }

    @Override
    public void handleMediaError(String message, long errorCode, String errorSeverity)
    {
        // A recoverable error is only logged: no flag is set, nothing is reset, and no error is
        // reported.
        if (isRecoverableError(errorCode))
        {
            AppLogger.getLog().w(TAG, "warning: recoverable exception happened: ", message, Long.toHexString(errorCode));
            return;
        }
        // Relies on playableParams being a LiveChannelParams, which createPlayableParams always
        // returns.
        LiveChannelParams liveParams = (LiveChannelParams) playableParams;
        // Unless the error code is 0x80020007, mark the DAI error for the next playable params.
        if (errorCode != MediaException.dolbyNotSupportedError && liveParams.shouldUseDaiMedia())
        {
            // Only ever set to true in this class. createPlayableParams passes it on through
            // setDaiError, so later params keep it.
            useDaiMedia = true;
        }

        // The shared HTTP client is dropped before the retry or error report is posted.
        resetHttpClient();
        // Runs on the main thread. When the params use DAI media, playback restarts from the
        // params' seek position; otherwise the error is passed on to listeners.
        mainHandler.post(() ->
        {
            handleMediaInternalError(message, errorCode);
            if (liveParams.shouldUseDaiMedia())
            {
                startPlayback(playableParams.getSeekPosition(), 1f);
            }
            else
            {
                notifyMediaError(message, errorCode, errorSeverity);
            }
        });
    }

    @Override
    public PlayableParams createPlayableParams(long timestampMs)
    {
        // Needs the activity to still be referenced. The seek position is the timestamp passed in,
        // and the SKU is the purchased one among the channel's LIVESERVICE ids.
        LiveChannelParams liveChannelParams = new LiveChannelParams.LiveParamsBuilder(activityRef.get().getApplicationContext(), channelData,
                initialProgramData, blackoutCode)
                .copyOptions(playbackOptions)
                .seekPosition(timestampMs)
                .skuID(VendingManager.getInstance().getPurchasedSkuId(getLiveSkuIds(channelData))).build();
        // The ad zone comes from the profile's "ad_zone" extended property.
        String adZoneId = AppManager.getDependencyProvider().provideProfileManager().getExtendedProperty("ad_zone");
        liveChannelParams.setAdZoneId(adZoneId);
        liveChannelParams.setDaiError(useDaiMedia);
        return liveChannelParams;
    }

    /**
     * Returns the channel's SKU IDs that start with LIVESERVICE.
     */
    public static List<String> getLiveSkuIds(ChannelItem channelData)
    {
        // A null SKU list is treated as empty. toList always emits a single list, even an empty
        // one, so ["LIVESERVICE_A", "VOD_B"] gives ["LIVESERVICE_A"] and no match gives an empty
        // list.
        return Observable.from(channelData.getSKUIds() != null ? channelData.getSKUIds() : Collections.<String>emptyList()).filter(new Func1<String, Boolean>()
        {
            @Override
            public Boolean call(String skuId)
            {
                return skuId.startsWith("LIVESERVICE");
            }
        }).toList().toBlocking().singleOrDefault(null);
    }
}
