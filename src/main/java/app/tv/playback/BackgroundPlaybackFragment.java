/*
 * Hosts the full-screen video behind the interactive UI fragments. It builds a media session in
 * its view and follows the session's state through PlaybackStateCallback, answering with a
 * buffering spinner, a network error panel, splash marketing tiles and a standby countdown. State
 * such as the last position, the session to restart and the buffering and standby subscriptions
 * lives in public fields that the callback and RetryErrorListener read and write directly. The
 * media session is created in onCreateView and released in onDestroyView, so calls that use the
 * session belong to the time a view exists. The in-home subscription and the standby debouncer
 * span onCreate to onDestroy.
 */
package app.tv.playback;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.log.event.error.ErrorEvent;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.mediaengine.PlayerBufferingCause;

import analytics.tracking.AnalyticsTracker;
import app.content.catalog.AppUtils;
import app.dictionary.ClientDictionary;
import app.core.ProviderFacade;
import app.display.PrefOverrides;
import eas.alert.EasAlertListener;
import app.launch.SessionManager;
import app.logging.AppLogger;
import app.media.MediaSessionManager;
import app.media.PlayableContent;
import f.f.a.c.b.x0.playback.PlaybackSession;
import app.media.session.LiveSkipHandler;
import app.media.session.MediaSessionController;
import app.media.session.MediaSessionFactory;
import app.media.stats.BufferDurationTracker;
import app.media.stats.PlaybackReport;
import app.menu.UIFragmentInterface;
import f.f.a.c.b.errors.ErrorAlert;
import app.playback.AppResources.LayoutRes;
import app.playback.AppResources.Strings;
import app.playback.AppResources.ViewIds;
import app.playback.PlaybackScreen;
import app.playback.base.PlaybackRequest;
import app.playback.base.StartOverExpiryAlert;
import core.errors.DiagnosticCodeBuilder;
import core.rx.Debouncer;
import app.util.StringUtils;
import app.media.engine.stats.MediaStats2;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Non UI interactive fragment that hosts the full screen video and controls the playback.
 */

public class BackgroundPlaybackFragment extends Fragment implements StandbyTimerListener, MediaSessionController.MediaSessionListener, LiveSkipHandler {
    public static final String LOG_TAG = "BackgroundPlaybackFragment";

    /**
     * Delay before the spinner appears once buffering starts, so a stall that reaches the playing
     * state within this second never shows it, because playing cancels the pending spinner
     * subscription.
     */
    public static final int BUFFERING_THRESHOLD_SECS = 1;
    /**
     * How long buffering may last before the network error panel appears; the timer is cleared by
     * any later state other than buffering.
     */
    public static final int BUFFERING_TIMEOUT_SECS = 15;

    /**
     * UI changes from subscriptions and posted work run through this main-looper handler, and the
     * controller callback is registered on it, so state updates arrive on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SimpleDraweeView splashImage;
    public UIFragmentInterface uiFragmentInterface;
    public PlaybackScreen uiActionListener;
    public TextView mediaStatsView;
    public LinearLayout networkErrorView;
    public TextView networkErrorText;
    public ProgressBar bufferingSpinner;
    public MediaControllerCompat mediaController;
    public MediaSessionFactory.MediaSessionWrapper mediaSession;
    /**
     * One callback instance for the fragment's life, registered with each new controller in
     * onCreateView, so lastPlaybackState and retryCount carry over from one session to the next.
     */
    public MediaControllerCompat.Callback mediaCallback = new PlaybackStateCallback(this);
    public Subscription inHomeSubscription;
    public boolean visibleBehind;
    public ErrorAlert.ErrorAlertBuilder errorDialog;
    /**
     * The buffering fields are null when nothing is pending, because their cancel methods reset
     * them; cancelStandbyTimer only unsubscribes and leaves standbyTimerSubscription set.
     */
    public Subscription bufferingSubscription, bufferingTimeoutSubscription, standbyTimerSubscription;
    /**
     * When the debouncer fires, it restarts the standby countdown from its full delay;
     * refreshStandbyTimer feeds it on each UI interaction.
     */
    public Debouncer standbyTimer = new Debouncer(() -> {
        cancelStandbyTimer();
        startStandbyTimer();
    });

    /*
     * Last playing position of the content, in milliseconds.
     */
    public long startPositionMillis;

    /*
     * Data used to restart playback after we recovered from an error.
     */
    public PlaybackSession playbackSessionModel;

    /*
     * While set, the network error screen stays visible on state changes that are not playing.
     */
    public boolean startPending;
    /**
     * Tracks buffering durations: it gets the session report in onStarted and is reset when the
     * session stops or the live program changes.
     */
    public BufferDurationTracker mediaLog;

    /**
     * Fragments need a public no-argument constructor so the platform can recreate them.
     */
    public BackgroundPlaybackFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With nothing playing, a status change shows the splash tile. If the playing item is now
        // restricted out of home, it records the end reason, pops the UI back to the first
        // fragment and shows the splash. If only the splash is up, it reloads the tile to match
        // the new status. Playing unrestricted content is left alone.
        inHomeSubscription = AppManager.getDependencyProvider().provideProfileManager().getInHomeStatusChangedPublisher().subscribe(
                facilityLevel -> {
                    ContentData currentContent = null;
                    final PlaybackSession currentSession = getCurrentSession();
                    if (currentSession != null) {
                        currentContent = currentSession.getCurrentPlayingItem();
                    }
                    if (currentContent == null) {
                        // Load marketing tiles as no playback content is available
                        showSplashScreen();
                    } else if (isOutOfHomeContent(currentContent)) {
                        AppLogger.getLog().d(LOG_TAG, "User Out of Home, Video stopped");
                        AppLogger.getLog().getMediaStats().setEndReason(MediaStats.EndReason.SYSTEM_INTERRUPT, "outofhome_restrictions");
                        // Posted so that the fragment stack changes on the main looper.
                        mainHandler.post(() -> uiFragmentInterface.popToFirstFragment());
                        // Load marketing tiles if playback is out of home content
                        showSplashScreen();
                    } else if (isSplashScreenVisible()) {
                        // Load marketing tiles in place of any existing tiles with new selection
                        showSplashScreen();
                    }
                }, error -> AppLogger.getLog().e(LOG_TAG, "Error while handling User's " +
                        "in-home status change during playback! " + error)
        );

        // By default standBy timer will be enabled
        standbyTimer.start();
        // Created here rather than in onCreateView, so buffer totals outlive view recreation.
        mediaLog = new BufferDurationTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View playbackView = inflater.inflate(LayoutRes.tv_background_playback_fragment, container, false);
        mediaStatsView = playbackView.findViewById(ViewIds.textviewmediastats);
        splashImage = playbackView.findViewById(ViewIds.splash_image_view);
        bufferingSpinner = playbackView.findViewById(ViewIds.media_buffering_spinner);
        networkErrorView = playbackView.findViewById(ViewIds.network_error_message);

        networkErrorText = playbackView.findViewById(ViewIds.network_timeout_error_textview);
        // The panel starts with a generic NET diagnostic code; showNetworkError later replaces the
        // whole text with a MED code for the specific reason.
        String errorCode = new DiagnosticCodeBuilder("NET").withAuxCode(1).build();
        String text = getResources().getString(Strings.network_timeout_error_message) + errorCode;
        networkErrorText.setText(text);
        final FrameLayout videoViewContainer = playbackView.findViewById(ViewIds.playback_video_view);

        // Clean up any previous active session as we'll start a fresh one for each video playing in this screen.
        if (mediaSession != null) {
            AppLogger.getLog().d(LOG_TAG, "release existing session: {}  and creating a new one", mediaSession.getSession().toString());
            mediaSession.releaseSession();
        }

        // Each view gets a fresh session bound to the video container, with this fragment as
        // listener for end-of-media, live-program and stats events.
        mediaSession = MediaSessionManager.getInstance().init(getActivity(), videoViewContainer, LOG_TAG, this);
        mediaController = MediaSessionManager.getInstance().getMediaControllerCompat();
        mediaController.registerCallback(mediaCallback, mainHandler);
        mediaSession.getSession().addSessionListener(this);
        // The diagnostics overlay is visible only when the override is explicitly true; null
        // counts as off.
        mediaStatsView.setVisibility(Boolean.TRUE.equals(PrefOverrides.PlaybackOverrides.showVideoDiagnosticsInfo()) ? View.VISIBLE : View.GONE);

        // Resets the flag so that, in a new view, non-playing states hide the error panel again.
        startPending = false;

        return playbackView;
    }

    @Override
    public void onDestroy() {
        // Unsubscribes the in-home listener and stops the buffering timeout and the standby
        // debouncer, so none of them act on this fragment after destruction.
        super.onDestroy();
        if (inHomeSubscription != null) {
            inHomeSubscription.unsubscribe();
        }
        cancelBufferingTimeout();
        standbyTimer.stop();

        AppUtils.watchLeaks(getContext(), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches this listener before releasing the session, then marks media as not playing
        // app-wide, since the session that reports playing state is gone.
        mediaSession.getSession().removeSessionListener(this);
        mediaSession.releaseSession();

        SessionManager.getInstance().setMediaPlaying(false);
    }

    @Override
    public void onEndOfMedia() {
        // Hands the end of media to StartOverHelper together with both UI interfaces and the
        // splash view.
        StartOverHelper.startPlaybackByState(uiFragmentInterface, uiActionListener, splashImage);
    }

    @Override
    public void onLiveProgramChanging() {
        // No-op.
    }

    @Override
    public void onLiveProgramChanged() {
        // Buffer time is counted per program, so the program counter resets before the parental
        // check for the new program.
        mediaLog.resetProgramBufferDuration();
        StartOverHelper.resumeAfterParentalCheck(uiFragmentInterface, uiActionListener, mediaController);
    }

    @Override
    public void onStartOfMedia() {
        // No-op.
    }

    @Override
    public void onMediaStatsChange(MediaStats2 mediaStats, PlaybackReport report) {
        // Returns early unless diagnostics are explicitly enabled. It then builds an
        // average-bitrate line from the report and appends the engine's bitrate stats; either part
        // may be missing, leaving a partial or empty text.
        Boolean showStats = PrefOverrides.PlaybackOverrides.showVideoDiagnosticsInfo();
        if (showStats == null || !showStats) {
            return;
        }
        final StringBuilder toShow = new StringBuilder();
        if (report != null) {
            String avgBitrateStr = report.getFormattedAvgBitrate();
            String avgBitrateText = "Avg.BR: " + avgBitrateStr + "\n";
            toShow.append(avgBitrateText);
        }
        if (mediaStats != null) {
            toShow.append(mediaStats.getBitrateStats());
        }
        final String statsText = toShow.toString();
        // Writes to the view only while the activity is alive and this fragment is visible, since
        // stats can arrive during teardown.
        if (getActivity() != null && !getActivity().isDestroyed() && isVisible()) {
            mediaStatsView.setText(statsText);
        }
    }

    /**
     * Hides the network error screen and restarts playback unless it is already playing.
     * @param showLoadingScreen whether the loading screen is shown while playback restarts
     */
    public void onNetworkConnected(boolean showLoadingScreen) {
        AppLogger.getLog().d(LOG_TAG, "Network connected");
        hideNetworkErrorMessage();

        // Restarts when no state has been reported yet or the state is anything but playing, for
        // example paused, buffering or error; a null controller, meaning no view yet, skips the
        // restart.
        if (mediaController != null && (mediaController.getPlaybackState() == null || mediaController.getPlaybackState().getState() != PlaybackStateCompat.STATE_PLAYING)) {
            startPlayback(showLoadingScreen);
        }
    }

    /**
     * Shows the network error screen after the network connection is lost.
     */
    public void onNetworkDisconnected() {
        AppLogger.getLog().d(LOG_TAG, "Network disconnected");

        // Aux code 827 marks this case apart from the buffering timeout (826) and the streaming
        // errors (823, 825) in the MED diagnostic string.
        showNetworkError("Network disconnected", 827);
    }

    /**
     * Builds a MED diagnostic code from the given aux code and puts it into the panel after the
     * localized timeout message. It also reports the error to analytics and the app log.
     * Visibility is set directly, so it needs the main thread: the buffering timer observes on the
     * main scheduler, and the controller callback runs on the main handler.
     */
    void showNetworkError(String reason, int errorCode) {
        AppLogger.getLog().d(LOG_TAG, "Showing network error screen : {}", reason);
        AppLogger.getLog().d("NET008DEBUG", "Showing network timeout error due to {}, most recent connection records: {}", reason, mediaSession.getSession().getFormattedConnectionRecords());
        String mediaDiagnosticCode = new DiagnosticCodeBuilder("MED").withAuxCode(errorCode).build();
        String errorMessage = String.format("%s %s", ClientDictionary.getInstance().getString(Strings.network_timeout_error_message), mediaDiagnosticCode);

        AnalyticsTracker.logGenericError(reason, ClientDictionary.getInstance().getString(Strings.network_timeout_error_message_logging));
        AppLogger.getLog().handleEvent(new ErrorEvent("Generic network error", errorMessage, "Network Error"));
        networkErrorText.setText(errorMessage);
        networkErrorView.setVisibility(View.VISIBLE);
    }

    public void hideNetworkErrorMessage() {
        // Posts the hide only when the panel is visible at call time; the change itself takes
        // effect on a later main-loop pass.
        if (networkErrorView.getVisibility() == View.VISIBLE) {
            AppLogger.getLog().d(LOG_TAG, "Hiding network error screen");
            mainHandler.post(() -> networkErrorView.setVisibility(View.GONE));
        }
    }


    void hideBufferingSpinner() {
        // Closes the current buffering stretch in the tracker before hiding. The callback calls
        // this for each playing, error and other non-buffering state.
        mediaLog.updateBufferDuration();
        bufferingSpinner.setVisibility(View.GONE);
    }

    private void showBufferingSpinner() {
        bufferingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStarted(PlaybackReport report) {
        // The report goes to the tracker; the field itself is not replaced.
        this.mediaLog.setMediaLog(report);
    }

    @Override
    public void onStopped() {
        this.mediaLog.resetAllDurations();
    }

    /**
     * Cancels the standby countdown, then decides whether video keeps running behind other
     * activities. On Fire TV visibleBehind is set false and nothing is paused here. Below Android
     * O it asks the activity to stay visible behind only while playing, and pauses when the answer
     * is false. On O and later nothing is paused here, and visibleBehind keeps its value.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppLogger.getLog().d(LOG_TAG, "onPause");
        cancelStandbyTimer();
        if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
            // Fire TV does not keep playing behind other activities.
            visibleBehind = false;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                PlaybackStateCompat playbackState = mediaController.getPlaybackState();
                if (playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    visibleBehind = getActivity().requestVisibleBehind(true);
                } else {
                    visibleBehind = getActivity().requestVisibleBehind(false);
                }
                AppLogger.getLog().d(LOG_TAG, "onPause : mVisibleBehind : {}", visibleBehind);

                if (!visibleBehind) {
                    mediaController.getTransportControls().pause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only a paused session, and only when video was not left running behind another
        // activity; a stopped or errored session is left as it is.
        if (uiFragmentInterface != null && !visibleBehind) {
            if (mediaController != null && mediaController.getPlaybackState() != null && mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED) {
                mediaController.getTransportControls().play();
            }
            AppLogger.getLog().d(LOG_TAG, "onResume : startPlayback()");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.logScreenView("Media Player");
        AppLogger.getLog().handleEvent(new ViewedScreenEvent("Media Player"));
    }

    @Override
    public void onStop() {
        super.onStop();

        AppLogger.getLog().d(LOG_TAG, "onStop");
        // Playback stops whenever the fragment leaves the started state, whatever visibleBehind
        // says.
        stopPlayback();
    }

    public void setUIActionListener(PlaybackScreen uiActionListener) {
        this.uiActionListener = uiActionListener;
    }

    public void setUIFragmentInterface(UIFragmentInterface uiFragmentInterface) {
        this.uiFragmentInterface = uiFragmentInterface;
    }

    public void setVisibleBehind(boolean visibleBehind) {
        this.visibleBehind = visibleBehind;
    }

    /**
     * Stops playback and shows the marketing tile that fits the login and in-home state.
     */
    public void showSplashScreen() {
        // Playback stops first. The posted block then shows the anonymous tile when the user is
        // not logged in and anonymous mode is allowed, and otherwise the out-of-home or in-home
        // tile by the user's location. It returns without change if the fragment has lost its
        // context by the time it runs.
        stopPlayback();
        mainHandler.post(() -> {
            if (getContext() == null) {
                return;
            }
            splashImage.setVisibility(View.VISIBLE);
            if (AppManager.getDependencyProvider().provideLoginController().getLoginStatus() != LoginStatus.LoggedIn && FeatureFlags.getAllowAnonymousMode()) {
                MarketingTileController.getInstance().show(MarketingTileController.MARKETING_TILE_TYPE_ANONYMOUS, splashImage);
            } else if (AppUtils.isUserOutOfHome()) {
                AppLogger.getLog().i(LOG_TAG, "Loading OOH/OOM Marketing Tile");
                MarketingTileController.getInstance().show(MarketingTileController.MARKETING_TILE_TYPE_OUT_OF_HOME, splashImage);
            } else {
                AppLogger.getLog().i(LOG_TAG, "Loading IH/IM Marketing Tile");
                MarketingTileController.getInstance().show(MarketingTileController.MARKETING_TILE_TYPE_IN_HOME, splashImage);
            }
        });
    }

    public void hideSplashScreen() {
        // Hides the image and releases the tile controller on the main loop, matching
        // showSplashScreen's posted work.
        mainHandler.post(() -> {
            splashImage.setVisibility(View.GONE);
            MarketingTileController.getInstance().release();
        });
    }

    /**
     * Whenever user interacted on UI views, the standby countdown is re-triggered.
     */
    @Override
    public void refreshStandbyTimer() {
        // Does nothing until a countdown has been scheduled at least once, so interactions before
        // the first playing state are ignored. Because cancelStandbyTimer leaves the field set, an
        // interaction after a cancel still restarts the countdown.
        if (standbyTimerSubscription != null) {
            standbyTimer.next();
        }
    }

    public boolean isSplashScreenVisible() {
        return splashImage != null && splashImage.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean skipToLiveIfContentIsStartOverAndGotExpired() {
        // Passes the current session controller, or null without a session, to the expiry check.
        // The check may stop playback or tune the most recent or first channel, and its result is
        // returned.
        MediaSessionController controller = null;
        if (mediaSession != null) {
            controller = mediaSession.getSession();
        }

        return StartOverExpiryAlert.INSTANCE.validateAndShowAlertIfRequired(
                this::stopPlayback,
                () -> new PlaybackHelper(uiFragmentInterface, uiActionListener).playMostRecentChannelOrFirstAvailable(),
                controller);
    }

    void showBufferingIndicator(@NonNull PlayerBufferingCause cause) {
        // Each buffering report cancels and restarts the spinner timer, but only while the loading
        // fragment is hidden. The timeout is started only if none is pending, so repeated
        // buffering reports keep the first deadline.
        cancelBufferingSpinner();
        if (uiFragmentInterface.isLoadingFragmentHidden()) {
            bufferingSubscription = Observable.timer(BUFFERING_THRESHOLD_SECS, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).toSingle().subscribe(
                    ignored -> {
                        // New-session buffering only logs what is being loaded. Other causes also
                        // start the tracker's countdown, so initial loading is not counted as
                        // rebuffering.
                        if (cause == PlayerBufferingCause.NEW_SESSION) {
                            PlaybackSession session = getCurrentSession();
                            String mediaType = null;
                            if (session != null && session.getMediaType() != null) {
                                mediaType = session.getMediaType().name();
                            }
                            String id = null;
                            if (session != null && session.getCurrentPlayingItem() != null) {
                                id = session.getCurrentPlayingItem().getId();
                            }
                            AppLogger.getLog().d("INITBUFFERINGDEBUG", "Showing buffering spinner when acquiring new content, media type = {}, ID = {}", mediaType, id);
                        } else {
                            mediaLog.startBufferingCountDown();

                            // The log tag follows the cause: network, seek, or any other resume
                            // cause.
                            String tag = "RESUMEBUFFERINGDEBUG";
                            if (cause == PlayerBufferingCause.NETWORK) {
                                    tag = "BUFFERINGDEBUG";

                            } else if (cause == PlayerBufferingCause.SEEK) {
                                    tag = "SEEKBUFFERINGDEBUG";
                            }
                            AppLogger.getLog().d(tag,
                                "Showing buffering spinner, most recent connection records: "
                                + mediaSession.getSession().getFormattedConnectionRecords());
                        }
                        showBufferingSpinner();
                    }, e -> {
                        // Do nothing
                    });
        }

        // Start timeout timer
        if (bufferingTimeoutSubscription == null) {
            // Not restarted while one is pending: buffering at 0 s and again at 10 s still shows
            // the error at 15 s unless a non-buffering state cancels it first.
            bufferingTimeoutSubscription = Observable.timer(BUFFERING_TIMEOUT_SECS, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toSingle().subscribe(
                ignored -> {
                    AppLogger.getLog().d(LOG_TAG, "Buffering for longer than 15 seconds");
                    showNetworkError("Buffering for longer than 15 seconds", 826);
                }, e -> {
                    // Do nothing
                });
        }
    }

    /**
     * Cancels only the pending show; a spinner already on screen stays until hideBufferingSpinner.
     */
    void cancelBufferingSpinner() {
        if (bufferingSubscription != null && !bufferingSubscription.isUnsubscribed()) {
            bufferingSubscription.unsubscribe();
        }
        bufferingSubscription = null;
    }

    /**
     * With no pending timer this only resets the field to null, which lets the next buffering
     * state start a new timeout.
     */
    void cancelBufferingTimeout() {
        if (bufferingTimeoutSubscription != null) {
            bufferingTimeoutSubscription.unsubscribe();
        }
        bufferingTimeoutSubscription = null;
    }

    /**
     * Show standByTimer fragment automatically whenever user identified as absent at the screen
     */
    void startStandbyTimer() {

        // A delay of zero or less disables the countdown. When the timer fires it cancels itself,
        // records a user session-expired end reason and pushes a StandbyFragment with this
        // fragment as its listener. It overwrites standbyTimerSubscription without cancelling the
        // old one; the debouncer cancels first, and the playing path checks isUnsubscribed first.
        final int standByDelaySeconds = getStandByDelay();

        AppLogger.getLog().d(LOG_TAG, "StandByTimer enabled with %d seconds", standByDelaySeconds);

        if (standByDelaySeconds <= 0) {
            AppLogger.getLog().d(LOG_TAG, "StandByTimer disabled");
            return;
        }

        standbyTimerSubscription = Observable.timer(standByDelaySeconds, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toSingle()
            .subscribe(
                new SingleSubscriber<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        cancelStandbyTimer();
                        AppLogger.getLog().getMediaStats().setEndReason(MediaStats.EndReason.USER, "session_expired");
                        final StandbyFragment standbyFragment = new StandbyFragment();
                        standbyFragment.setStandbyInterface(BackgroundPlaybackFragment.this);
                        uiFragmentInterface.pushUIFragment(standbyFragment);
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribe();
                    }
                });
    }

    private void stopPlayback() {
        // Acts only once a view has created the controller; it stops transport and the session's
        // blackout timer.
        if (mediaController != null) {
            mediaController.getTransportControls().stop();
            mediaSession.getSession().stopBlackoutTimer();
        }
    }

    void cancelStandbyTimer() {
        // Unsubscribes but keeps the reference; the playing-state check treats an unsubscribed
        // subscription as one to restart.
        if (standbyTimerSubscription != null) {
            standbyTimerSubscription.unsubscribe();
        }
    }

    private boolean isOutOfHomeContent(ContentData currentContent) {
        // True only when all of these hold: the user is out of home, the item is a catch-up
        // recording or no recording at all, it is not cleared for out-of-home playback, and the
        // EAN force-tuner flag is off. A recording that is not catch-up always yields false.
        return AppUtils.isUserOutOfHome() &&
                (currentContent.isCatchupRecording() || !currentContent.isRecording()) &&
                !PlayableContent.isOutOfHomePlaybackEnabledContent(currentContent) &&
                !EasAlertListener.isEANForceTunerActivated();
    }

    /**
     * Order of precedence: the local override first, then the provisioned profile property, then
     * the client config value. For example, config 3600 with profile "1800" and no override gives
     * 1800. A non-numeric profile value makes parseInt throw NumberFormatException.
     */
    public int getStandByDelay() {
        int delay;
        int clientDelay = ProviderFacade.getClientConfig().getInt("standby_timeout_sec");
        String provisionDelay = AppManager.getDependencyProvider().provideProfileManager().getExtendedProperty("standby_timer");

        if (StringUtils.isValid(provisionDelay)) {
            delay = Integer.parseInt(provisionDelay);
        } else {
            delay = clientDelay;
        }
        if (PrefOverrides.StandbyOverrides.getStandbyDelay() != null) {
            delay = PrefOverrides.StandbyOverrides.getStandbyDelay();
        }

        return delay;
    }

    @Nullable
    PlaybackSession getCurrentSession() {
        // Null before a view has created a session; otherwise the model the session holds, which
        // callers still check for null.
        if (mediaSession != null) {
            return mediaSession.getSession().getPlaybackSessionModel();
        }

        return null;
    }

    /**
     * Does nothing unless a session model was captured when buffering began. Otherwise it replays
     * that content from the last playing position, with the purchase check skipped; for example
     * 125400 ms becomes 125 s after integer division.
     */
    private void startPlayback(boolean showLoadingScreen) {
        AppLogger.getLog().d(LOG_TAG, "Starting playback");
        final PlaybackHelper helper;
        if (playbackSessionModel != null) {
            helper = new PlaybackHelper(uiFragmentInterface, uiActionListener);
            final PlaybackRequest playbackRequest = new PlaybackRequest(this.playbackSessionModel.getPlayableContentData())
                .verifyPurchased(false).showLoadingScreen(showLoadingScreen)
                .startTimeSeconds(startPositionMillis/1000);

            helper.startPlayback(playbackRequest);
        }
    }
}
