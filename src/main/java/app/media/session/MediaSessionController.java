package app.media.session;

import static com.symerex.client.connect.core.media.constants.MediaSessionType.MAIN;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.TimingLogger;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.android.exoplayer2.offline.FilterableManifest;
import com.google.android.exoplayer2.util.UriUtil;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.media.blackout.BlackoutAPI;
import com.symerex.client.connect.core.media.blackout.BlackoutOverlayView;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.core.media.session.State;
import com.symerex.client.mediaengine.PlayerState;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import app.navigation.deeplink.DeepLinkParams;
import app.navigation.deeplink.DeepLinks;
import app.epg.ChannelItem;
import app.content.catalog.AppUtils;
import app.logging.AppLogger;
import app.media.PlaybackUtils;
import app.media.blackout.BlackoutController;
import playback.gate.PlaybackGuard;
import f.f.a.c.b.x0.playback.PlaybackSession;
import f.f.a.c.b.x0.playback.SessionModelFetcher;
import app.playback.base.BasePlaybackController;
import app.playback.base.NoOpPlaybackListener;
import app.media.stats.PlaybackReport;
import app.device2.MobiAudioTrack;
import app.media.engine.stats.MediaStats2;
import app.util.StringUtils;
import app.util.TimeUtils;

import rx.Completable;
import rx.Emitter;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Main controller class that manages a single playback session for a piece of content by delegating
 * to the platform player or the SDK provided player.
 * The class coordinates player state and application state so that the application event is synced with its
 * states change and handles in-player blackout.
 */
public final class MediaSessionController {

  /**
   * Listener that can be used to be notified of changes to the player session itself (such as framework or SDK
   * generated callback).
   */
  public interface MediaSessionListener {

    /**
     * Called when playback has started for a newly-requested piece of playback.
     *
     * @param info information about the playback which started
     */
    default void onStarted(@NonNull PlaybackReport info) {
    }

    /**
     * Called when playback has stopped.
     */
    default void onStopped() {
    }

    /**
     * Called when ID3 metadata is found
     *
     * @param data raw ID3 payload
     */
    default void onID3(byte[] data) {
    }

    /**
     * Called when switching to blackout media or live
     *
     * @param alternate   the alternate channel
     * @param sessionType current session type
     * @param isBlackout  true for blackout and false for switching back to live
     */
    default void onBlackoutMediaSwitched(ChannelItem alternate,
                                         MediaSessionType sessionType, boolean isBlackout) {
    }

    /**
     * Called when playback is authorized and the player is about to be created.
     */
    default void onPlaybackAuthorized() {
    }

    /**
     * Called when start of seekable range is reached.
     */
    default void onStartOfMedia() {
    }

    /**
     * Called when end of media is reached.
     */
    default void onEndOfMedia() {
    }

    /**
     * Called when live program has already changed.
     */
    default void onLiveProgramChanged() {
    }

    /**
     * Called when live program is about to change, before {@link #onLiveProgramChanged()}.
     */
    default void onLiveProgramChanging() {
    }

    /**
     * Called when Media Stats updates.
     *
     * @param mediaStats Latest data from the player
     * @param report     Playback related data
     */
    default void onMediaStatsChange(MediaStats2 mediaStats, PlaybackReport report) {
    }

    /**
     * Playback position update
     *
     * @param positionSecs the current playback time
     */
    default void onPlaybackPositionUpdate(long positionSecs) {
    }

    /**
     * Notify player list of available audio tracks
     *
     * @param audioTracks       the complete list of available audio tracks
     * @param currentAudioTrack the currently selected audio track
     */
    default void onAudioTracksAvailable(List<MobiAudioTrack> audioTracks, @Nullable MobiAudioTrack currentAudioTrack) {
    }
  }

  /**
   * Constant field for logging
   */
  public static final String TAG = "MediaSession";
  public final WeakReference<Activity> activityRef;
  public final PlayerStatusListener playerListener;
  /**
   * The MediaSessionCompat backing this session
   */
  public final MediaSessionCompat mediaSession;
  public final MediaControllerCompat mediaController;
  public final LiveProgramMonitor autoResumeController;
  public final SessionStateManager stateMachine;
  public final LiveSkipHandler callback;
  public final LiveTimeshiftTracker timeshiftHelper;
  /**
   * Listeners may add or remove themselves while a dispatch is running.
   */
  public final Queue<MediaSessionListener> sessionListeners = new ConcurrentLinkedQueue<>();
  public MediaSessionRequest request;
  public LiveSkipListener startOverListener;
  public final MediaSessionType sessionType;
  /**
   * Used for monitor blackout events and display in-player blackout overlay
   */
  public BlackoutController blackoutManager;
  /**
   * Model of the current playback session.
   */
  public PlaybackSession playbackSessionModel;
  /**
   * The current player.
   */
  public BasePlaybackController player;
  /**
   * Container view that holds the player view.
   */
  public FrameLayout container;
  /**
   * Common playback options identify player behaviors
   */
  public PlaybackOptions playbackOptions = new PlaybackOptions();
  /**
   * Holds the only fetch in flight, and a newer fetch cancels it.
   */
  public Subscription fetchSubscription;
  /**
   * Used for dispatching callback to all registered {@link MediaSessionListener listener}
   */
  public final MediaSessionListener listenerProxy = (MediaSessionListener) Proxy
    .newProxyInstance(MediaSessionController.class.getClassLoader(),
                      new Class<?>[]{MediaSessionListener.class},
                      (proxy, method, args) -> {
                        // Every listener call returns null, so the proxy suits only the void
                        // callbacks of MediaSessionListener. The queue is a ConcurrentLinkedQueue,
                        // so a listener may add or remove listeners (as LiveSkipListener does)
                        // while a dispatch is running without a ConcurrentModificationException.
                        // An exception thrown by one listener surfaces wrapped in an
                        // InvocationTargetException and ends the loop, so the remaining listeners
                        // miss that call.
                        for (final MediaSessionListener listener : sessionListeners) {
                          method.invoke(listener, args);
                        }
                        return null;
                      });
  /**
   * Set once in release() and never reset.
   */
  public boolean released = false;
  public Subscription authorizeSubscription;
  public long startPositionSec = -1;

  /**
   * When a player exists, the error state is set only after that player has stopped. Blackout
   * monitoring is stopped immediately in both cases.
   */
  public final Action1<Throwable> errorHandler = error -> {
    AppLogger.getLog().w(TAG, "Got error {} current player {}", error, player);
    if (error != null) {
      error.printStackTrace();
    }

    if (player != null) {
      BasePlaybackController controller = player;
      // the error state is set once the player has stopped
      stopPlayerCompletable(controller).doOnTerminate(() -> getStateMachine().setError
      (error)).subscribe();
    } else {
      getStateMachine().setError(error);
    }
    //don't forget to clean
    blackoutManager.stop();
  };
  /**
   * initial player state
   */
  public PlayerState playerState = PlayerState.PLAY;

  public MediaSessionController(@NonNull Activity Activity, @NonNull FrameLayout container,
                                @NonNull String tag,
                                @Nullable LiveSkipHandler callback) {
    // Defaults to the MAIN session type.
    this(Activity, container, tag, MAIN, callback);
  }

  public MediaSessionController(@NonNull Activity Activity, @NonNull FrameLayout container,
                                @NonNull String tag,
                                MediaSessionType sessionType, @Nullable LiveSkipHandler callback) {
    this.container = container;
    this.sessionType = sessionType;
    // The activity is held weakly so the session does not keep it alive. Every entry point returns
    // early once it is gone.
    activityRef = new WeakReference<>(Activity);

    // Create a MediaSessionCompat
    final Context applicationContext = Activity.getApplicationContext();
    mediaSession = new MediaSessionCompat(applicationContext, tag);
    mediaSession.setMediaButtonReceiver(null);
    // Do not let MediaButtons restart the player when the app is not visible.
    // Be sure to call MediaSessionCompat.setCallback() to receive media events
    mediaSession.setCallback(new PlaybackSessionCallback(this, callback),
                             new Handler(Looper.getMainLooper()));
    // The status listener reports through the proxy, so player events reach every registered
    // session listener.
    playerListener = new PlayerStatusListener(applicationContext, this, listenerProxy);
    // Enable callbacks from TransportControls
    mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

    mediaController = new MediaControllerCompat(applicationContext, mediaSession);
    autoResumeController =
      new LiveProgramMonitor(applicationContext, this, mediaController, listenerProxy);
    stateMachine = new SessionStateManager(this);
    // The auto-resume monitor is the first listener and stays registered until release.
    addSessionListener(autoResumeController);

    blackoutManager =
      new BlackoutController(new PlaybackDataProvider(), new BlackoutCallback(), new
        BlackoutAPI(), applicationContext, getSessionType() == MAIN);
    timeshiftHelper = new LiveTimeshiftTracker(this);
    // This callback is unregistered in release().
    mediaController.registerCallback(blackoutManager.getStopOnErrorCallback());
    // PlaybackSessionCallback got the constructor argument directly. This field is read by
    // LiveSkipListener and may be null.
    this.callback = callback;
  }

  /**
   * The state is set to STOPPED only when an authorization was actually pending. Otherwise the
   * state is left unchanged.
   */
  private void cancelAuthorization() {
    if (authorizeSubscription != null) {
      authorizeSubscription.unsubscribe();
      authorizeSubscription = null;

      stateMachine.setState(State.STOPPED);
    }
  }

  private void clearSessionListeners() {
    sessionListeners.clear();
  }

  public static void dumpTimingLog(@Nullable final TimingLogger logger) {
    if (logger != null) {
      logger.dumpToLog();
    }
  }

  public void addSessionListener(MediaSessionListener listener) {
    sessionListeners.add(listener);
  }

  /**
   * Primary entry point for initiating playback. Playback sessions represent a single piece of content being
   * played at a given time and must be initiated using this controller. Calling this method with different
   * parameters than previous calls to it will cause current playback to stop and a new playback request to start.
   *
   * @param uri required; represents playback request. Contains the following params:
   *            <ul>
   *              <li>content type (live, vod/recording)</li>
   *              <li>reference ID of content to load (e.g. channel id, program id)</li>
   *              <li>catchup bit</li>
   *              <li>starting position, in seconds</li>
   *              <li>alternate media id</li>
   *            </ul>
   * @param options optional; additional metadata about this particular playback request, such as the initial
   *                volume, whether to publish metadata, a TimingLogger, the overridden switchgroup and decoder
   *                preferences.
   * @return true if the request was accepted; false if the session is released, the activity is gone or the
   * same content is already in a transition state
   */
  public boolean authorizeAndStartPlaybackForUri(@NonNull Uri uri,
                                                 @Nullable PlaybackOptions options) {
    // request, playbackOptions and the state machine are changed without locking, so every entry
    // must run on the main thread.
    if (Looper.getMainLooper() != Looper.myLooper()) {
      throw new IllegalStateException("must call authorizeAndStartPlaybackForUri from main thread");
    }
    AppLogger.getLog().d(TAG, "authorizeAndStartPlaybackForUri: {}", uri);
    final Activity activity = activityRef.get();
    // A request for the same content is rejected only while the state is a transition state. The
    // same content while PLAYING goes on and is restarted by startPlayback.
    if (
      isReleased()
        || activity == null
        || (isContentAlreadyInSession(uri) && stateMachine.getState().isTransitionState())
      ) {
      return false;
    }
    // The start-over listener of the previous request is detached before anything else, so it
    // cannot skip new content to live. The request and options below are replaced even if the live
    // path then returns false.
    detachStartOverListener();

    final MediaSessionRequest parsed = MediaSessionRequest.parse(uri);
    this.request = parsed;
    this.playbackOptions = null != options ? options : new PlaybackOptions();
    final TimingLogger logger = playbackOptions.getTimingLogger();
    // On TV, a plain live tune skips the metadata fetch. It plays from local EPG data first and
    // fetches the full model after the player starts. seekPositionSec is -1 only when the URI
    // carries -1 explicitly, because a missing parameter parses to 0.
    if (AppManager.isTVDevice()
      && parsed.mediaType == MediaConstants.MEDIA_TYPE.LIVE
      && parsed.seekPositionSec == -1) {
      if (logger != null) {
        logger.addSplit("parsed uri");
      }
      return startLivePlayback(parsed, logger);
    }
    // The start-over listener is attached only on the non-fast path. TV live tunes without a seek
    // position never get one.
    if (this.playbackOptions.isStartOver() || this.request.catchup) {
      this.startOverListener = new LiveSkipListener();
      addSessionListener(startOverListener);
    }
    // Playback starts only once the full session model is stored. If the request changes before
    // the fetch completes, startPlayback is never called for this one.
    fetchSessionModel(activity, parsed, () -> startPlayback(logger, null));
    return true;
  }

  /**
   * Reduced options for non-main sessions. Only the switchgroup and the decoder preference are
   * carried over from the current options.
   */
  private PlaybackOptions createPlaybackOptions() {
    String switchgroup = playbackOptions.overrideSwitchgroup();
    return new PlaybackOptions()
      .publishMetadata(false)
      .useStreamManager(false)
      .enableSeek(false)
      .addToRecents(false)
      .enableAudioTrack(false)
      .overrideSwitchgroup(switchgroup)
      .preferredDecoder(playbackOptions.preferredDecoder())
      .disableSecureDecoder(true)
      .disableLogging(true);
  }

  /**
   * @return the request's alternateMediaId if request is initialized, otherwise empty String.
   */
  public String getAlternateMediaId() {
    // Never null, because parse() stores "" for a missing alternate media id.
    return null != request ? request.alternateMediaId : "";
  }

  /**
   * Gets audio tracks.
   *
   * @return the audio tracks
   */
  public List<MobiAudioTrack> getAvailableAudioTracks() {
    if (null != player) {
      return player.getAudioTracks();
    } else {
      return Collections.emptyList();
    }
  }

  /**
   * Gets current audio track.
   *
   * @return the current audio track
   */
  @Nullable
  public MobiAudioTrack getCurrentAudioTrack() {
    if (null != player) {
      return player.getCurrentAudioTrack();
    }
    return null;
  }

  /**
   * @return the manifest live point of the current live playback, otherwise -1
   */
  public long getCurrentPlayingLivePointSec() {
    // Returns -1 when there is no player or the current model is not live.
    if (player != null) {
      final PlaybackSession session = playbackSessionModel;
      if (session != null && session.getMediaType() == MediaConstants.MEDIA_TYPE.LIVE) {
        return player.getManifestLivePointSec();
      }
    }
    return -1L;
  }

  /**
   * @return the player's connection records, one per line, or "{}" when there are none
   */
  public String getFormattedConnectionRecords() {
    final BasePlaybackController currentPlayer = player;
    if (currentPlayer != null) {
      final String[] records = currentPlayer.queryConnectionRecords();
      if (StringUtils.isValid(records)) {
        StringBuilder builder = new StringBuilder();
        for (String record : records) {
          builder.append('\n');
          builder.append(record);
        }
        return builder.toString();
      }
    }
    // Returns "{}" when there is no player or no valid records. Otherwise each record is preceded
    // by a newline, so ["a","b"] gives "\na\nb".
    return "{}";
  }

  @Nullable
  public FilterableManifest getManifest() {
    final BasePlaybackController currentPlayer = player;
    if (currentPlayer != null) {
      return currentPlayer.getManifest();
    }
    return null;
  }

  @NonNull
  public MediaControllerCompat getMediaController() {
    return mediaController;
  }

  @Nullable
  public PlaybackSession getPlaybackSessionModel() {
    return playbackSessionModel;
  }

  public MediaSessionCompat.Token getSessionToken() {
    return mediaSession.getSessionToken();
  }

  @NonNull
  public MediaSessionType getSessionType() {
    return sessionType;
  }

  @NonNull
  public LiveTimeshiftTracker getTimeshiftHelper() {
    return timeshiftHelper;
  }

  private SessionStateManager getStateMachine() {
    return stateMachine;
  }

  /**
   * Tests whether a given piece of content is already within the current session.
   *
   * @param uri identifier for the content
   * @return whether a given piece of content is already within the current session
   */
  public boolean isContentAlreadyInSession(@NonNull Uri uri) {
    final MediaSessionRequest parsed = MediaSessionRequest.parse(uri);
    if (parsed.isSameRequest(this.request) && stateMachine.getState() != State.STOPPED) {
      AppLogger.getLog()
        .v(TAG, "playback request for ref id {}, already in progress", parsed.refId);
      return true;
    }
    return false;
  }

  /**
   * @return true if within blackout period
   */
  public boolean isCurrentlyInBlackout() {
    return blackoutManager.isBlackoutActive();
  }

  public boolean isProgramBlackedOut() {
    return blackoutManager.isProgramBlackedOut();
  }

  private boolean isReleased() {
    return released;
  }

  /**
   * release() is idempotent, and once released no new request is accepted. Listeners are cleared
   * right after the stop is requested, so callbacks the player fires later are not dispatched to
   * them.
   */
  public void release() {
    // Double released catch.
    if (!released) {
      released = true;

      blackoutManager.release();
      mediaController.unregisterCallback(blackoutManager.getStopOnErrorCallback());

      if (player != null) {
        // With a player, the stop is requested asynchronously. A pending authorization is
        // cancelled in both cases.
        cancelAuthorization();
        stopPlayerCompletable(player).subscribe();
      } else {
        cancelAuthorization();
      }
      clearSessionListeners();
      mediaSession.release();
      mediaSession.setCallback(null);
      // The container is dropped here. New players cannot be created afterwards because released
      // requests are refused.
      container = null;
    }
  }

  public void removeSessionListener(MediaSessionListener listener) {
    sessionListeners.remove(listener);
  }

  private Completable createAfterPlaybackCompletable(Activity activity,
                                                     PlaybackSession
                                                       playbackSession) {
    // The third argument is true only on non-TV devices.
    Completable completed = Completable.complete();

    // The after-playback screen is skipped while the EAN force tuner is active.
    return playbackOptions.isEANForceTunerActivated() ?
      completed :
      new PlaybackGuard()
        .afterPlaybackScreenCompletable(activity,
                                        playbackSession,
                                        !AppManager.isTVDevice());

  }

  /**
   * Authorizes and starts a new playback request, or stops the existing playback and starts again
   */
  private void startPlayback(final TimingLogger logger, final Action0 callback) {
    final Activity activity = activityRef.get();
    if (activity == null) {
      return;
    }

    // A request that carries an alternate media id is itself a blackout switch, so blackout
    // monitoring keeps running. Any other request stops it.
    final String alternateId = request.uri.getQueryParameter(DeepLinkParams.ALTERNATE_MEDIA_ID);
    if (StringUtils.isEmpty(alternateId)) {
      blackoutManager.stop();
    }

    final Action0 after = (callback != null) ? callback : Actions.empty();
    if (playbackSessionModel.getMediaType() == MediaConstants.MEDIA_TYPE.LIVE) {
      ChannelItem channel = playbackSessionModel.getCurrentPlayingItem().getChannelData();
      AppLogger.getLog()
        .v(
          TAG,
          "in state {}, request to play ref id {} media id {} (Channel {} - {}), current " + "player" + " {}",
          stateMachine,
          channel.getId(),
          channel.getMediaId(),
          channel.getChannelNumber(),
          channel.getName(),
          player
        );
    }
    // STOPPED and AUTHORIZING_PLAYBACK start a new authorization. STARTING_PLAYBACK and PLAYING
    // stop the player and then re-enter this method. Any other state drops the request, and
    // `callback` is not run.
    switch (stateMachine.getState()) {
      case STOPPED:
      case AUTHORIZING_PLAYBACK:
        // start new playback request
        final PlaybackSession session = playbackSessionModel;
        stateMachine.setState(State.AUTHORIZING_PLAYBACK);
        authorizeSubscription =
          createAfterPlaybackCompletable(activity, session)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> {
                         // A cancel or a newer request may have moved the state away from
                         // AUTHORIZING_PLAYBACK while the guard was running. In that case the
                         // result is discarded.
                         if (stateMachine.getState() != State.AUTHORIZING_PLAYBACK) {
                           // request already canceled, ignore authorization success
                           authorizeSubscription = null;
                         } else {
                           // The session model was replaced while authorizing, so this
                           // authorization is for stale content and no player is created.
                           if (!isSameSession(session)) {
                             return;
                           }
                           if (logger != null) {
                             logger.addSplit("playback authorized");
                           }
                           listenerProxy.onPlaybackAuthorized();
                           // seekPositionSec is read from the request current at completion time,
                           // not the one at subscription time.
                           createPlayer(activity, session, request.seekPositionSec)
                             .doOnCompleted(() -> {
                               final PlaybackSession currentPlaybackSession = playbackSessionModel;
                               // Non-live content resumed from the background starts paused. Live
                               // content always plays.
                               if (currentPlaybackSession != null
                                 && MediaConstants.MEDIA_TYPE.LIVE
                                 != currentPlaybackSession.getMediaType() &&
                                 this.playbackOptions.isResumingFromBackground()) {
                                 mediaController.getTransportControls().pause();
                               }
                               final PlaybackSession playbackSessionModel1 = playbackSessionModel;
                               // The last-viewed channel is saved only for the MAIN session and
                               // never for recordings. Blackout monitoring starts only when the
                               // channel is known to the EPG loader.
                               if (playbackSessionModel1 != null
                                 && (playbackSessionModel1.getMediaType() == MediaConstants.MEDIA_TYPE.LIVE
                                 || playbackSessionModel1.getCurrentPlayingItem().representsLiveProgram())) {
                                 String channelId =
                                   playbackSessionModel1.getCurrentPlayingItem().getChannelId();
                                 ChannelItem channel = AppManager.getModels()
                                   .getEpgDataLoader()
                                   .getChannel(channelId);
                                 if (channel != null) {

                                   if (sessionType == MAIN &&
                                     playbackSessionModel1.getMediaType() != MediaConstants.MEDIA_TYPE.RECORDING) {
                                     AppUtils.saveLastViewedChannel(channel);
                                   }
                                   blackoutManager.start(channel);
                                 }
                               }
                               if (logger != null) {
                                 logger.addSplit("invoke playback start for new playback");
                               }
                             })
                             .subscribe(after, errorHandler);
                         }
                       },
                       errorHandler);
        break;

      case STARTING_PLAYBACK:
      case PLAYING:
        // stop existing playback, then re-initiate
        stateMachine.setState(State.RESTARTING_PLAYBACK);

        if (logger != null) {
          logger.addSplit("request stop existing playback");
        }
        // The session's status listener is detached before the stop, so the old player's stop is
        // not reported to session listeners as the end of playback.
        this.player.removePlaybackListener(this.playerListener);
        stopPlayerCompletable(this.player)
          .doOnCompleted(() -> {
            if (logger != null) {
              logger.addSplit("stopped existing playback");
            }
          })
          .subscribe(() -> {
            // The state is set to STOPPED either way, but playback is restarted only if it is
            // still RESTARTING_PLAYBACK. If a release, error or newer request changed the state
            // during the stop, this restart is dropped.
            final State previousState = stateMachine.getState();
            stateMachine.setState(State.STOPPED); // clear state before restarting playback
            if (previousState == State.RESTARTING_PLAYBACK) {
              startPlayback(logger, after);
            }
          }, errorHandler);
        break;
      default:
        break;
    }
  }

  /**
   * Returns false when the activity is gone or the channel is unknown to the EPG loader. A current
   * program is looked up only for channels with a DAI media class, otherwise it is null.
   */
  private boolean startLivePlayback(@NonNull final MediaSessionRequest request,
                                    @Nullable final TimingLogger logger) {
    final Activity activity = activityRef.get();
    if (activity == null) {
      return false;
    }
    final ChannelItem channel = AppManager.getModels()
      .getEpgDataLoader()
      .getChannel(request.refId);
    if (channel == null) {
      return false;
    }
    final ProgramData program = StringUtils.isValid(
      channel.getDaiMediaClass()) ?
      AppManager.getModels().getEpgDataLoader()
        .getLiveProgramForChannelFromDB(channel.getId()) : null;
    PlaybackSession session = SessionModelFetcher.
      createLivePlaybackSessionModel(channel, program);
    // Old metadata is cleared so it is not published for the new channel before the full model
    // arrives.
    new SessionMetadataHelper().clearMetadata(mediaSession);
    this.playbackSessionModel = session;
    // After the player starts, the full model is fetched only to update the media session, with
    // nothing run afterwards.
    startPlayback(logger, () -> fetchSessionModel(activity, request, null));
    return true;
  }

  public void fetchSessionModel(@NonNull final Context context,
                                @NonNull final MediaSessionRequest request,
                                @Nullable final Action0 runWhenFetched) {
    // The model at fetch start is captured. If another path replaces the model during the fetch,
    // the fetched one is dropped rather than overwriting it.
    final PlaybackSession oldSessionModel = this.playbackSessionModel;
    // Only one fetch is kept in flight, and a newer fetch cancels the previous one.
    if (this.fetchSubscription != null) {
      this.fetchSubscription.unsubscribe();
    }
    this.fetchSubscription =
      loadSessionModelAndBitmap(context,
                                request.mediaType,
                                request.refId,
                                request.catchup,
                                request.uri)
        .doOnSubscribe(
          () -> AppLogger.getLog()
            .v(TAG, "fetching full session model for ref id {}", request.refId))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(fetched -> {
                     if (isReleased()) {
                       AppLogger.getLog().v(
                         TAG,
                         "current session {} is already released. cancel playback flow.",
                         this);
                     } else {
                       final PlaybackSession fetchedSessionModel = fetched.first;
                       // Three outcomes follow: the request changed (drop), the model was replaced
                       // meanwhile (drop), or store the model and run `runWhenFetched`.
                       if (!request.isSameRequest(this.request)) {
                         AppLogger.getLog().v(
                           TAG,
                           "Current parameters have changed (ref id {}) fetched session model ref " +
                           "id " +
                           "{} - not storing fetched session model",
                           request.refId,
                           fetchedSessionModel != null &&
                             fetchedSessionModel.getCurrentPlayingItem() != null ?
                             fetchedSessionModel.getCurrentPlayingItem().getId() : null);
                       } else if (!isSameSession(oldSessionModel) && this.playbackSessionModel != null) {
                         AppLogger.getLog().v(
                           TAG,
                           "Drop current program for new request: old Ref Id: {}, current Ref Id:{} ",
                           oldSessionModel != null ? oldSessionModel.getRefId() : "null",
                           this.playbackSessionModel.getRefId());
                       } else {
                         this.playbackSessionModel = fetchedSessionModel;
                         if (playbackSessionModel != null &&
                           playbackSessionModel.getMediaType() == MediaConstants.MEDIA_TYPE.LIVE) {
                           ChannelItem channel =
                             playbackSessionModel.getCurrentPlayingItem().getChannelData();
                           AppLogger.getLog().v(
                             TAG,
                             "Stored playback session model for ref id {} media id {} " +
                               "(Channel {} - {})",
                             channel.getId(),
                             channel.getMediaId(),
                             channel.getChannelNumber(),
                             channel.getName());
                         }
                         updateMediaSession(fetched.second);
                         if (runWhenFetched != null) {
                           runWhenFetched.call();
                         }
                       }
                     }
                   },
                   errorHandler);
  }

  /**
   * Create a Completable that stops a current player and reports when the player has completely
   * stopped.
   *
   * @param player player to stop
   * @return Completable that completes when player has transitioned to STOPPED state
   */
  public Completable stopPlayerCompletable(BasePlaybackController player) {
    return Observable.<Void>create(emitter -> {
      // The completion listener is registered before stopPlayback(), so a stop reported during
      // that call is still seen. Only completion is emitted, never items, so BackpressureMode.NONE
      // is enough.
      player.addPlaybackListener(new PlayerCompletionListener(this, player, emitter));
      player.stopPlayback();
    }, Emitter.BackpressureMode.NONE).toCompletable();
  }

  private Completable createPlayer(final Activity activity,
                                   final PlaybackSession playbackSession,
                                   final int seekPosition) {
    AppLogger.getLog().v(TAG, "creating {} player", playbackSession.getMediaType());
    int actualStartPos = translateStartPosition(playbackSession, seekPosition);
    if (!this.playbackOptions.isStartOver() &&
      playbackSession.getMediaType() == MediaConstants.MEDIA_TYPE.RECORDING &&
      playbackSession.isCatchup()) {
      final ContentData program = playbackSession.getCurrentPlayingProgram();
      final String channelId = program.getProgramData().channel_id;
      final ChannelItem channel =
        AppManager.getModels().getEpgDataLoader().getChannel(channelId);
      if (channel == null) {
        throw new IllegalArgumentException("Channel id (" + channelId + ") is not valid.");
      }

      final Recording recording = playbackSession.getPlayingRecordingItem();
      final long liveWindowMediaStartTime =
        timeshiftHelper.getInitialPlaybackPositionForLiveChannel(channel);
      final long expectedMediaStartTime =
        Math.max(liveWindowMediaStartTime,
                 timeshiftHelper.getTimeshiftBufferAbsStartTimeSecs(channel));

      // actualStartPos is an absolute time here, from translateRecordingStartPosition. If the
      // start falls at or after the earliest point still available on the live channel (the later
      // of the live-window start and the timeshift buffer start), and the recording is ongoing on
      // a program that is live now, the same moment is played from the live stream instead.
      // Example: window start 1000, buffer start 1200, start 1500 gives a switch to live.
      if (actualStartPos >= expectedMediaStartTime &&
        null != recording &&
        "ongoing".equalsIgnoreCase(recording.recording_status) &&
        program.representsLiveProgram()) {
        // if not start over and trying to play something which is past the live window's
        // start point and is currently airing, then do the on-time switch:
        stateMachine.setState(State.STOPPED);
        final ProgramData liveProgram = program.getProgramData();
        AppLogger.getLog().d(TAG, "Switching to live");
        // The state is set to STOPPED first so the request made by switchToLive is taken as a
        // fresh start. The Completable returned below finishes at once without creating a player
        // here.
        switchToLive(liveProgram, actualStartPos);
        return Completable.complete();
      }
    }

    // destroy existing player
    if (this.player != null) {
      // The old player's listeners are cleared so its late callbacks no longer reach this session.
      this.player.clearPlaybackListeners();
    }

    this.player =
      PlayerFactory.createPlayer(activity, container, playbackSession,
                                 this.playbackOptions, sessionType, this);
    this.player.addPlaybackListener(playerListener);
    final float initialVolume = playbackOptions.getInitialVolume();
    final TimingLogger logger = playbackOptions.getTimingLogger();
    AppLogger.getLog().v(TAG, "created player {}, starting playback", player);
    // STARTING_PLAYBACK is set before starting, so a new request during startup takes the
    // stop-and-restart path.
    this.stateMachine.setState(State.STARTING_PLAYBACK);
    return startPlayerCompletable(this.player, actualStartPos, initialVolume, logger)
      .doOnCompleted(() -> dumpTimingLog(logger));
  }

  /**
   * Completes on the first onPlaying() that follows an onBufferingStart(), and also completes
   * normally on an internal error or a stop. Callers therefore get no error signal from this
   * Completable and must check the player state themselves.
   */
  public static Completable startPlayerCompletable(final BasePlaybackController player,
                                                   final int actualStartPos,
                                                   final float initialVolume,
                                                   final TimingLogger logger) {
    return Observable.<Void>create(emitter -> {
      // start intended playback
      player.setTimingLogger(logger);
      player.startPlayback(actualStartPos, initialVolume);
      player.addPlaybackListener(new NoOpPlaybackListener() {
        // playback counts as started only after the initial buffering event
        boolean bufferingStarted = false;

        @Override
        public void onBufferingStart() {
          bufferingStarted = true;
        }

        @Override
        public void onMediaInternalError(@NonNull String serviceMsg,
                                         long errorCode,
                                         @NonNull String serviceId) {
          AppLogger.getLog().w(TAG,
                               "Got onError() for player {} while trying to start playback - "
                                 + "error description: {}, error code: {}",
                               player,
                               serviceMsg,
                               errorCode);
          player.removePlaybackListener(this);
          emitter.onCompleted();
        }

        @Override
        public void onPlaying() {
          AppLogger.getLog().v(TAG, "Got onPlaying() for player {}", player);
          // An onPlaying() that arrives before any buffering event is ignored, and the listener
          // stays attached.
          if (bufferingStarted) {
            AppLogger.getLog()
              .v(TAG, "initial buffering event already received, playback " +
                "started");
            player.removePlaybackListener(this);
            emitter.onCompleted();
          }
        }

        @Override
        public void onStopped() {
          AppLogger.getLog()
            .w(TAG, "Got onStopped() for player {} while trying to start playback",
               player);
          player.removePlaybackListener(this);
          emitter.onCompleted();
        }
      });
    }, Emitter.BackpressureMode.NONE).toCompletable();
  }

  /**
   * When starting playback, translate the seek position (if needed) based on content type
   *
   * @param playbackSession metadata for new playback session
   * @param startPosition   raw start position parsed from URI
   * @return translated start position
   */
  public static int translateStartPosition(final PlaybackSession playbackSession,
                                           final int startPosition) {
    // Switching on a null media type, which parse() yields when the URI has none, throws a
    // NullPointerException.
    switch (playbackSession.getMediaType()) {
      case VOD:
        long vodStartPos = startPosition;
        final long durationMs = playbackSession.getCurrentPlayingItem().getDuration();
        // VOD positions are clamped to [0, duration - 1] using getDuration(). Example: start 7200
        // with duration 3600 gives 3599, and -5 gives 0.
        if (vodStartPos >= durationMs) {
          vodStartPos = durationMs - 1;
        }
        if (vodStartPos < 0) {
          vodStartPos = 0;
        }
        return (int) vodStartPos;

      case RECORDING:
        // translate recording player start position to actual absolute start position
        final ContentData catchupProgram = playbackSession.getCurrentPlayingProgram();
        final ProgramData liveProgram = catchupProgram.getProgramData();
        final Recording recording = playbackSession.getCurrentPlayingRecording()
          .getRecordingData();
        int actualStartPos;
        // Recordings translate to recording_start_time + offset, falling back to the program start
        // when there is no recording data. Negative offsets are treated as 0. Example: recording
        // start 1000, offset 50 gives 1050.
        if (recording != null) {
          actualStartPos = translateRecordingStartPosition(recording,
                                                           Math.max(0, startPosition));
        } else {
          actualStartPos = translateLiveStartPosition(liveProgram,
                                                      Math.max(0, startPosition));
        }
        AppLogger.getLog().v(TAG,
                             "translated recording start position to {}",
                             actualStartPos);
        return actualStartPos;

      case LIVE:
        // live streams are only translated when a start position and a current program are present
        if (startPosition >= 0 &&
          playbackSession.getCurrentPlayingProgram() != null) {
          final ProgramData program =
            playbackSession.getCurrentPlayingProgram().getProgramData();
          final int actualTimestamp = translateLiveStartPosition(program, startPosition);
          AppLogger.getLog().v(TAG,
                               "translated live start position to {}",
                               actualTimestamp);
          return actualTimestamp;
        }
        // fallthrough
      case EXTERNAL_URL:
        break;
      default:
        throw new IllegalArgumentException("Unknown player type");
    }
    return 0;
  }

  public static int translateLiveStartPosition(@NonNull final ProgramData program,
                                               int startPos) {
    // The offset is clamped to one second before the program end. Example: start_time 1000,
    // duration 1800, startPos 2000 gives min(2000, 1799) + 1000 = 2799.
    final long clampedPos = Math.min(startPos, program.duration - 1L);

    return (int) (program.start_time + clampedPos);
  }

  public static int translateRecordingStartPosition(@NonNull final Recording recording,
                                                    int startPos) {
    // Same clamping as for live programs, but using the recording's duration and start time.
    final long clampedPos =
      Math.min(startPos, AppUtils.getRecordingDuration(recording).longValue() - 1L);
    return (int) (recording.recording_start_time + clampedPos);
  }

  public void switchToLive(@NonNull final ProgramData liveProgram,
                           final long absoluteStartPosition) {
    //seek to the same spot in the live stream:
    AppLogger.getLog().v(TAG,
                         "Switch to live: seek to absolute timestamp {} (current time is " +
                           "{})",
                         absoluteStartPosition,
                         TimeUtils.getCurrentTimeSeconds());

    // The absolute time is turned back into an offset from the program start. Example: start_time
    // 1000, absolute 1300 gives seek 300.
    final Uri uri = DeepLinks.getTVPlaybackUri(
      MediaConstants.MEDIA_TYPE.LIVE,
      MediaConstants.MEDIA_CLASS.TV.toString(),
      liveProgram.channel_id,
      absoluteStartPosition - liveProgram.start_time);
    // The old player's state is kept so the new live playback can start in the same play/pause
    // state. The current options are reused.
    if (player != null) {
      setPlayerState(player.getPlayerState());
    }
    authorizeAndStartPlaybackForUri(uri, playbackOptions);
  }

  /**
   * Load complete metadata for a piece of content, along with a bitmap representation of the
   * primary thumbnail associated with it. This metadata is used when setting up the playback
   * session state for video playback.
   *
   * @param mediaType   {@link MediaConstants.MEDIA_TYPE} for this piece of content
   * @param refId       reference id for the piece of content, which identifies it
   * @param isCatchup   whether this content is catchup
   * @param originalUri raw uri used for playback
   * @return Bind of {@link PlaybackSession} and {@link Bitmap}
   */
  private Single<Pair<PlaybackSession, Bitmap>> loadSessionModelAndBitmap(
    @NonNull final Context context,
    @NonNull final MediaConstants.MEDIA_TYPE mediaType,
    @NonNull final String refId,
    final boolean isCatchup,
    @NonNull final Uri originalUri) {
    // Catchup requests load by ref id only, and the media type and URI are not used.
    if (isCatchup) {
      return new SessionMetadataHelper().loadCatchupSession(context, refId);
    } else {
      return new SessionMetadataHelper().loadPlaybackSession(context,
                                                             mediaType,
                                                             refId,
                                                             originalUri);
    }
  }

  /**
   * Update the media session information for the current session model
   */
  private void updateMediaSession(final Bitmap primaryBitmapView) {
    // Visual seek loading is started only on TV when seeking is supported. Session time is
    // refreshed only while PLAYING. Metadata is published only when the options ask for it.
    final Activity Activity = activityRef.get();
    if (Activity == null) {
      return;
    }

    if (stateMachine.seekSupported() && AppManager.isTVDevice()) {
      playbackSessionModel.startVisualSeekLoad(Activity, mediaSession.getSessionToken());
    }
    if (stateMachine.getState() == State.PLAYING) {
      stateMachine.updateAndroidMediaSessionTime();
    }
    // publish updated session information, including playback state and metadata
    if (playbackOptions.isPublishMetadata()) {
      new SessionMetadataHelper().updateMetadata(mediaSession,
                                                 playbackSessionModel,
                                                 primaryBitmapView);
    }
  }

  /**
   * Checks whether playback session is the same or not
   *
   * @param sessionModel playback session refs
   * @return true when same, otherwise false
   */
  private boolean isSameSession(PlaybackSession sessionModel) {
    // Identical references, including both null, count as the same. For a catchup current model,
    // only a catchup model with the same program id matches. Otherwise media type and ref id must
    // both match.
    PlaybackSession currSessionModel = playbackSessionModel;
    if (currSessionModel == sessionModel) {
      return true;
    }
    if (currSessionModel == null || sessionModel == null) {
      return false;
    }

    //The current playback session has not been updated yet so check the program of the item
    //against the new one to figure out if the catchup content has changed
    if (currSessionModel.isCatchup()) {

      ContentData sessionProgram = sessionModel.getCurrentPlayingProgram();
      //If the new one is not catchup it has changed, if it is catchup, but has a different
      //program id it has changed
      return sessionModel.isCatchup() && currSessionModel.getCurrentPlayingProgram()
        .getId()
        .equals(sessionProgram.getId());

    } else {
      //Compare the media type and refId to determine if it is the same
      return currSessionModel.getMediaType() == sessionModel.getMediaType() &&
        currSessionModel.getRefId().equals(sessionModel.getRefId());
    }
  }

  /**
   * Enable or disable auto resume.
   *
   * @param isEnabled {@code true} to enable auto resume, {@code false} to disable auto resume
   */
  public void setAutoResume(boolean isEnabled) {
    autoResumeController.setAutoResumeEnabled(isEnabled);
  }

  public void stopBlackoutTimer() {
    blackoutManager.stop();
  }

  public PlayerState getPlayerState() {
    return playerState;
  }

  public void setPlayerState(PlayerState playerState) {
    this.playerState = playerState;
  }

  private void detachStartOverListener() {
    if (this.startOverListener != null) {
      removeSessionListener(this.startOverListener);
      this.startOverListener = null;
    }
  }

  /**
   * Container class for all request data needed to start new playback
   */
  public static class MediaSessionRequest {
    public MediaConstants.MEDIA_TYPE mediaType;
    public String refId;
    public boolean catchup;
    public int seekPositionSec;
    public Uri uri;
    public String alternateMediaId;

    public MediaSessionRequest(final MediaConstants.MEDIA_TYPE mediaType, final String refId,
                               final boolean catchup, final int seekPositionSec,
                               final Uri parsedUri, final String alternateMediaId) {
      this.mediaType = mediaType;
      this.refId = refId;
      this.catchup = catchup;
      this.seekPositionSec = seekPositionSec;
      this.uri = parsedUri;
      this.alternateMediaId = alternateMediaId;
    }

    /**
     * refId of this request must not be null, or equals() throws a NullPointerException.
     * alternateMediaId is never null for parsed requests, because parse() maps a missing value to
     * "". Only the URI fields listed here are compared.
     */
    public boolean isSameRequest(final MediaSessionRequest other) {
      return (
        other != null &&
          mediaType == other.mediaType &&
          refId.equals(other.refId) &&
          seekPositionSec == other.seekPositionSec &&
          catchup == other.catchup &&
          alternateMediaId.equals(other.alternateMediaId));
    }

    /**
     * A missing media type yields null, and an unknown one makes valueOf() throw an
     * IllegalArgumentException. A missing seek position becomes 0. catchup is true only for "true"
     * in any letter case.
     */
    public static MediaSessionRequest parse(final Uri uri) {
      MediaConstants.MEDIA_TYPE mediaType = null;
      final String mediaTypeXmlStr = uri.getQueryParameter(DeepLinkParams.MEDIA_TYPE);
      if (mediaTypeXmlStr != null) {
        mediaType = MediaConstants.MEDIA_TYPE.valueOf(mediaTypeXmlStr);
      }
      final String refId = uri.getQueryParameter(DeepLinkParams.ID);
      final int seekPositionSec = StringUtils.parseInt(
        uri.getQueryParameter(DeepLinkParams.SEEK_POSITION),
        0);
      final boolean catchup = Boolean.parseBoolean(uri.getQueryParameter(DeepLinkParams
                                                                           .IS_CATCHUP));
      String alternateMediaId = uri.getQueryParameter(DeepLinkParams.ALTERNATE_MEDIA_ID);
      if (alternateMediaId == null) {
        alternateMediaId = "";
      }

      final MediaSessionRequest parsed =
        new MediaSessionRequest(
          mediaType,
          refId,
          catchup,
          seekPositionSec,
          uri,
          alternateMediaId
        );

      AppLogger.getLog().v(TAG,
                           "URI parsed: mediaType == {}, ID == {}, starting position == {} "
                             + "is catchup == {}, uri == {}",
                           parsed.mediaType,
                           parsed.refId,
                           parsed.seekPositionSec,
                           parsed.catchup,
                           uri);
      return parsed;
    }
  }

  /**
   * Class responsible for managing the relationship between this playback session and the on
   * screen blackout view rendering.
   */
  public class BlackoutCallback implements BlackoutController.BlackoutCallback {

    @Override
    public boolean blackoutWithMediaId(@NonNull String blackoutAlternateMediaId) {
      AppLogger.getLog()
        .getMediaStats()
        .setEndReason(MediaStats.EndReason.SYSTEM_INTERRUPT, "blackout_restrictions");

      String currentChannelId = "";
      if (playbackSessionModel.getCurrentPlayingItem() != null) {
        currentChannelId = playbackSessionModel.getCurrentPlayingItem().getChannelId();
      }
      // A live URI for the current channel, falling back to the request ref id, with seek -1 and
      // the alternate media id. On TV this takes the live fast path. MAIN keeps its options, while
      // other sessions use the reduced options.
      Uri blackoutUri = DeepLinks.getTVPlaybackUri(MediaConstants.MEDIA_TYPE.LIVE,
                                                   MediaConstants.MEDIA_CLASS.TV.toString(),
                                                   StringUtils.isValid(currentChannelId) ?
                                                     currentChannelId :
                                                     request.refId,
                                                   -1L)
        .buildUpon()
        .appendQueryParameter(DeepLinkParams.ALTERNATE_MEDIA_ID,
                              blackoutAlternateMediaId)
        .build();
      if (getSessionType() == MAIN) {
        return authorizeAndStartPlaybackForUri(blackoutUri, playbackOptions);
      } else {
        return authorizeAndStartPlaybackForUri(blackoutUri, createPlaybackOptions());
      }
    }

    @Override
    public boolean blackoutWithOverlay(@NonNull BlackoutOverlayView blackoutOverlay) {
      // The flags passed are whether this is a non-main session and whether the device is a TV.
      blackoutOverlay.initView(getSessionType() != MAIN, AppManager.isTVDevice());
      player.startBlackout(blackoutOverlay);
      return true;
    }

    @Override
    public boolean cancelBlackout() {
      player.stopBlackout();
      // Dropping the alternate media id makes the request differ from the blackout one in
      // isSameRequest and lets startPlayback stop blackout monitoring.
      String blackoutMediaId =
        request.uri.getQueryParameter(DeepLinkParams.ALTERNATE_MEDIA_ID);
      Uri originalPlaybackUri = request.uri;
      if (StringUtils.isValid(blackoutMediaId)) {
        originalPlaybackUri =
          UriUtil.removeQueryParameter(request.uri, DeepLinkParams.ALTERNATE_MEDIA_ID);
      }
      if (getSessionType() == MAIN) {
        return authorizeAndStartPlaybackForUri(originalPlaybackUri, playbackOptions);
      } else {
        return authorizeAndStartPlaybackForUri(originalPlaybackUri, createPlaybackOptions());
      }
    }

    @Override
    public void onBlackoutMediaSwitched(@NonNull final ChannelItem alternate,
                                        final boolean isBlackout) {
      // Forwards to listeners with this session's type added.
      listenerProxy.onBlackoutMediaSwitched(alternate, getSessionType(), isBlackout);
    }
  }

  /**
   * Supplies the current playback data to the blackout controller.
   */
  public class PlaybackDataProvider implements BlackoutController.BlackoutMediaSession {

    @Override
    public ProgramData getCurrentPlayingProgram() {
      // Both values are null while no session model exists.
      if (getPlaybackSessionModel() != null) {
        return getPlaybackSessionModel().getCurrentPlayingProgramData();
      }
      return null;
    }

    @Override
    public Recording getCurrentPlayingRecording() {
      if (getPlaybackSessionModel() != null) {
        return getPlaybackSessionModel().getPlayingRecordingItem();
      }
      return null;
    }

    @Override
    public long getLivePointWalltimeSecs() {
      return PlaybackUtils.getLivePointWalltimeSecs(MediaSessionController.this);
    }
  }

  /**
   * Listener that will detect when the controller has passed the end of TV start-over content and
   * switch back to the live stream.
   */
  public class LiveSkipListener implements MediaSessionListener {

    @Override
    public void onPlaybackPositionUpdate(long positionSecs) {
      // Skips to live only while playing. The listener is detached once a skip happens, so it
      // fires at most once.
      if (player.isPlaying()) {
        if (callback != null) {
          if (callback.skipToLiveIfContentIsStartOverAndGotExpired()) {
            detachStartOverListener();
          }
        }
      }
    }

    @Override
    public void onStartOfMedia() {
      // detach the listener unless both a program and a recording are present and the program
      // is not catchup-enabled
      ProgramData programData =
        playbackSessionModel.getCurrentPlayingProgramData();
      Recording recording = playbackSessionModel.getPlayingRecordingItem();

      if (programData == null ||
        recording == null ||
        programData.is_catchup_enabled) {
        detachStartOverListener();
      }
    }
  }
}
