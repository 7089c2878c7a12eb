/*
 * Runs one video playback session on Android. It builds a player engine from subclass hooks,
 * receives the engine's callbacks as a BasePlayerConfig, and passes them on to registered
 * PlayerEventListener objects, mostly by posting to a main-thread Handler. To start, startPlayback
 * (main thread only) builds PlayableParams and hands off to PlaybackStarter;
 * createPlaybackInstance creates the engine, resets the PlaybackReport, starts play and registers
 * the token and lifecycle listeners. To stop, stopPlayback stops the engine, then onDestroy logs
 * the stop off the main thread and calls onStopped, which releases sessions and drops the player,
 * views and listeners. All controllers share static init params, a lazily built OkHttpClient and a
 * play-session counter.
 */
package app.playback.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TimingLogger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.FilterableManifest;
import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.lifecycle.AppLifecycle;
import com.symerex.client.connect.core.log.event.media.BlackoutShownEvent;
import com.symerex.client.connect.core.log.event.media.PlaybackEndedEvent;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.media.PlayableParams;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.core.media.playback.PlaybackHDMIListener;
import com.symerex.client.connect.core.media.streammanager.StreamSessionManager;
import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.PlayerBufferingCause;
import com.symerex.client.mediaengine.PlayerState;
import com.symerex.client.mediaengine.PlayerType;
import com.symerex.client.mediaengine.VideoView;
import com.symerex.client.rest.interceptors.CurlLoggerInterceptor;
import com.symerex.client.util.NetworkUtil;

import auth.refresh.TokenRefreshResult;
import auth.token.TokenListener;
import app.media.engine.CaptionStyleOptions;
import app.media.engine.MediaEngine;
import app.media.engine.MediaPlayerHelper;
import app.media.engine.WidevineConfig;
import app.media.engine.player.config.BasePlayerConfig;
import app.media.engine.player.config.ExoPlayerOptions;
import app.media.engine.player.config.VideoPlayerApi;
import app.player.exo.ExoPlayerEngine;
import com.symerex.client.mediaengine.policy.MediaPolicy;
import app.media.engine.stats.MediaStats2;
import app.device2.MobiAudioTrack;
import app.device2.TextTrack;
import analytics.tracking.AnalyticsTracker;
import app.launch.LifecycleListener;
import app.logging.AppLogger;
import app.media.MediaInitParams;
import app.media.ClosedCaptionManager;
import app.media.PlaybackInitiatedListener;
import app.media.PlaybackUtils;
import app.media.PlayerEventListener;
import media.audio.track.PreferredTrackStore;
import app.media.progress.MediaProgressTracker;
import app.media.stats.PlaybackReport;
import app.display.PrefOverrides;
import app.alert.ErrorAlert;
import app.content.catalog.AppUtils;
import app.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BasePlaybackController implements PlaybackInitiatedListener, BasePlayerConfig {

    /**
     * Log tag passed to every AppLogger call in this class.
     */
    public static final String TAG = "z";
    /**
     * The token listener writes its progress to this logger through getLogger.
     */
    public static final Logger sAccessTokenLog = LoggerFactory.getLogger("ACCESSTOKEN");

    /**
     * Static, so every controller shares it; createPlaybackInstance returns null while it is
     * unset, so setInitParams must run before any playback can be created.
     */
    public static MediaInitParams sInitParams;
    /**
     * Shared by all controllers: getHttpClient builds it lazily and resetHttpClient cancels its
     * requests and drops it.
     */
    public static OkHttpClient sHttpClient;

    /**
     * Process-wide counter: createPlaybackInstance passes the current value to initMediaLog as the
     * play count and then increments it, so the first playback gets report count 1 while the stats
     * session ID becomes 2.
     */
    public static int playSessionId = 1;

    /**
     * MAIN enables audio focus, captions, the global CC-available flag and the blackout event; PIP
     * hides the surface view during blackout. Stays null until setMediaSessionType is called.
     */
    public MediaSessionType mediaSessionType;

    /**
     * Weak, so the controller does not keep the activity alive; methods that need it return early,
     * null or "" once it has been collected.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Cast to VideoView when playback starts and in PIP blackout handling, so those paths need the
     * container to be a VideoView.
     */
    public final ViewGroup blackoutContainer;
    /**
     * Assigned in createPlaybackInstance and cleared in cleanPlayerOnStopped; most methods treat
     * null as "no playback".
     */
    public MediaEngine player;
    public AppLifecycle appLifecycle;
    /**
     * Read and written only inside main-handler posts, so blackout add/remove steps run in the
     * order they were queued.
     */
    public View blackoutView;
    public PlayableParams playableParams;
    /**
     * Last cause reported by bufferingStartEvent; buffering end does not clear it.
     */
    public PlayerBufferingCause bufferingCause;
    /**
     * Replaced by initMediaLog for each playback; playerStatsEvent, handlePlaying and
     * logPlaybackStop use it directly, so they expect a playback to have been created first.
     */
    public PlaybackReport mediaLog;
    public String currentMediaUrl;
    /**
     * Position in whole seconds, last read by getMediaTime; seek copies it into seekBase.
     */
    public long lastMediaTime;
    public boolean recentsLogging = true;
    // player state variables
    public boolean mediaError;
    /**
     * Created only for MAIN sessions in startPlayback; cleanPlayerOnStopped abandons focus and
     * drops it.
     */
    public AudioFocusController audioFocusListener;
    /**
     * Set when the content ends and cleared again by each startPlayback.
     */
    public boolean endOfMedia = false;
    /**
     * Seconds; resumePlayback restarts from here when the player is gone.
     */
    public long lastStartPosition = 0;
    /**
     * One-way latch: once set, terminate does nothing and startPlayback refuses to start.
     */
    public boolean terminated = false;
    public boolean started = false;
    public List<MobiAudioTrack> audioTracks = null;
    public MobiAudioTrack currentAudioTrack = null;
    /**
     * Rate used by the no-argument startPlayback; startBlackout sets it to 0 when nothing is
     * playing, so a later startPlayback() passes rate 0.
     */
    public float playbackSpeed = 1.0f;
    public PlaybackHDMIListener hdmiListener;
    /**
     * Optional; engine callbacks add a split only when one has been set.
     */
    public TimingLogger timingLogger;

    // media logging data for this instance of the playback controller
    public MediaProgressTracker mediaLogTracker;
    /**
     * Derived once from the media type; it picks the DASH or HLS URL manager and the flag passed
     * to PlaybackStarter.
     */
    public final PlayerType playerType;
    /**
     * Becomes true on the first onPlaying of a playback; it limits resumeLoggingPlayback to one
     * call per playback and decides whether logPlaybackStop reports the end. onStarted and
     * cleanPlayerOnStopped reset it.
     */
    public boolean playbackStarted;
    /**
     * When true, analytics and media-stats updates are skipped, but the report duration is still
     * kept.
     */
    public boolean loggingDisabled = false;
    /**
     * handlePlaying sets it and stopPlayback clears it; getMediaTime compares against seekBase
     * only while it is true.
     */
    public boolean seekPending = false;
    /**
     * Seek target in seconds; -1 means no seek is outstanding.
     */
    public long seekTarget = -1;
    /**
     * Position in seconds when the last seek was issued; -1 once the seek is settled.
     */
    public long seekBase = -1;
    /**
     * Fetched at construction, so the dependency provider must be ready before a controller is
     * built.
     */
    public final LoginController loginController = AppManager.getDependencyProvider().provideLoginController();
    public final AuthController authController = loginController.getAuthController();
    /**
     * Iteration runs over a snapshot, so a listener may add or remove listeners during a callback
     * without breaking the loop.
     */
    public final Set<PlayerEventListener> playbackListeners = new CopyOnWriteArraySet<>();
    /**
     * Null unless a subclass sets it; when set, it hears pause and resume, and onStopped waits for
     * its sessions to be released.
     */
    public StreamSessionManager streamSessionManager;
    /**
     * Bound to the main looper whatever thread builds the controller, so posted listener calls
     * always run on the UI thread.
     */
    public final Handler mainHandler;

    public BasePlaybackController(Activity activity, ViewGroup blackoutContainer, MediaConstants.MEDIA_TYPE media_type) {
        this.activityRef = new WeakReference<>(activity);
        this.blackoutContainer = blackoutContainer;

        mainHandler = new Handler(Looper.getMainLooper());
        playerType = PlaybackUtils.getPlayerType(PlaybackUtils.getMediaTransport(media_type));
        // mediaLog is still null here; the tracker reads it only when asked.
        initMediaLogTracker();
    }

    /**
     * Final teardown, always on the main thread: it drops the player, queues blackout removal,
     * releases HDMI and audio focus, resets playbackStarted and tells listeners onStopped.
     */
    private void cleanPlayerOnStopped() {
        AppLogger.getLog().v(TAG, "cleanPlayerOnStopped setting mPlaybackInstance null");
        player = null;
        removeBlackoutView();

        if (hdmiListener != null) {
            hdmiListener.unregister();
            hdmiListener = null;
        }

        if (audioFocusListener != null) {
            audioFocusListener.unregisterAndAbandonFocus();
            audioFocusListener = null;
        }

        playbackStarted = false;
        for (PlayerEventListener listener : playbackListeners) {
            listener.onStopped();
        }
        // Cleared after notifying, so each listener gets onStopped once and must be added again to
        // hear a later playback.
        playbackListeners.clear();
    }

    /**
     * Routes player log output to the app log.
     */
    private ExoPlayerOptions.Logger createPlayerLogger() {
        return new ExoPlayerOptions.Logger() {
            @Override
            public void v(String tag, String message) {
                AppLogger.getLog().v(tag, message);
            }

            @Override
            public void d(String tag, String message) {
                AppLogger.getLog().d(tag, message);
            }

            @Override
            public void i(String tag, String message) {
                AppLogger.getLog().i(tag, message);
            }

            @Override
            public void e(String tag, String message) {
                AppLogger.getLog().e(tag, message);
            }
        };
    }

    public static MediaInitParams getInitParams() {
        return sInitParams;
    }

    public static void setInitParams(final MediaInitParams initParams) {
        sInitParams = initParams;
    }

    public static Logger getLogger() {
        return sAccessTokenLog;
    }

    // init for playback progress tracker
    private void initMediaLogTracker() {
        // The anonymous source reads the mediaLog field on each call, so it follows the report
        // that initMediaLog swaps in rather than holding the first one.
        mediaLogTracker = new MediaProgressTracker(new MediaProgressTracker.PositionSource() {
            @Override
            public PlaybackReport getMediaLog() {
                return mediaLog;
            }

            @Override
            public long getMediaTime() {
                // The qualified this reaches the controller's getMediaTime, which includes the
                // seek reconciliation.
                return BasePlaybackController.this.getMediaTime();
            }
        });
    }

    /**
     * Pass all buffering end event to registered listeners.
     */
    private void notifyBufferingEnd() {
        // Posted so listeners run on the main thread even when the engine reports from another
        // thread.
        mainHandler.post(() -> {
            for (PlayerEventListener listener : playbackListeners) {
                listener.onBufferingEnd();
            }
        });
    }

    @Override
    public void BehindLiveWindowEvent(VideoPlayerApi videoPlayerApi) {
        AppLogger.getLog().v(TAG, "BehindLiveWindowEvent player state == {}",
                null != player ? player.queryState() : "not initialed");
    }

    /**
     * Attaches a playback listener to this controller.
     *
     * @param listener listener to be notified of playback events
     */
    public void addPlaybackListener(PlayerEventListener listener) {
        synchronized (playbackListeners) {
            playbackListeners.add(listener);
        }
    }

    /**
     * Removes the blackout view from its container on the main thread.
     */
    public void removeBlackoutView() {
        // The null checks sit inside the post, so a blackout view added by an earlier queued
        // startBlackout post is still found and removed.
        mainHandler.post(() -> {
            if (blackoutView != null && blackoutContainer != null) {
                blackoutContainer.removeView(blackoutView);
                blackoutView = null;
                AppLogger.getLog().d(TAG, "blackout view is cleaned");
            }
        });
    }

    @Override
    public void bufferingEndEvent(MediaEngine mediaEngine) {
        if (null != timingLogger) {
            timingLogger.addSplit("(media lib) buffering end event");
        }

        AppLogger.getLog().v(TAG, "bufferingEndEvent ");

        notifyBufferingEnd();
    }

    @Override
    public void bufferingStartEvent(MediaEngine mediaEngine, PlayerBufferingCause cause) {
        if (null != timingLogger) {
            timingLogger.addSplit("(media lib) buffering start event");
        }

        AppLogger.getLog().v(TAG, "bufferingStartEvent caused by {} ", cause.toString());
        bufferingCause = cause;
        notifyBufferingStart();
    }

    /**
     * Notifies all listeners of an internal media error and of the matching alert.
     *
     * @param errorMessage   error description
     * @param errorCode      error code
     * @param videoAssetName Asset name of a playback associated to this error.
     */
    public void notifyMediaError(String errorMessage, long errorCode, String videoAssetName) {
        ErrorAlert.Builder errorBuilder = createErrorBuilder(errorMessage, errorCode);
        for (PlayerEventListener listener : playbackListeners) {
            listener.onMediaInternalError(errorMessage, errorCode, videoAssetName);
            listener.onErrorForAlert(errorBuilder);
        }
    }

    /**
     * Removes all observers to this instance of PlaybackController
     * to avoid unnecessary event notifications
     */
    public void clearPlaybackListeners() {
        synchronized (playbackListeners) {
            playbackListeners.clear();
        }
    }

    /**
     * Duration is logged and delivered to listeners on the main thread.
     */
    public void notifyMediaDuration(int duration) {
        mainHandler.post(() -> {
            AppLogger.getLog().v(TAG, "onMediaDuration() : duration = {}", duration);
            for (PlayerEventListener listener : playbackListeners) {
                listener.onMediaDuration(duration);
            }
        });
    }

    public void disableLogging(boolean flag) {
        this.loggingDisabled = flag;
    }

    @Override
    public void discontinuityEvent(MediaEngine mediaEngine, long position) {

        AppLogger.getLog().v(TAG, "discontinuityEvent() with {} ms", position);
    }

    @Override
    public void endOfMediaEvent(MediaEngine mediaEngine) {
        AppLogger.getLog().v(TAG, "endOfMediaEvent ");
        onEndOfMedia();
    }

    @Override
    public void errorEvent(MediaEngine mediaEngine, MediaException error) {
        AppLogger.getLog().e(TAG, "errorEvent() : player state = {} description = {}", player != null ? player.queryState() : "uninitial", error.getMessage());
        handleMediaError(error.getMessage(), error.getErrorNo(), null);
    }

    public List<MobiAudioTrack> getAudioTracks() {
        return audioTracks;
    }

    public PlayerBufferingCause getBufferingCause() {
        return bufferingCause;
    }

    public MobiAudioTrack getCurrentAudioTrack() {
        return currentAudioTrack;
    }

    public String getCurrentMediaUrl() {
        return currentMediaUrl;
    }

    @Nullable
    public FilterableManifest getManifest() {
        return player != null ? player.getManifest() : null;
    }

    /**
     * Values of 0 or less, and a missing player, all become -1; an engine live point of 1700 comes
     * back as 1700.
     */
    public long getManifestLivePointSec() {
        if (null != player) {
            long livePoint = player.getManifestLivePointSec();
            return livePoint > 0 ? livePoint : -1;
        }
        return -1;
    }

    /**
     * @return can return 0 or negative value.
     */
    public long getMediaTime() {
        if (null != player) {
            try {
                if (seekPending) {
                    // Engine position is in milliseconds; integer division gives whole seconds, so
                    // 1999 ms becomes 1.
                    lastMediaTime = player.getPosition() / 1000;
                    // Forward seek, e.g. base 100 and target 300: an engine position of 100 still
                    // returns 300, and 101 ends the seek and returns 101.
                    if (seekTarget - seekBase > 0) {
                        if (lastMediaTime > seekBase) {
                            seekBase = -1;
                            seekTarget = -1;
                        } else {
                            return seekTarget;
                        }
                    } else if (seekTarget - seekBase < 0) {
                        if (lastMediaTime == seekBase || lastMediaTime == 0) {
                            return seekTarget;
                        } else {
                            seekBase = -1;
                            seekTarget = -1;
                        }
                    }
                } else if (seekTarget != -1) {
                    return seekTarget;
                }
            } catch (Exception e) {
                AppLogger.getLog().e(TAG, "Failed to getMediaTime() with exception {}",
                        e.getMessage());
            }
        }

        return lastMediaTime;
    }

    /**
     * CLOSED stands in for every state when no engine exists.
     */
    public PlayerState getPlayerState() {
        return null != player ? player.queryState() : PlayerState.CLOSED;
    }

    @Override
    public void id3Event(VideoPlayerApi videoPlayerApi, String uri, byte[] payload) {
        // ignore uri
        notifyId3(payload);
    }

    /**
     * terminate latches and queues the stop. When this runs on the main thread, listeners get
     * onInterrupted before the queued stop runs.
     */
    public void interrupt() {
        AppLogger.getLog().v(TAG, "interrupt() calling terminate()");
        terminate();

        for (PlayerEventListener listener : playbackListeners) {
            listener.onInterrupted();
        }
    }

    public boolean isPaused() {
        return null != player && player.queryState() == PlayerState.PAUSED;
    }

    public boolean isPlaying() {
        return null != player && player.queryState() == PlayerState.PLAY;
    }

    @Override
    public void onAudioTracksAvailable(VideoPlayerApi videoPlayerApi, ArrayList<MobiAudioTrack> audioTrackNames, MobiAudioTrack currentAudioTrack) {
        AppLogger.getLog().d(TAG, "Audio Track available: {} Selected: {}", audioTrackNames.toString(), currentAudioTrack.toString());
        audioTracks = Collections.unmodifiableList(audioTrackNames);
        this.currentAudioTrack = currentAudioTrack;
        notifyAudioTracksAvailable(audioTracks, currentAudioTrack);
    }

    @Override
    public void onDestroy(MediaEngine mediaEngine) {
        AppLogger.getLog().v(TAG, "onDestroy ");
        // Stop logging runs on a computation thread, and onStopped runs on the main thread once it
        // has finished.
        Completable.fromAction(this::logPlaybackStop)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(this::onStopped)
                .subscribe();

        // Leak watching runs only if the activity can still be reached.
        if (null != activityRef && null != activityRef.get()) {
            AppUtils.watchLeaks(activityRef.get().getApplicationContext(), this);
        }

    }

    /**
     * Flag, end reason, listener calls and stopPlayback all run in one main-thread message;
     * stopPlayback then posts again, so the engine is stopped in a later message.
     */
    public void onEndOfMedia() {
        mainHandler.post(() -> {
            endOfMedia = true;

            if (!loggingDisabled) {
                AnalyticsTracker.updateEndReason("end_of_media");
                AppLogger.getLog().getMediaStats().setEndReason(MediaStats.EndReason.END_OF_MEDIA, "content_ended");
            }

            for (PlayerEventListener listener : playbackListeners) {
                listener.onEndOfMedia();
            }

            AppLogger.getLog().v(TAG, "onEndOfMedia() calling stopPlayback()");
            stopPlayback();
        });
    }

    @Override
    public void onMediaTimeUpdate(VideoPlayerApi videoPlayerApi, long mediaTimeSecs) {
        notifyPlaybackPosition(mediaTimeSecs);
    }

    /**
     * Closes the current played stretch, e.g. a stretch that began at 10000 ms and paused at 25000
     * ms adds 15000 to accumulatedPlayTime; zeroing playStartTime makes a second pause add
     * nothing.
     */
    public void onPaused() {
        AppLogger.getLog().v(TAG, "onPaused()");

        // accumulate the time played since playback last started
        if (playStartTime > 0) {
            accumulatedPlayTime += TimeUtils.getCurrentTimeMillis() - playStartTime;
            playStartTime = 0;
        }

        if (streamSessionManager != null) {
            streamSessionManager.onStreamPaused();
        }

        mainHandler.post(() -> {
            for (PlayerEventListener listener : playbackListeners) {
                listener.onPaused();
            }
        });
    }

    @Override
    public void onPlaying(MediaEngine mediaEngine) {
        AppLogger.getLog().v(TAG, "onPlaying ");

        if (null != timingLogger) {
            timingLogger.addSplit("(media lib) onPlaying");
        }
        handlePlaying();
    }

    public abstract String getContentName();

    /**
     * Returns null once the activity has been collected, even if a token exists.
     */
    @Override
    public String onRequestAccessToken(VideoPlayerApi videoPlayerApi) {
        final Activity activity = activityRef.get();
        return activity != null ? authController.getAccessToken() : null;
    }

    @Override
    public void onResumed(MediaEngine mediaEngine) {
        if (streamSessionManager != null) {
            streamSessionManager.onStreamResuming();
        }
        AppLogger.getLog().v(TAG, "onResumed ");
    }

    /**
     * Called by createPlaybackInstance before play begins. Resetting playbackStarted makes the
     * next onPlaying count as this playback's first, and startupStartTime starts the startup-time
     * measurement that handlePlaying completes.
     */
    public void onStarted() {
        playbackStarted = false;
        started = true;

        AppLogger.getLog().d(TAG, "onStarted()");

        if (!loggingDisabled) {
            AppLogger.getLog().getMediaStats().setEndReason(MediaStats.EndReason.PLAYBACK_NOT_ENDED);
        }
        startupStartTime = TimeUtils.getCurrentTimeMillis();

        for (PlayerEventListener listener : playbackListeners) {
            listener.onStarted(mediaLog);
        }
    }

    public void onStopped() {
        // appLifecycle is only assigned in beginPlayback, so it stays null until a playback has
        // been begun.
        if (appLifecycle != null) {
            appLifecycle.removeListener(lifecycleListener);
        }

        // Cleanup waits until releaseSessions finishes or fails, since doOnTerminate runs in both
        // cases, and then runs on the main thread. Without subscribeOn, releaseSessions runs on
        // the thread that calls onStopped.
        if (streamSessionManager != null) {
            Completable.fromAction(streamSessionManager::releaseSessions)
                    .observeOn(AndroidSchedulers.mainThread()).
                    doOnTerminate(this::cleanPlayerOnStopped)
                    .subscribe();
        } else {
            cleanPlayerOnStopped();
        }
    }

    @Override
    public void onTextTrackAvailable(VideoPlayerApi videoPlayerApi, String type) {
        AppLogger.getLog().d(TAG, "Text Track available: {}", type);
        if (mediaSessionType == MediaSessionType.MAIN) {
            ClosedCaptionManager.INSTANCE.setCcAvailable(true);
        }
        updateCCSettings();
    }

    /**
     * The pause is counted before the player check, so it is counted even when there is no player.
     */
    public void pausePlayback() {
        mainHandler.post(() -> {
            if (!loggingDisabled) {
                AppLogger.getLog().getMediaStats().updateCount("pause");
            }

            AppLogger.getLog().v(TAG, "pausePlayback()");
            if (player != null) {
                try {
                    player.pause();
                } catch (MediaException e) {
                    handleMediaError(e.getMessage(), e.getErrorNo(), null);
                }
            }
        });
    }

    @Override
    public void playbackInitiated(boolean p1, boolean p2) {

        fillMediaInfoLog(mediaLog);

        // Log initial media attributes
        if (!p2) {
            return;
        }

        if (loggingDisabled) {
            return;
        }

        AnalyticsTracker.resetMediaStatsInfo();
        AnalyticsTracker.updateMediaStartTimestamp();
        AnalyticsTracker.updateMediaStartPosition(String.valueOf(getContentPosition()));

        AppLogger.getLog().getMediaStats().resetMediaStatsInfo();

        AppLogger.getLog().getMediaStats().VideoStartPosition = String.valueOf(getContentPosition());
        AppLogger.getLog().getMediaStats().updateMediaStartedTimestamp();

    }

    @Override
    public void playerStatsEvent(VideoPlayerApi videoPlayerApi, MediaStats2 mgwMediaStats) {
        AppLogger.getLog().v(TAG, "onMediaStats() : stats = %s", mgwMediaStats.toString());
        mediaLog.setBytesReceived(mgwMediaStats.getBytesReceived());

        final String variant = mgwMediaStats.getVideoVariant();
        if (null != variant) {
            mediaLog.addVariant(variant, mgwMediaStats.getVideoBitrate());
            mediaLog.incrementVariant(variant, mgwMediaStats.getVideoBitrate(), mgwMediaStats.getAvgVideoBitrate());
        }

        notifyMediaStats(mgwMediaStats, mediaLog);
    }

    @Override
    public void preemptEvent(MediaEngine mediaEngine) {
        AppLogger.getLog().v(TAG, "preemptEvent()");
    }

    /**
     * Returns null when there is no player or the engine is not a VideoPlayerApi.
     */
    public List<MobiAudioTrack> queryAudioTrackList() {
        if (null != player && player instanceof VideoPlayerApi) {
            final VideoPlayerApi dashPlayer = (VideoPlayerApi) player;
            return dashPlayer.queryAudioTrackList();
        }
        return null;
    }

    @Nullable
    public String[] queryConnectionRecords() {
        return null != player ? player.QueryConnectionRecords() : new String[]{};
    }

    public List<TextTrack> queryTextTrackList() {
        if (null != player && player instanceof VideoPlayerApi) {
            final VideoPlayerApi dashPlayer = (VideoPlayerApi) player;
            return dashPlayer.queryTextTrackList();
        }
        return null;
    }

    public abstract void resumeLoggingPlayback();

    /**
     * Records the played duration and logs the end of the playback.
     */
    public void logPlaybackStop() {
        if (playStartTime > 0) {
            final long now = TimeUtils.getCurrentTimeMillis();
            accumulatedPlayTime += now - playStartTime;
            playStartTime = now;
        }

        long duration = accumulatedPlayTime;
        // The duration is written even when logging is disabled.
        mediaLog.setDuration(duration);

        if (loggingDisabled) {
            return;
        }

        if (mediaError) {
            AnalyticsTracker.updateEndReason("error");
            AppLogger.getLog().getMediaStats().setEndReason(MediaStats.EndReason.ERROR, mediaLog.getErrorCode());
        } else {
            AnalyticsTracker.updateEndReason("user");
            AppLogger.getLog().getMediaStats().setEndReason(MediaStats.EndReason.USER, "STOP");
        }

        final PlaybackReport log = mediaLog;
        // The end is reported only if this playback reached onPlaying and a report exists.
        if (playbackStarted && log != null) {
            List<String> val = getSkuIds();
            AnalyticsTracker.fillOfferInfoBySkuId(val);
            AppLogger.getLog().v(TAG, "log video stopped");

            AnalyticsTracker.updateMediaEndTimestamp();

            AppLogger.getLog().getMediaStats().updateMediaLastTimestamp();
            final String contentName = getContentName();

            final long duration1 = log.getDuration();

            AnalyticsTracker.updateMediaEndPosition(Long.toString(getContentPosition()));
            AppLogger.getLog().getMediaStats().VideoLastPosition = Long.toString(getContentPosition());
            AnalyticsTracker.updateMediaStartupTime(String.valueOf(log.getStartupTime()));
            AnalyticsTracker.updateConsumedMediaDuration(String.valueOf(duration1));
            AnalyticsTracker.updateBitRate(String.valueOf(log.getAvgBitrate()));
            AnalyticsTracker.updateBytesReceived(String.valueOf(log.getBytesReceived()));
            AnalyticsTracker.updateHighestVariant(log.getBestKnownVariant());
            AnalyticsTracker.updateFastForwardCount(String.valueOf(AppLogger.getLog().getMediaStats().FastForwardCount));
            AnalyticsTracker.updateRewindCount(String.valueOf(AppLogger.getLog().getMediaStats().RewindCount));
            AnalyticsTracker.updatePauseCount(String.valueOf(AppLogger.getLog().getMediaStats().PauseCount));

            AnalyticsTracker.fillBufferingInfo(String.valueOf(log.getTotalPlaybackBufferDuration()), String.valueOf(log.getPlaybackBufferCount()));
            AppLogger.getLog().getPlaybackBufferingInfo().update(log.getTotalPlaybackBufferDuration(), log.getPlaybackBufferCount());

            AppLogger.getLog().getMediaStats().update(log);

            AnalyticsTracker.logVideoEnd(contentName);

            // Media info is refreshed before the PlaybackEndedEvent is handled.
            fillMediaInfoLog(log);

            AppLogger.getLog().handleEvent(new PlaybackEndedEvent());

            // Counters are cleared only after they have been copied into the tracker and stats
            // above.
            AppLogger.getLog().getMediaStats().clearCounts();

            AnalyticsTracker.logVideoBufferingDuration(contentName, duration1);
            AnalyticsTracker.logVideoWatchDuration(contentName, duration1);
        }
    }

    @Override
    public void relinquishEvent(MediaEngine mediaEngine) {
        AppLogger.getLog().v(TAG, "relinquishEvent()");
    }

    public void removePlaybackListener(PlayerEventListener listener) {
        synchronized (playbackListeners) {
            playbackListeners.remove(listener);
        }
    }

    /**
     * Posted, so the main-thread rule of startPlayback holds. It resumes only from PAUSED; with no
     * player it restarts from lastStartPosition at rate 1; any other state does nothing.
     */
    public void resumePlayback() {
        mainHandler.post(() -> {
            AppLogger.getLog().v(TAG, "resumePlayback playbackInstance:{}", player);
            if (player != null && player.queryState() == PlayerState.PAUSED) {
                try {
                    player.resume();
                } catch (MediaException e) {
                    handleMediaError(e.getMessage(), e.getErrorNo(), null);
                }
            } else if (player == null) {
                startPlayback(lastStartPosition, 1.0f);
            }
        });
    }

    /**
     * Pass all Ad end event to registered listeners.
     */
    public void notifyAdEnd() {
        mainHandler.post(() -> {
            for (PlayerEventListener listener : playbackListeners) {
                listener.onADEnd();
            }
        });
    }

    /**
     * @param positionSecs seek position in seconds
     */
    public void seek(long positionSecs) {
        AppLogger.getLog().v(TAG, "called seek({}) seconds", positionSecs);

        if (player != null) {
            PlayerState state = player.queryState();
            if (state == PlayerState.PLAY || state == PlayerState.PAUSED) {
                try {
                    player.seek(positionSecs * 1000);
                    // The base and target are recorded only after the engine accepts the seek; the
                    // base is the last value getMediaTime cached, not a fresh read.
                    seekBase = lastMediaTime;
                    seekTarget = positionSecs;
                    AppLogger.getLog().v(TAG, "set seek position {} from {}", seekTarget, seekBase);
                } catch (MediaException e) {
                    handleMediaError(e.getMessage(), e.getErrorNo(), null);
                }
            }
        }
    }

    /**
     * The preference is stored first, so createPlayerConfig applies it to later players even when
     * no player exists now.
     */
    public void selectAudioTrack(MobiAudioTrack audio_Track) {
        PreferredTrackStore.INSTANCE.setPreferredTrackType(audio_Track);
        // Check for null because can not guarantee that the controller is in the PLAY or PAUSED state
        if (player != null && player instanceof VideoPlayerApi) {
            final VideoPlayerApi dashPlayer = (VideoPlayerApi) player;
            dashPlayer.selectAudioTrack(audio_Track);
        }
    }

    public void selectTextTrack(TextTrack textTrackName) {
        if (player != null && player instanceof VideoPlayerApi) {
            final VideoPlayerApi dashPlayer = (VideoPlayerApi) player;
            dashPlayer.selectTextTrack(textTrackName);
        }
    }

    /**
     * Volume is 0 when muted and 1 otherwise; without a player nothing changes.
     */
    public void setAudioMuteState(boolean isMuted) {
        AppLogger.getLog().v(TAG, "mute({})", isMuted);

        if (player != null) {
            if (isMuted) {
                player.setAudioVolume(0);
            } else {
                player.setAudioVolume(1);
            }
        }
    }

    public void setMediaSessionType(MediaSessionType mediaSessionType) {
        this.mediaSessionType = mediaSessionType;
    }

    public void setRecentsLogging(boolean enabled) {
        this.recentsLogging = enabled;
    }

    public final void setTimingLogger(TimingLogger logger) {
        timingLogger = logger;
    }

    /**
     * When blackout requires to be shown, {playableParams} are not changed at all.
     */
    public void startBlackout(@NonNull View rootView) {
        // When playing, the pause is posted, but onPaused runs at once, so play time stops and the
        // stream session is told right away.
        if (player != null && isPlaying()) {
            pausePlayback();
            onPaused(player);
        } else {
            playbackSpeed = 0f;
        }

        // The end reason is set even when logging is disabled.
        AppLogger.getLog().getMediaStats().setEndReason(MediaStats.EndReason.SYSTEM_INTERRUPT, "blackout_restrictions");
        AppLogger.getLog().d(TAG, "start black out in " + mediaSessionType);

        // The view swap runs on the main thread: an earlier blackout view is removed before the
        // new one is added at full size.
        mainHandler.post(() -> {
            if (blackoutView != null) {
                blackoutContainer.removeView(blackoutView);
            }

            blackoutView = rootView;
            blackoutView.setVisibility(View.VISIBLE);

            // A PIP session hides the video surface behind the blackout.
            if (mediaSessionType == MediaSessionType.PIP) {
                ((VideoView) blackoutContainer).getSurfaceView().setVisibility(View.INVISIBLE);
            }

            blackoutContainer.addView(
                    blackoutView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

            if (mediaSessionType == MediaSessionType.MAIN) {
                // Only a MAIN session reports that a blackout was shown.
                AppLogger.getLog().handleEvent(new BlackoutShownEvent(true));
            }
        });

    }

    /**
     * Starts from position 0 at the stored playbackSpeed and must also be called on the main
     * thread.
     */
    public final void startPlayback() {
        startPlayback(0, playbackSpeed);
    }

    public abstract PlayableParams createPlayableParams(long startPos);

    /**
     * Resumes only if paused. Unlike the view removal, the PIP surface is made visible again on
     * the calling thread.
     */
    public void stopBlackout() {
        AppLogger.getLog().d(TAG, "stop black out in " + mediaSessionType);

        if (player != null && isPaused()) {
            resumePlayback();
            onResumed(player);
        }

        if (mediaSessionType == MediaSessionType.PIP) {
            ((VideoView) blackoutContainer).getSurfaceView().setVisibility(View.VISIBLE);
        }

        mainHandler.post(() -> {
            if (blackoutView != null) {
                blackoutContainer.removeView(blackoutView);
                blackoutView = null;
            }
        });
    }

    /**
     * Exactly two codes count as recoverable; handleMediaError only logs them.
     */
    public boolean isRecoverableError(long errorCode) {
        return errorCode == MediaException.invalidRequestForState || errorCode == MediaException.stateChangeNotAllowed;
    }

    public void stopPlayback() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Inside this anonymous Runnable, this is the Runnable itself.
                AppLogger.getLog().v(TAG, "player instance {} " +
                        "stopPlayback() playbackInstance:{}", this, player);
                mediaLogTracker.cancelTask();
                // seekPending is cleared so getMediaTime stops checking for the seek to settle.
                seekPending = false;

                if (player != null) {
                    try {
                        // A failure to stop goes through handleMediaError; a non-recoverable code
                        // there posts handleMediaInternalError, which calls stopPlayback again.
                        player.stop();
                    } catch (MediaException e) {
                        AppLogger.getLog().d(TAG, e.getMessage());

                        handleMediaError(e.getMessage(), e.getErrorNo(), null);
                    }
                }

                // The params no longer point back at this controller after a stop.
                if (playableParams != null) {
                    playableParams.setPlaybackStatusListener(null);
                }
                AppLogger.getLog().i(TAG, "stopPlayback: unregistering token listener");
                // After this, token refreshes no longer reach the player.
                authController.unregisterTokenStatusListener(tokenListener);
            }
        });
    }

    /**
     * Pass all buffering start event to registered listeners.
     */
    public void notifyBufferingStart() {
        mainHandler.post(() -> {
            for (PlayerEventListener listener : playbackListeners) {
                listener.onBufferingStart();
            }
        });

    }

    /**
     * Only the first call stops playback; later calls do nothing.
     */
    public void terminate() {
        if (!terminated) {
            terminated = true;

            AppLogger.getLog().v(TAG, "terminate() calling stopPlayback()");
            stopPlayback();
        }
    }

    @Override
    public void trackSelectionEvent(VideoPlayerApi videoPlayerApi) {
        AppLogger.getLog().v(TAG, "trackSelectionEvent()");
    }


    public void handlePlaying() {
        AppLogger.getLog().d(TAG, "onPlaying()");
        started = true;

        // Startup time is measured only once per playback, e.g. started at 1000 ms and playing at
        // 3500 ms records 2500; zeroing it keeps later onPlaying calls from overwriting it.
        if (startupStartTime > 0) {
            mediaLog.setStartupTime(TimeUtils.getCurrentTimeMillis() - startupStartTime);
            startupStartTime = 0;
        }

        // start of the current played stretch
        playStartTime = TimeUtils.getCurrentTimeMillis();

        // Because playbackStarted is checked first, the subclass logging hook runs only on the
        // first onPlaying of a playback.
        if (!loggingDisabled && !playbackStarted) {
            resumeLoggingPlayback();
        }

        playbackStarted = true;
        // Lets getMediaTime start checking whether a recorded seek has settled.
        seekPending = true;
        mainHandler.post(() -> {
            for (PlayerEventListener listener : playbackListeners) {
                listener.onPlaying();
            }
        });
    }

    /**
     * Update CC Track selection based on settings
     */
    public void updateCCSettings() {
        AppLogger.getLog().d(TAG, "update CC Settings");
        if (player == null) {
            return;
        }
        final ClosedCaptionManager ccManager = ClosedCaptionManager.INSTANCE;

        final CaptionStyleOptions options = ccManager.getClosedCaptionSettings();

        try {
            if (ccManager.isClosedCaptionEnabled() && mediaSessionType == MediaSessionType.MAIN) {
                // set to enable closed caption
                player.enableCaptions(options);
            } else {
                // set to disable closed caption
                player.disableCaptions();
            }
        } catch (MediaException e) {
            handleMediaError(e.getMessage(), e.getErrorNo(), null);
        }
    }

    /**
     * Registered in createPlaybackInstance and unregistered in stopPlayback.
     */
    public final TokenListener tokenListener = new TokenListener() {


        @Override
        public void onTokenRefreshed(@NonNull TokenRefreshResult tokenResult) {
            final String newToken = authController.getAccessToken();
            getLogger().debug("attempting to set new access token on player");
            // The player is copied to a local, so the null check and the update use the same
            // reference even if the field changes.
            final MediaEngine capturedInstance = player;
            if (capturedInstance != null) {
                capturedInstance.updateAccessToken(newToken);
                getLogger().debug("access token set successful!");
            } else {
                getLogger().debug("could not set new access token! mPlayer == null!");
            }
        }
    };

    /**
     * Runs on the main thread when reached through handleMediaError. The error flag steers
     * logPlaybackStop; the user message is set only when a player and report exist.
     */
    public void handleMediaInternalError(String errorMessage, long errorCode) {

        AppLogger.getLog().e(TAG, "onMediaInternalError() : description = {} : errorCode = 0x{}", errorMessage, Long.toHexString(errorCode));

        mediaError = true;

        if (player != null && mediaLog != null) {
            mediaLog.setUserErrorMessage("Media playback error");
        }

        AppLogger.getLog().d(TAG, "onMediaInternalError() calling stopPlayback()");
        stopPlayback();
        removeBlackoutView();
    }

    /**
     * Wall-clock ms when the current played stretch began; 0 means no stretch is open.
     */
    public long playStartTime = 0;
    /**
     * Total ms played in this playback, reset by initMediaLog.
     */
    public long accumulatedPlayTime = 0;
    /**
     * Wall-clock ms when onStarted ran; 0 once handlePlaying has recorded the startup time.
     */
    public long startupStartTime = 0;

    /**
     * Used for the start and end positions sent to analytics and stats.
     */
    public abstract long getContentPosition();

    /**
     * Used to fill offer info when a playback end is reported.
     */
    public abstract List<String> getSkuIds();


    /**
     * This MUST be called at Main thread.
     *
     * @param startSeconds Seek position in seconds.
     */
    public final void startPlayback(long startSeconds, float rate) {

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("should only call startPlayback() from main thread");
        }

        started = false;
        AppLogger.getLog().v(TAG, "player instance {} startPlayback({}) playbackInstance:{}", this, startSeconds, player);

        final Activity activity = activityRef.get();
        // Nothing starts after terminate or once the activity is gone, so no audio focus is
        // requested and the params stay as they were.
        if (terminated || null == activity) {
            AppLogger.getLog().w(TAG, "startPlayback either terminated {} or has null activity {}", terminated, activity);
            return;
        }

        // The subclass builds the params; this controller is attached as their status listener
        // along with the session type.
        playableParams = createPlayableParams(startSeconds);

        playableParams.setPlaybackStatusListener(this);
        playableParams.setMediaSessionType(mediaSessionType);

        lastStartPosition = startSeconds;
        endOfMedia = false;

        if (mediaSessionType == MediaSessionType.MAIN) {
            // Only MAIN sessions take audio focus.
            audioFocusListener = new AudioFocusController(activity);
        }

        PlaybackStarter.startPlayback(activity, this, rate, playerType == PlayerType.HLS_EXO);
    }

    @Nullable
    public MediaEngine createPlaybackInstance(PlayableParams playableParams, float initialVolume) {

        final Activity activity = activityRef.get();
        final MediaInitParams initParams = getInitParams();

        if (initParams == null || playableParams.getSkuID() == null || activity == null) {
            return null;
        }

        try {
            // create player
            final ExoPlayerEngine exoPlayerEngine = MediaPlayerHelper.createPlayer(activity, playerType, this, createPlayerConfig(activity.getApplicationContext(), initParams, playableParams));

            this.player = exoPlayerEngine;
            exoPlayerEngine.setCurrentSKU(playableParams.getSkuID());

            final String url = resolveUrl(playerType, playableParams);

            initMediaLog(activity.getApplicationContext(), url, this.playableParams, playSessionId);

            // The report gets the pre-increment value; the stats session ID gets the incremented
            // one.
            playSessionId++;
            AppLogger.getLog().getMediaStats().updatePlaybackSessionID(playSessionId);
            onStarted();

            AppLogger.getLog().d(TAG, "Playing url: " + url);

            final VideoView playerView = (VideoView) blackoutContainer;

            // The seek position is clamped to zero and converted to milliseconds, e.g. -5 becomes
            // 0 and 30 becomes 30000.
            player.play(url, playerView, Math.max(0,(playableParams.getSeekPosition())) * 1000, 0);
            player.setAudioVolume(initialVolume);

            // The token and lifecycle listeners are registered only after play has started without
            // an exception.
            AppLogger.getLog().d(TAG, "registering token status listener");
            authController.registerTokenStatusListener(tokenListener);
            appLifecycle = AppManager.getAppLifecycle();
            appLifecycle.addListener(lifecycleListener);
        } catch (MediaException e) {
            handleMediaError(e.getMessage(), e.getErrorNo(), null);
            return null;
        }

        playbackInitiated(false, true);
        return player;

    }

    /**
     * Delivered to listeners on the main thread.
     */
    public void notifyAdBegin(final int adTimerSeconds) {
        mainHandler.post(() -> {
            for (PlayerEventListener listener : playbackListeners) {
                listener.onADBegin(adTimerSeconds);
            }
        });
    }

    /**
     * Runs on the engine's calling thread, not posted.
     */
    private void notifyPlaybackPosition(final long positionSecs) {
        for (PlayerEventListener listener : playbackListeners) {
            listener.onPlaybackPositionUpdate(positionSecs);
        }
    }

    /**
     * Added in createPlaybackInstance and removed in onStopped. Moving to the foreground resumes
     * logging only while paused.
     */
    public LifecycleListener lifecycleListener = new LifecycleListener() {
        @Override
        public void onForeground(boolean isConfigChange, boolean hasRestoredState) {
            if (isPaused()) {
                resumeLoggingPlayback();
            }
        }

        @Override
        public void onBackground(boolean isLauncher) {
            // Logs the stop for PLAY or PAUSED; logPlaybackStop keeps the clock running, so time
            // played after returning is not counted twice.
            final PlayerState state = player.queryState();
            if (state == PlayerState.PLAY || state == PlayerState.PAUSED) {
                // when this app went background, e.g., recents are called
                logPlaybackStop();
            }
        }
    };

    @Override
    public void onPaused(MediaEngine mediaEngine) {
        AppLogger.getLog().v(TAG, "onPaused ");
        onPaused();
    }

    /**
     * DASH_EXO uses the DASH URL manager and every other type uses the HLS one; returns "" when
     * the activity is gone.
     */
    public String resolveUrl(PlayerType playerType, PlayableParams params) throws MediaException {
        final Activity activity = activityRef.get();
        if (activity != null) {
            if (playerType == PlayerType.DASH_EXO) {
                return AppManager.getDependencyProvider().provideDashUrlManager()
                        .getUrlForParams(activity.getApplicationContext(), params);
            }
            return AppManager.getDependencyProvider().provideHlsUrlManager()
                    .getUrlForParams(activity.getApplicationContext(), params);
        }
        return "";
    }

    /**
     * Recoverable codes are logged and dropped. For the rest, the shared HTTP client is dropped on
     * the calling thread, which cancels in-flight requests for every controller; then the main
     * thread stops playback and notifies listeners.
     */
    public void handleMediaError(final String description, long errorCode, final String videoAssetName) {
        if (isRecoverableError(errorCode)) {
            AppLogger.getLog().w(TAG, "warning: recoverable exception happened: ", description, Long.toHexString(errorCode));
            return;
        }

        AppLogger.getLog().getMediaStats().updatePlaybackSessionID(playSessionId);

        resetHttpClient();

        mainHandler.post(() -> {
            handleMediaInternalError(description, errorCode);
            notifyMediaError(description, errorCode, videoAssetName);
        });

    }

    private void notifyMediaStats(final MediaStats2 mgwMediaStats, final PlaybackReport log) {

        mainHandler.post(() -> {
            for (PlayerEventListener listener : playbackListeners) {
                listener.onMediaStats(mgwMediaStats, log);
            }

        });
    }

    /**
     * The whole payload is logged before it is passed on.
     */
    private void notifyId3(final byte[] payload) {
        AppLogger.getLog().d(TAG, "onID3() : payload=" + Arrays.toString(payload));
        mainHandler.post(() -> {
            for (PlayerEventListener listener : playbackListeners) {
                listener.onID3(payload);
            }
        });
    }

    private void notifyErrorAlert(final ErrorAlert.Builder errorBuilder) {
        // No alert is shown when anonymous mode is allowed and the access token has expired.
        if (FeatureFlags.getAllowAnonymousMode() && authController.getHasExpiredAccessToken()) {
            return;
        }
        mainHandler.post(() -> {
            for (PlayerEventListener listener : playbackListeners) {
                listener.onErrorForAlert(errorBuilder);
            }
        });
    }

    private ExoPlayerOptions createPlayerConfig(final Context context, final MediaInitParams initParams,
                                                final PlayableParams playableParams) {
        // Context.getDir creates the private folder if it is missing.
        final String absolutePath = context.getDir("KeyFolder", Context.MODE_PRIVATE).getAbsolutePath();
        final WidevineConfig widevineConfig = new WidevineConfig(context,
                initParams.getProfileID(),
                initParams.getAppID(),
                absolutePath,
                initParams.getLMServer(),
                initParams.getRMServer(),
                initParams.getCarrier(),
                initParams.getProduct(),
                initParams.getAppVersion(),
                initParams.getAppVersion(),
                initParams.getDeviceType(),
                "https://" + initParams.getWidevineClientProxyHost());
        final ExoPlayerOptions config = new ExoPlayerOptions(widevineConfig, createPlayerLogger(), getHttpClient(context));
        // Hardware decoding is on only when the params prefer the hardware decoder.
        config.HW_DECODING = playableParams.getPreferredDecoder() == PlayableParams.PreferredDecoder.HARDWARE;
        config.setDisableSecureVideoDecoder(playableParams.disableSecureDecoder());
        config.enableAudioTrack(playableParams.isAudioEnabled());

        final MobiAudioTrack trackType = PreferredTrackStore.INSTANCE.getPreferredTrackType();

        // The stored audio preference and media policy are applied only when present.
        if (trackType != null) {
            config.setAudioTrackPreference(trackType);
        }

        final MediaPolicy mediaPolicy = playableParams.getMediaPolicy();
        if (mediaPolicy != null) {
            config.setMediaPolicy(mediaPolicy);
        }

        return config;
    }

    /**
     * Returns the shared HTTP client, building it on first use.
     */
    @NonNull
    private OkHttpClient getHttpClient(Context context) {
        if (sHttpClient == null) {
            // Built once and reused by every controller until resetHttpClient drops it;
            // reads time out after 5 s and connects after 20 s.
            final OkHttpClient.Builder builder = AppManager.getDependencyProvider().provideRestConnector().createHttpClientBuilder(context)
                    .readTimeout(5000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20000, TimeUnit.MILLISECONDS);

            // Boolean.TRUE.equals treats a null override as false, so curl logging stays off by
            // default.
            final Boolean shouldEnableCurlLogger = Boolean.TRUE.equals(PrefOverrides.DebugOverrides.extraLogs());
            if (!shouldEnableCurlLogger) {
                // drop the curl logging interceptor unless extra logs are enabled
                for (Interceptor interceptor : builder.interceptors()) {
                    if (interceptor instanceof CurlLoggerInterceptor) {
                        builder.interceptors().remove(interceptor);
                        // The loop stops right after removing, so it never goes on iterating a
                        // list it has just changed; only the first curl interceptor is removed.
                        break;
                    }
                }
            }
            sHttpClient = builder.build();
        }
        return sHttpClient;
    }

    /**
     * Cancels all requests of the shared HTTP client and drops it.
     */
    public void resetHttpClient() {
        if (sHttpClient != null) {
            // cancel any existing requests
            sHttpClient.dispatcher().cancelAll();
            // The next getHttpClient call builds a new client; since the field is static, this
            // affects every controller.
            sHttpClient = null;
        }
    }

    /**
     * Builds the alert through PlaybackUtils, passing whether logging is disabled.
     */
    public ErrorAlert.Builder createErrorBuilder(final String msg, final long error_code) {
        return PlaybackUtils.createErrorBuilder(msg, error_code, null, loggingDisabled);
    }

    /**
     * Requires playableParams to be set. Resolution is "SD" only when the aspect ratio equals
     * "4x3" ignoring case; any other value, including null, gives "HD".
     */
    public void fillMediaInfoLog(final PlaybackReport mediaReport) {
        if (loggingDisabled) {
            return;
        }

        final boolean isClosedCaptionEnabled = ClosedCaptionManager.INSTANCE.isClosedCaptionEnabled();
        final String audio = "English";
        final String stringId = playableParams.getSkuID();
        final String mediaPlayer = mediaReport.getMediaPlayer();
        final String mediaDecoder = mediaReport.getMediaDecoder();
        final String resolution = "4x3"
                .equalsIgnoreCase(playableParams.getMediaAspectRatio()) ? "SD" : "HD";
        final String playbackType = mediaReport.getUrl();
        final String mediaAspectRatio = playableParams.getMediaAspectRatio();
        final String connectorVersion = "MOBIDRM";
        final String profileVersion = "2.2";

        AnalyticsTracker.fillMediaInfo(String.valueOf(isClosedCaptionEnabled), audio,
                stringId, mediaPlayer, mediaDecoder, resolution, playbackType,
                mediaAspectRatio, connectorVersion, profileVersion);
        AppLogger.getLog().getMediaInfo().update(playableParams, mediaReport);
    }

    /**
     * Runs on the engine's calling thread, not posted.
     */
    private void notifyAudioTracksAvailable(final List<MobiAudioTrack> list, final MobiAudioTrack selected) {
        for (PlayerEventListener listener : playbackListeners) {
            listener.onAudioTracksAvailable(list, selected);
        }
    }

    /**
     * Resets both play-time counters and replaces the report, whose play count is the session
     * number passed in; the network subtype is taken at start.
     */
    public void initMediaLog(final Context context, final String url, final PlayableParams params, final int play_session_id) {
        accumulatedPlayTime = 0;
        playStartTime = 0;

        mediaLog = new PlaybackReport();
        mediaLog.setPlayCount(play_session_id);
        mediaLog.setUrl(url);
        final MediaConstants.MEDIA_TYPE mediaType = params.getMediaType();
        mediaLog.setMediaType(mediaType);
        final NetworkUtil.NetworkInfo state = NetworkUtil.getNetworkInfo(context);
        mediaLog.setNetworkStart(state.subTypeName);
        mediaLog.setUrl(url);
        mediaLog.setStartupTime(0);
        mediaLog.setDuration(0);
    }

    @Nullable
    public abstract String getPlayingItemId();

    @Override
    public void playerStatsEvent(MediaEngine mediaEngine, String stats) {
    }

}
