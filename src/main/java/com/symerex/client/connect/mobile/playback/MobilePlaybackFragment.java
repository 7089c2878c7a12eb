/*
 * A fragment that plays video through a media session and switches it between idle, inline and
 * full-screen modes, drawing and auto-hiding the on-screen controls over the video. Playback
 * starts from a request or a URI, which sets the live flag and the mode and asks the session to
 * authorize and play. The session and its media controller then report back through the listener
 * fields, which drive the buffering timers, error alerts, control setup and end-of-media handling.
 * A controls presenter is built for each item once media starts; the tap gestures, lifecycle
 * callbacks and visibility logic all share it, so most of them check it for null first. onStart
 * creates the session if needed and resumes, onStop pauses and saves state, and onDestroyView
 * tears down the controls, timers and session, while a single main-thread handler runs every
 * delayed hide.
 */
package com.symerex.client.connect.mobile.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.lifecycle.AppLifecycle;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.media.audio.AudioTrackPresenter;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.core.media.data.ResumableContent;
import com.symerex.client.connect.core.media.playback.ui.InterceptableFrameLayout;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.windstream.tv.platform.R;

import app.util.StringUtils;
import app.display.PrefOverrides;
import app.datasource.ContentDataMapper;
import app.epg.ChannelItem;
import core.errors.DiagnosticCodeBuilder;
import app.logging.AppLogger;
import app.media.MediaSessionManager;
import app.media.PlayableContent;
import app.media.PlaybackUtils;
import media.audio.track.AudioTrackModel;
import f.f.a.c.b.x0.playback.PlaybackSession;
import app.playback.base.PlaybackRequest;
import app.playback.base.StartOverExpiryAlert;
import app.media.session.LiveSkipHandler;
import app.media.session.MediaSessionController;
import app.media.session.MediaSessionFactory;
import app.media.session.PlaybackOptions;
import app.media.stats.BufferDurationTracker;
import app.media.stats.PlaybackReport;
import app.navigation.deeplink.DeepLinkParams;
import app.navigation.deeplink.DeepLinks;
import app.parental.usecase.ContentRatings;
import app.parental.usecase.ParentalControlResolution;
import app.recording.loader.LoginView;
import app.launch.SessionManager;
import app.alert.AlertDialogFragment;
import app.alert.ErrorAlert;
import app.content.catalog.AppUtils;
import app.dictionary.ClientDictionary;
import app.cache.dialogs.DialogManager;
import app.tv.client.connect.mobile.playback.CheckInHomeViewModel;
import app.mobile.playback.controls.ControlsHiddenPlayback;
import app.mobile.playback.controls.MobilePlaybackControls;
import app.mobile.playback.controls.NoSeekControls;
import app.mobile.playback.controls.ParentalPinResolver;
import app.mobile.playback.controls.SkipButtonControls;
import app.recording.ui.RecordingScreenFactory;
import app.device2.MobiAudioTrack;
import app.media.engine.stats.MediaStats2;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Receives callbacks from both control views through the listener interface and is passed as the
 * last argument when the session manager initializes a session; all playback state between
 * lifecycle callbacks lives in the fields below.
 */
public class MobilePlaybackFragment extends Fragment implements MobilePlaybackControlsView.PlaybackControlsListener,
                                                                LiveSkipHandler {

    /**
     * IDLE means no playback UI is active; updatePlaybackViews uses the inline view for INLINE and
     * the full-screen view for any other mode.
     */
    public enum PlaybackMode {
        IDLE, INLINE, FULL_SCREEN
    }

    /**
     * Callbacks into the host; most call sites dereference playbackListener directly, so it must
     * be set through setListener before playback starts, and it is cleared again in onDestroyView.
     */
    public interface PlaybackLayoutListener {

        void onPlaybackStarted();

        /**
         * Receives the presenter's seek position and duration, or -1 for both when no presenter
         * exists at reset.
         */
        void onPlaybackEnded(long stopPosistion, long duration);

        void onError();

        void setUpPlayer();

        void onFullScreen();

        void onInline();

        /**
         * Passed false when entering inline and on reset, and whether the device is mobile when
         * entering full screen.
         */
        void enableScreenOrientation(boolean enable);
    }

    public static final String TAG = MobilePlaybackFragment.class.getSimpleName();
    /**
     * Buffering must last this long before the spinner is shown, so brief stalls show nothing.
     */
    public static final int BUFFERING_THRESHOLD_SECS = 1;
    /**
     * If buffering is still going after this long, playback is finished and a network error alert
     * is shown.
     */
    public static final int BUFFERING_TIMEOUT_SECS = 15;
    // Delay before finishing playback after an error alert is dismissed
    public static final long ERROR_ALERT_DISMISS_CALLBACK_EXECUTION_DELAY_MS = 100;

    public ProgressBar bufferingSpinner;
    public ProgressBar playbackSpinner;
    public FrameLayout videoContainer;
    public InlinePlaybackControlsView inlineControls;
    public FullScreenPlaybackControlsView fullScreenControls;
    /**
     * Holds whichever of the two control views matches the current mode; it is null until
     * updatePlaybackViews first runs, which is why several paths check it.
     */
    public MobilePlaybackControlsView controlsView;
    public InterceptableFrameLayout touchInterceptor;
    public View rewindTapArea, fastForwardTapArea;
    /**
     * One detector per tap area; a double tap seeks and a single confirmed tap toggles the
     * controls.
     */
    public GestureDetector rewindGestureDetector, fastForwardGestureDetector;
    /**
     * Both subscriptions are started when the controller reports buffering and are cancelled on
     * any other state.
     */
    public Subscription bufferingThresholdSubscription;
    public Subscription bufferingTimeoutSubscription;

    // Playback related objects
    public MediaSessionFactory.MediaSessionWrapper sessionHolder;
    /**
     * The last URI passed to startPlayback; updateSeekPosition rewrites its seek parameter so that
     * a later restart resumes from the saved point.
     */
    public Uri playbackUri;
    /**
     * The options from the last start, reused for every restart of the same content.
     */
    public PlaybackOptions playbackParams;
    /**
     * Built from the controller and session in createMediaSession and disposed in onDestroy.
     */
    public AudioTrackModel audioTrackModel;
    public CheckInHomeViewModel checkInHomeViewModel;

    public PlaybackMode playbackMode = PlaybackMode.IDLE;
    public PlaybackLayoutListener playbackListener;
    public Window window;
    /**
     * Built from the session token in createMediaSession; mediaControllerCallback is registered on
     * it with the main handler.
     */
    public MediaControllerCompat mediaController;
    public BufferDurationTracker mediaStatsTracker;

    /**
     * The intended visibility, updated before the view change is posted; setControlsShown uses it
     * to ignore repeated requests, and the fade listener reads it to tell a show from a hide.
     */
    public boolean controlsVisible;
    public Animation fadeInAnimation, fadeOutAnimation;
    /**
     * The controls presenter is null until media starts and again after onDestroyView, and it is
     * replaced whenever the views are rebuilt.
     */
    public MobilePlaybackControls mediaControlsPresenter;
    
    /**
     * Main-looper handler shared by the hide tasks, the posted visibility changes and the media
     * controller callbacks; removeCallbacks on it cancels pending hides.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public static final int SCHEDULED_FADE_OUT_DELAY_MS = 8000;
    /**
     * Shorter hide delay used while the skip overlay shows after a double-tap seek.
     */
    public static final int SCHEDULED_FADE_OUT_DELAY_MS_FOR_SKIPPING_OVERLAY = 2000;
    public static final int SCHEDULED_FADE_OUT_SYSTEM_UI_MS = 3000;

    public TextView mediaStatsView;
    public LoginView recordingUIDelegate;
    /**
     * The program saved in pausePlaybackOnStop; resumePlayback compares its id with the current
     * program's.
     */
    public ContentData lastPlayingProgram;
    /**
     * Set from the request in startPlayback(PlaybackRequest) and set to true by a LIVE media-type
     * URI; startPlayback(Uri) never clears it, so a URI start keeps the earlier value unless it is
     * LIVE. It decides whether a catch-up recording follows at end of media.
     */
    public boolean liveMode;

    /**
     * Records that stopVideo ran while no presenter existed; onAudioTracksAvailable replays the
     * stop, which clears the flag once a presenter is there.
     */
    public boolean videoStopped = false;

    /**
     * Returns true when the press is consumed. In full screen, live content with the inline player
     * enabled drops back to inline; any other content finishes playback, and external-URL content
     * then returns false so the host still handles back. Outside full screen the press is not
     * consumed.
     */
    @Override
    public boolean onBackPressed() {
        // The end reason is recorded on every back press, including ones that are not consumed.
        AppLogger.getLog().getMediaStats().setEndReason(MediaStats.EndReason.USER, "player_closed");
        if (getCurrentPlaybackMode() == PlaybackMode.FULL_SCREEN) {
            if (FeatureFlags.getEnableInlinePlayer() &&
                    getCurrentSessionModel() != null &&
                    getCurrentSessionModel().getMediaType() == MediaConstants.MEDIA_TYPE.LIVE) {
                switchToInlineMode();
            } else {
                finishPlayback();
                // The session model is read after finishPlayback, so this relies on the session
                // still reporting the media type once stopped.
                if(getCurrentSessionModel() != null && getCurrentSessionModel().getMediaType() == MediaConstants.MEDIA_TYPE.EXTERNAL_URL) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for in-home status changes with this fragment as the lifecycle owner.
        checkInHomeViewModel = ViewModelProviders.of(this).get(CheckInHomeViewModel.class);
        checkInHomeViewModel.getCheckInHomeStatus().observe(this, this::refreshOnInHomeStatusChanged);
    }

    /**
     * Acts only on leaving home during non-idle playback of an item that is not a plain recording
     * (catch-up recordings still count) and is not enabled for out-of-home playback. It stops the
     * video and shows an alert that cannot be cancelled; dismissing it resets the playback state.
     * Coming back home does nothing here.
     */
    private void refreshOnInHomeStatusChanged(boolean isInHome) {
        PlaybackSession currentSessionModel = getCurrentSessionModel();
        ContentData currentPlayingItem = currentSessionModel != null ? currentSessionModel.getCurrentPlayingItem() : null;
        if (!isInHome &&
                getCurrentPlaybackMode() != PlaybackMode.IDLE &&
                currentPlayingItem != null && (!currentPlayingItem.isRecording() || currentPlayingItem.isCatchupRecording()) &&
                !PlayableContent.isOutOfHomePlaybackEnabledContent(getCurrentSessionModel().getCurrentPlayingItem())) {
            AppLogger.getLog().getMediaStats().setEndReason(MediaStats.EndReason.SYSTEM_INTERRUPT, "outofhome_restrictions");
            stopVideo();
            new AlertDialogFragment.AlertDialogBuilder()
                    .title(R.string.out_of_home_alert_title)
                    .message(R.string.out_of_home_alert_message)
                    .diagnosticCode(new DiagnosticCodeBuilder("MED").withAuxCode(22))
                    .cancelable(false)
                    .onDismissListener(dialogInterface -> resetPlaybackState()).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout root is the interceptable frame layout, so it is cast and later receives the
        // full-screen touch listener.
        View parent = inflater.inflate(R.layout.fragment_playback, container, false);
        // The activity window is cached for the system UI calls and listener; this needs the
        // fragment to be attached.
        window = getActivity().getWindow();
        touchInterceptor = (InterceptableFrameLayout) parent;

        bufferingSpinner = parent.findViewById(R.id.media_buffering_spinner);
        playbackSpinner = parent.findViewById(R.id.playback_spinner);
        videoContainer = parent.findViewById(R.id.playback_video_view);
        inlineControls = parent.findViewById(R.id.inline_playback_controls);
        fullScreenControls = parent.findViewById(R.id.full_screen_playback_controls);
        rewindTapArea = parent.findViewById(R.id.rewind_tap_area);
        fastForwardTapArea = parent.findViewById(R.id.fastforward_tap_area);
        mediaStatsView = parent.findViewById(R.id.textviewmediastats);
        // Must run after both tap areas are found, since it writes their layout widths.
        updateTapAreaWidths();

        inlineControls.setOnClickListener(v -> onInlinePlayerSelected());

        // A double tap on the rewind area seeks back. Content the presenter marks unseekable gets
        // a toast, and during a blackout the tap is ignored. The tap listeners are attached only
        // while a presenter exists (see setTapAreaTouchEnabled), which keeps the presenter access
        // here non-null.
        rewindGestureDetector = new GestureDetector(getActivity(), new SeekGestureListener() {
            @Override
            public void seek() {
                if (!mediaControlsPresenter.isContentSeekable()) {
                    showSeekNotAllowed(true);
                } else if (controlsView != null && !isProgramBlackedOut()) {
                    controlsView.rewind();
                    scheduleHideControlTask();
                    // The skip overlay is shown when the controls are hidden or already in skip
                    // mode, so repeated taps keep it up; with the normal controls showing, only
                    // the hide timer is reset.
                    if (controlsView.getVisibility() != View.VISIBLE || controlsView.isSkippingOverlayVisible()) {
                        showSkipOverlay(true);
                    }
                }
            }
        });
        // Mirrors the rewind detector for forward seeking and checks forward seekability instead.
        fastForwardGestureDetector = new GestureDetector(getActivity(), new SeekGestureListener() {
            @Override
            public void seek() {
                if (!mediaControlsPresenter.isContentForwardSeekable()) {
                    showSeekNotAllowed(false);
                } else if (controlsView != null && !isProgramBlackedOut()) {
                    controlsView.fastForward();
                    scheduleHideControlTask();
                    if (controlsView.getVisibility() != View.VISIBLE || controlsView.isSkippingOverlayVisible()) {
                        showSkipOverlay(false);
                    }
                }
            }
        });
        // With no presenter yet this leaves both tap areas without listeners;
        // setBufferingState(false) attaches them after the controller reports a non-buffering
        // state.
        setTapAreaTouchEnabled(true);

        // Starts watching system UI visibility so that bars revealed during playback are hidden
        // again after a delay.
        addSystemUiListener();

        // A new tracker is created with each view; the buffering state and session callbacks feed
        // it.
        mediaStatsTracker = new BufferDurationTracker();
        // The diagnostics text is shown only when the override is true; a null override hides it.
        mediaStatsView.setVisibility(Boolean.TRUE.equals(PrefOverrides.PlaybackOverrides.showVideoDiagnosticsInfo())
                ? View.VISIBLE : View.GONE);
        return parent;
    }

    @Override
    public void onDestroy() {
        // onDestroyView has already run by now, so the session is released; this removes the
        // window listener and disposes the audio track model that was built with that session.
        removeSystemUiListener();
        AppUtils.watchLeaks(getActivity().getApplicationContext(), this);
        if (audioTrackModel != null) {
            audioTrackModel.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if(mediaControlsPresenter != null) {
            // The presenter is stopped before the session is released, because stopVideo uses the
            // session holder when a presenter exists.
            stopVideo();
            resetControls();
            mediaControlsPresenter = null;
        }
        // Playing is reported false whether or not a presenter existed.
        SessionManager.getInstance().setMediaPlaying(false);
        cancelBufferingThreshold();
        cancelBufferingTimeout();
        playbackListener = null;
        // Runs after the host listener is dropped; it needs sessionHolder and mediaController,
        // both created in onStart.
        releaseMediaSession();
        if (controlsView != null) {
            controlsView.clear();
        }
        super.onDestroyView();
    }

    /**
     * Ends playback first, which resets the mode and notifies the host, then opens the details of
     * the program or content that was playing. For recordings a local broadcast closes the series
     * recording list first. The navigation is posted to the main looper, so it runs after the
     * current event finishes; nothing happens when there is no session or no content.
     */
    @Override
    public void onDetailsBtnPressed() {
        finishPlayback();
        PlaybackSession playbackSession = getCurrentSessionModel();
        if (playbackSession != null) {
            ContentData contentData = playbackSession.getCurrentPlayingProgramOrContent();
            if (contentData == null) return;

            if (playbackSession.getMediaType() == MediaConstants.MEDIA_TYPE.RECORDING) {
                Intent intent = new Intent("com.symerex.mobiconnect.CLOSE_SERIES_RECORDING_LIST");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
            new Handler(Looper.getMainLooper()).post(() -> DeepLinks.goToDetails(AppManager.getCurrentActivity(), contentData));
        }
    }

    /**
     * A tap on the inline controls expands to full screen; in other modes the tap is ignored.
     */
    public void onInlinePlayerSelected() {
        if (getCurrentPlaybackMode() == PlaybackMode.INLINE) {
            switchToFullScreenMode();
        }
    }

    /**
     * Recreates the session when this fragment holds none or the manager has dropped its global
     * session, then registers the blackout and stats listener on the manager's session and tries
     * to resume. The listener is added on each start and removed in onStop, so the two stay
     * paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(sessionHolder == null || MediaSessionManager.getInstance().getMobiMediaSession() == null) {
            createMediaSession();
        }
        MediaSessionManager.getInstance().getMobiMediaSession().addSessionListener(sessionListener);
        resumePlayback();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.getLog().d(TAG, "onStop");
        // The manager's session may be null here, so each step is guarded.
        MediaSessionController mobiMediaSession = MediaSessionManager.getInstance().getMobiMediaSession();
        if (mobiMediaSession != null) {
            mobiMediaSession.removeSessionListener(sessionListener);
            mobiMediaSession.setAutoResume(false);
        }
        // Saves the current program and seek state so resumePlayback can choose between resuming
        // and restarting.
        pausePlaybackOnStop();
    }

    /**
     * Returns the presenter's seek position only when the id matches the current program; a null
     * id, no session, no program or no presenter each give -1.
     */
    public long getMediaSeekPosition(String contentId) {
        PlaybackSession session = getCurrentSessionModel();
        ContentData currentProgram = session != null ? session.getCurrentPlayingProgram() : null;
        if (contentId != null && session != null && currentProgram != null && contentId.equals(currentProgram.getId())
                && mediaControlsPresenter != null) {
            return mediaControlsPresenter.getSeekPosition();
        }
        return -1;
    }

    /**
     * Resolves the request to a URI and delegates to the URI overload; a request the helper
     * rejects with IllegalArgumentException is logged and dropped with no UI change. liveMode
     * comes from the request before delegation, and the URI can then only set it to true.
     */
    public void startPlayback(PlaybackRequest playbackRequest, PlaybackOptions playbackOptions) {
        Uri uri;

        try {
            uri = PlayableContent.getUriToPlay(playbackRequest);
        } catch (IllegalArgumentException ex) {
            AppLogger.getLog().e(TAG, "exception in getting uri to startPlayback: {}", ex);
            return;
        }

        liveMode = playbackRequest.shouldPlayInLiveMode();
        startPlayback(uri, playbackOptions);
    }

    /**
     * Must be called before any playback start, since the mode switches call the listener without
     * a null check.
     */
    public void setListener(PlaybackLayoutListener listener) {
        playbackListener = listener;
    }

    public void setRecordingUIDelegate(LoginView recordingUIDelegate) {
        this.recordingUIDelegate = recordingUIDelegate;
    }

    public PlaybackMode getCurrentPlaybackMode() { return playbackMode;}

    /**
     * The alert helper receives a stop action and a restart action that replays the last URI and
     * options, plus the current session or null; its result is returned unchanged.
     */
    @Override
    public boolean skipToLiveIfContentIsStartOverAndGotExpired() {
        MediaSessionController session = sessionHolder != null ? sessionHolder.getSession() : null;
        return StartOverExpiryAlert.INSTANCE.validateAndShowAlertIfRequired(this::stopVideo,
                () -> startPlayback(playbackUri, playbackParams), session);
    }


    /**
     * Sets each tap area to half of the long screen side minus the pause button width, less the
     * control margin. deviceHeight is the height in portrait and the width in landscape, so the
     * long side is used either way. Example: long side 1920, button 200 and margin 40 give (1920 -
     * 200) / 2 - 40 = 820 pixels per area.
     */
    private void updateTapAreaWidths() {

        Resources activityResources = getResources();
        int deviceHeight = activityResources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                getResources().getDisplayMetrics().heightPixels : getResources().getDisplayMetrics().widthPixels;
        int controlLayoutMargins = activityResources.getDimensionPixelSize(R.dimen.playback_controls_margin);
        int containerWidth = (deviceHeight - getResources()
                .getDimensionPixelSize(R.dimen.playback_control_pause_button_width)) / 2 - controlLayoutMargins;
        rewindTapArea.getLayoutParams().width = containerWidth;
        fastForwardTapArea.getLayoutParams().width = containerWidth;
    }

    /**
     * A single tap toggles the controls. Hidden controls are shown only in full screen and only
     * when a state exists that is neither stopped nor buffering, with a toast if the content
     * cannot be paused; visible controls fade out. With hidden controls in inline mode the tap
     * does nothing.
     */
    private void handlePauseTap() {
        // This local shadows the field and reads the view's actual visibility instead of the
        // intended one.
        boolean controlsVisible = (controlsView != null && controlsView.getVisibility() == View.VISIBLE);
        boolean isFullscreenMode = getCurrentPlaybackMode() == PlaybackMode.FULL_SCREEN;
        boolean mediaPlaying = mediaController.getPlaybackState() != null && (mediaController.getPlaybackState().getState() != PlaybackStateCompat.STATE_STOPPED) &&
                (mediaController.getPlaybackState().getState() != PlaybackStateCompat.STATE_BUFFERING);

        if (!controlsVisible && mediaPlaying && isFullscreenMode) {
            setControlsVisibility(true, false);
            if (!mediaControlsPresenter.isContentPausable()) {
                ToastHelper.show(getActivity().getApplicationContext(), AppManager.getDependencyProvider()
                                .provideClientDictionary().getString(R.string.playback_control_pause_not_allowed_msg),
                        ToastHelper.Duration.SHORT, false);
            }
        } else if (controlsVisible) {
            setControlsVisibility(false, true);
        }
    }

    /**
     * Picks the rewind or fast-forward refusal text from the dictionary and shows it briefly.
     */
    private void showSeekNotAllowed(boolean isRewind) {
        String message;
        if (isRewind) {
            message = ClientDictionary.getInstance().getString(R.string.playback_control_rw_not_allowed_msg);
        } else {
            message = ClientDictionary.getInstance().getString(R.string.playback_control_ff_not_allowed_msg);
        }

        ToastHelper.show(getActivity(), message, ToastHelper.Duration.SHORT, false);
    }

    /**
     * Trigger skip overlay in {@link MobilePlaybackControlsView}.
     */
    private void showSkipOverlay(boolean isRewind) {
        // Nothing is shown during a blackout, matching the seek gestures, which also skip their
        // work then.
        if (isProgramBlackedOut()) {
            return;
        }
        controlsView.showSkippingOverlay(isRewind);
        showControlsAndScheduleHide();
    }

    /**
     * Show {@link MobilePlaybackControlsView} and hide it after some delay.
     */
    private void showControlsAndScheduleHide() {
        // Shown without animation and without the usual 8 s hide, so the shorter 2 s delay set
        // next applies; the delay is reset even if the controls were already showing.
        setControlsShown(true, false);
        scheduleControlsHide(SCHEDULED_FADE_OUT_DELAY_MS_FOR_SKIPPING_OVERLAY);
    }

    /**
     * The presenter's position is read in resetPlaybackState after the stop, and the mode ends as
     * IDLE.
     */
    public void finishPlayback() {
        stopVideo();
        resetPlaybackState();
    }

    /**
     * Does nothing until the manager holds a playback session model. It chooses the controls view
     * for the current mode, then replaces the presenter: the old one gets onStop and
     * setupPlayerControls builds a new one for the current item. The full-screen view is not made
     * visible here; setControlsShown and the fades control that.
     */
    private void updatePlaybackViews() {
        if (MediaSessionManager.getInstance().getCurrentPlaybackSessionModel() != null) {
            if (getCurrentPlaybackMode() == PlaybackMode.INLINE) {
                controlsView = inlineControls;
                inlineControls.setVisibility(View.VISIBLE);
                fullScreenControls.setVisibility(View.GONE);
                inlineControls.startEqualizerAnimation();
            } else {
                controlsView = fullScreenControls;
                inlineControls.setVisibility(View.GONE);
                inlineControls.stopEqualizerAnimation();

                // Returns true for down, fling and double-tap events, so the interceptor's touch
                // listener reports those as handled; single taps are left to the detector's
                // defaults.
                GestureDetector gestureDetector =  new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                    private static final String DEBUG_TAG = "Gestures";
                    @Override
                    public boolean onDown(MotionEvent event) {
                        AppLogger.getLog().d(DEBUG_TAG, "Full Screen onDown: " + event.toString());
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent event1, MotionEvent event2,
                                           float velocityX, float velocityY) {
                        AppLogger.getLog().d(DEBUG_TAG, "full screen onFling: " + event1.toString() + event2.toString());
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        AppLogger.getLog().d(DEBUG_TAG, "full screen onDoubleTap: " + e.toString());
                        return true;
                    }
                });
                touchInterceptor.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
            }

            if (mediaControlsPresenter != null) {
                mediaControlsPresenter.onStop();
                mediaControlsPresenter = null;
            }
            setupPlayerControls();
        }
    }

    /**
     * The equalizer is stopped before the mode changes, because the check reads the current mode.
     * It hides the controls, restores the system bars, turns off rotation and reports position and
     * duration, or -1 each with no presenter, to the host before marking IDLE. playbackListener
     * must be set.
     */
    private void resetPlaybackState() {

        // stop equalizer animation
        if (getCurrentPlaybackMode() == PlaybackMode.INLINE) {
            inlineControls.stopEqualizerAnimation();
        }

        if (controlsView != null) {
            controlsView.setVisibility(View.GONE);
        }

        showSystemUi();
        playbackListener.enableScreenOrientation(false);
        long currentPosition = -1;
        long movieDuration = -1;
        if (mediaControlsPresenter != null) {
            currentPosition = mediaControlsPresenter.getSeekPosition();
            movieDuration = mediaControlsPresenter.getMediaDuration();
        }

        playbackListener.onPlaybackEnded(currentPosition, movieDuration);
        setCurrentPlaybackMode(PlaybackMode.IDLE);
    }

    /**
     * Reads the media type from the URI query; a value that is not a MEDIA_TYPE name makes valueOf
     * throw. The mode is entered before the session is asked to start, so the host layout is ready
     * first, and the URI and options are saved for restarts. sessionHolder must exist, which
     * onStart ensures.
     */
    public void startPlayback(Uri uri, PlaybackOptions playbackParams) {
        AppLogger.getLog().handleEvent(new ViewedScreenEvent("Media Player"));

        MediaConstants.MEDIA_TYPE type;

        String mediaType = null;
        if (uri != null) {
            mediaType = uri.getQueryParameter(DeepLinkParams.MEDIA_TYPE);
        }

        type = (mediaType != null) ? MediaConstants.MEDIA_TYPE.valueOf(mediaType) : null;
        if (type == MediaConstants.MEDIA_TYPE.LIVE) {
            liveMode = true;
        }
        AppLogger.getLog().i(TAG, "play URI == {}", uri);

        if (FeatureFlags.getEnableInlinePlayer()) {
            enterInline();
        } else {
            // In full screen the controls start hidden and without animation.
            setControlsVisibility(false, false);
            enterFullScreen();
        }

        playbackUri = uri;
        this.playbackParams = playbackParams;
        // Authorization and start happen in the session; later state arrives through
        // mediaControllerCallback and sessionEventListener.
        sessionHolder.getSession().authorizeAndStartPlaybackForUri(uri, playbackParams);
    }

    /**
     * With a presenter, it stops the presenter and the blackout timer and clears videoStopped;
     * without one it only records that a stop was asked for, which onAudioTracksAvailable replays.
     */
    public void stopVideo() {
        if (mediaControlsPresenter != null) {
            mediaControlsPresenter.stop();
            sessionHolder.getSession().stopBlackoutTimer();
            videoStopped = false;
        } else {
            videoStopped = true;
        }
    }

    private void cancelSystemUiHide() {
        handler.removeCallbacks(hideSystemUiTask);
    }

    /**
     * Any pending hide is cancelled first, so at most one is queued at a time, and a new one is
     * queued only while the controls are marked visible.
     */
    private void scheduleControlsHide(int delayMillis) {
        cancelHideControlTask();
        if (controlsView != null && controlsVisible) {
            handler.postDelayed(hideControlsTask, delayMillis);
        }
    }

    /**
     * Showing also queues the standard 8 s auto-hide. Hiding queues nothing, and a hide task still
     * queued then either finds the view gone or finds controlsVisible already false and does
     * nothing.
     */
    private void setControlsVisibility(final boolean visible, final boolean dynamic) {
        setControlsShown(visible, dynamic);

        if (visible) {
            scheduleControlsHide(SCHEDULED_FADE_OUT_DELAY_MS);
        }
    }

    /**
     * Returns early when already in the requested state, so repeated calls do not restart
     * animations. The field changes at once but the view change is posted, and the posted code
     * reads the field when it runs, so two quick toggles both apply the latest value. A dynamic
     * change uses the fades, which need setupControlAnimations to have run; otherwise visibility
     * is set directly and a hide also resets the skip overlay from the presenter's capabilities.
     */
    private void setControlsShown(final boolean visible, final boolean dynamic) {
        if (visible == controlsVisible) return;
        controlsVisible = visible;

        handler.post(() -> {
            if (dynamic) {
                controlsView.startAnimation(controlsVisible ?
                        fadeInAnimation : fadeOutAnimation);
            } else {
                controlsView.setVisibility(controlsVisible ?
                        View.VISIBLE : View.GONE);
                if (!visible && mediaControlsPresenter != null) {
                    controlsView.hideSkippingOverlay(
                            mediaControlsPresenter.isContentPausable(),
                            mediaControlsPresenter.isContentSeekable(),
                            mediaControlsPresenter.isContentForwardSeekable());
                }
            }
        });
    }

    private void hideSystemUi() {
        AppUtils.setSystemUiVisibility(window, false);
    }

    private void showSystemUi() {
        AppUtils.setSystemUiVisibility(window, true);
    }

    /**
     * On {@link MobilePlaybackFragment#SCHEDULED_FADE_OUT_SYSTEM_UI_MS} delay, hide the SystemUI.
     */
    public Runnable hideSystemUiTask = this::hideSystemUi;

    /**
     * Restarts the 3 s countdown, so a burst of visibility changes leaves only the last one
     * pending.
     */
    private void scheduleSystemUiHide() {
        cancelSystemUiHide();
        handler.postDelayed(hideSystemUiTask, SCHEDULED_FADE_OUT_SYSTEM_UI_MS);
    }

    /**
     * On {@link MobilePlaybackFragment#SCHEDULED_FADE_OUT_DELAY_MS} delay, hide the control view.
     */
    public Runnable hideControlsTask = new Runnable() {
        // Besides the 8 s delay, this task is also queued with the 2 s skip-overlay delay.
        @Override
        public void run() {
            if (controlsView.getVisibility() == View.VISIBLE) {
                setControlsVisibility(false, true);
            }
        }
    };

    /**
     * Part of the controls listener interface, so the control views can stop the auto-hide
     * themselves.
     */
    @Override
    public void cancelHideControlTask() {
        handler.removeCallbacks(hideControlsTask);
    }

    /**
     * Needs controlsView; it picks the 2 s delay while the skip overlay shows and 8 s otherwise.
     */
    @Override
    public void scheduleHideControlTask() {
        scheduleControlsHide(controlsView.isSkippingOverlayVisible() ?
                SCHEDULED_FADE_OUT_DELAY_MS_FOR_SKIPPING_OVERLAY : SCHEDULED_FADE_OUT_DELAY_MS);
    }

    /**
     * Rebuilds the URI with its parameters in the same order and replaces only the named one's
     * value; a name the URI lacks is not added. Each name is written once with its first value, so
     * repeated names collapse. Example: a=1&pos=10 with pos set to 42 gives a=1&pos=42.
     */
    private Uri withQueryParameter(Uri uri, String paramName, String value) {
        Set<String> queryParamNames = uri.getQueryParameterNames();
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : queryParamNames) {
            String value2 = name.equals(paramName) ? value : uri.getQueryParameter(name);
            builder.appendQueryParameter(name, value2);
        }
        return builder.build();
    }

    /**
     * The layout is adjusted only once a controls view with a holder and a presenter exist;
     * earlier calls are ignored.
     */
    public void animateControls(boolean isPortrait) {
        if (controlsView != null && controlsView.getPlaybackControlsHolder() != null &&
                mediaControlsPresenter != null) {
            updateControlLayout(isPortrait);
        }

    }

    /**
     * The presenter is told the orientation first. In portrait the holder wraps its content and is
     * pushed down by a quarter of screen height plus inline player height, for example (1600 +
     * 400) * 0.25 = 500 pixels. In landscape it fills the parent and centers its children
     * vertically.
     */
    private void updateControlLayout(boolean isPortrait) {

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;

        mediaControlsPresenter.onOrientationChanged(isPortrait);

        RelativeLayout.LayoutParams layoutParams;

        if(isPortrait) {
            int inlinePlayerHeight = (int) getResources().getDimension(R.dimen.inline_player_height);
            int marginTop = (int) ((screenHeight + inlinePlayerHeight) * 0.25);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = marginTop;
        } else {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((RelativeLayout) controlsView.getPlaybackControlsHolder()).setGravity(Gravity.CENTER_VERTICAL);
        }

        controlsView.getPlaybackControlsHolder().setLayoutParams(layoutParams);
    }

    /**
     * Runs on the UI thread so it can be called from session or gesture callbacks; the mode is set
     * before updatePlaybackViews picks the controls.
     */
    public void switchToInlineMode() {
        getActivity().runOnUiThread(() -> {
            enterInline();
            updatePlaybackViews();
        });
    }

    /**
     * The host is notified and rotation is turned off before the mode changes.
     */
    private void enterInline() {
        playbackListener.onInline();
        playbackListener.enableScreenOrientation(false);
        setCurrentPlaybackMode(PlaybackMode.INLINE);
    }

    public void switchToFullScreenMode() {
        getActivity().runOnUiThread(() -> {
            enterFullScreen();
            updatePlaybackViews();
        });
    }

    /**
     * Rotation is allowed only on mobile devices and the system bars are hidden; the host's
     * setUpPlayer runs last, after the mode is already FULL_SCREEN.
     */
    private void enterFullScreen() {
        playbackListener.onFullScreen();

        playbackListener.enableScreenOrientation(AppManager.isMobile());

        hideSystemUi();
        setCurrentPlaybackMode(PlaybackMode.FULL_SCREEN);
        playbackListener.setUpPlayer();
    }

    public void setCurrentPlaybackMode(PlaybackMode currentPlaybackMode) {
        playbackMode = currentPlaybackMode;
    }

    /**
     * Remembers the current program. Playing media is paused; media neither playing nor paused has
     * its seek position written into playbackUri and is stopped so a later start resumes there;
     * paused media stays as it is. onStartOfMedia also calls this when the app is already in the
     * background. sessionHolder must be set.
     */
    private void pausePlaybackOnStop() {
        if (getCurrentSessionModel() != null) {
            lastPlayingProgram = getCurrentSessionModel().getCurrentPlayingProgram();
        }

        if (mediaControlsPresenter != null) {
            if (mediaControlsPresenter.isMediaPlaying()) {
                mediaControlsPresenter.pause();
            } else if (!mediaControlsPresenter.isMediaPaused()) {
                // The position is read from the seek bar before the presenter is stopped.
                updateSeekPosition();
                mediaControlsPresenter.stop();
            }

            mediaControlsPresenter.onStop();
        }

        sessionHolder.getSession().stopBlackoutTimer();
        setControlsVisibility(false, false);
        DialogManager.getInstance().dismissDialogIfShowing();
        cancelSystemUiHide();
    }

    /**
     * Live URIs keep no position. Integer division by 1000 truncates, so a progress of 93500 is
     * stored as 93.
     */
    private void updateSeekPosition() {
        if (!isLiveUri()) {
            long seekPosition = controlsView.getSeekBarProgress() / 1000;
            playbackUri = withQueryParameter(playbackUri, DeepLinkParams.SEEK_POSITION, String.valueOf(seekPosition));
        }
    }

    /**
     * Needs playbackUri to be set; a missing media type counts as not live.
     */
    private boolean isLiveUri() {
        String mediaType = playbackUri.getQueryParameter(DeepLinkParams.MEDIA_TYPE);
        MediaConstants.MEDIA_TYPE type = mediaType != null ? MediaConstants.MEDIA_TYPE.valueOf(mediaType) : null;
        return type == MediaConstants.MEDIA_TYPE.LIVE;
    }

    /**
     * Acts only when a presenter from earlier playback exists. It restarts the presenter, hides
     * the controls without animation and cancels any pending hide. If a URI and options are saved
     * and the mode is not IDLE, it re-hides the system bars and then resumes or restarts as
     * described below.
     */
    private void resumePlayback() {

        if (mediaControlsPresenter != null) {
            mediaControlsPresenter.onStart();
            setControlsVisibility(false, false);
            cancelHideControlTask();

            if (playbackUri != null && playbackParams != null) {
                if (getCurrentPlaybackMode() != PlaybackMode.IDLE) {
                    hideSystemUi();

                    // Paused non-live content is left paused for the user; live content always
                    // goes on.
                    if(!(isLiveUri()) && mediaControlsPresenter.isMediaPaused())
                        return;

                    // With no session model, playback restarts from the saved URI.
                    PlaybackSession session = getCurrentSessionModel();
                    if (session == null) {
                        startPlayback(playbackUri, playbackParams);
                        return;
                    }

                    // If the current or the saved program is unknown, the saved URI is simply
                    // restarted, and a failure of the resumability check restarts it too.
                    ContentData currentProgram = session.getCurrentPlayingProgram();
                    if (currentProgram != null && lastPlayingProgram != null) {
                        // If the program can still be resumed, the presenter just resumes.
                        // Otherwise the same program restarts from playbackUri, which includes any
                        // saved seek position. A different program goes through the parental
                        // rating check when it is restricted and restarts otherwise. A start-over
                        // item shows the expiry alert before either path runs.
                        PlaybackUtils.checkProgramCanBeResumed(currentProgram)
                                .subscribe(resumable -> {
                                    if (resumable.getResumable()) {
                                        mediaControlsPresenter.resume();
                                    } else {
                                        Action0 resumeAction = () -> {
                                            if (lastPlayingProgram.getId().equals(currentProgram.getId())) {
                                                startPlayback(playbackUri, playbackParams);
                                            } else if (ContentRatings.isContentRatingRestricted(currentProgram)) {
                                                resolveRestrictedContent();
                                            } else {
                                                startPlayback(playbackUri, playbackParams);
                                            }
                                        };
                                        if (resumable.getContentType() == ResumableContent.Type.STARTOVER) {
                                            StartOverExpiryAlert.INSTANCE.showAlert(resumeAction);
                                        } else {
                                            resumeAction.call();
                                        }
                                    }
                                }, error -> startPlayback(playbackUri, playbackParams));
                    } else {
                        startPlayback(playbackUri, playbackParams);
                    }
                }
            }
        }
    }

    /**
     * Called only when buffering times out; it shows the network alert with the NET diagnostic
     * code and auxiliary code 1.
     */
    private void showNetworkErrorAlert() {
        AppLogger.getLog().d(TAG, "Showing network error Alert");
        String diagnosticsCode = new DiagnosticCodeBuilder("NET")
                                .withAuxCode(1)
                                .build();

        new ErrorAlert.Builder(ErrorType.NETWORK_ERROR)
            .title(R.string.network_timeout_error_title)
            .message(R.string.network_timeout_error_message)
            .diagnosticCode(diagnosticsCode)
            .show();
    }

    /**
     * The threshold timer restarts on each buffering report, but the timeout starts only when none
     * is pending, so the 15 s count runs from the first buffering report until some other state
     * cancels it. Both fire on the main thread. Example: buffering from 0 s shows the spinner at 1
     * s, and if it lasts to 15 s playback finishes and the network alert appears.
     */
    private void startBufferingTimers() {
        cancelBufferingThreshold();
        bufferingThresholdSubscription = Observable.timer(BUFFERING_THRESHOLD_SECS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .toSingle()
                .subscribe(timer -> setBufferingState(true),
                        error -> AppLogger.getLog().e(TAG, error.getMessage()));
        if (bufferingTimeoutSubscription == null) {
            bufferingTimeoutSubscription = Observable.timer(BUFFERING_TIMEOUT_SECS, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toSingle()
                    .subscribe(timer -> {
                        AppLogger.getLog().d(TAG, "Buffering timeout occured");
                        finishPlayback();
                        showNetworkErrorAlert();
                    }, error -> AppLogger.getLog().e(TAG, error.getMessage()));
        }
    }

    /**
     * Null-safe, and the field is cleared so the next buffering report creates a fresh threshold
     * timer.
     */
    private void cancelBufferingThreshold() {
        if (bufferingThresholdSubscription != null && !bufferingThresholdSubscription.isUnsubscribed()) {
            bufferingThresholdSubscription.unsubscribe();
        }
        bufferingThresholdSubscription = null;
    }

    /**
     * The field is cleared so that startBufferingTimers will start a new timeout next time.
     */
    private void cancelBufferingTimeout() {
        if (bufferingTimeoutSubscription != null) {
            bufferingTimeoutSubscription.unsubscribe();
        }
        bufferingTimeoutSubscription = null;
    }

    /**
     * While buffering it shows the spinner and disables tap seeking and the transport buttons, and
     * re-enables them afterwards. The tracker starts a buffering countdown or adds the elapsed
     * time. It is called with false on every non-buffering state change, not only after buffering.
     */
    private void setBufferingState(boolean isBuffering) {
        bufferingSpinner.setVisibility(isBuffering ? View.VISIBLE : View.GONE);

        setTapAreaTouchEnabled(!isBuffering);
        if (controlsView != null) {
            controlsView.setPlayBtnVisibility(!isBuffering);
            controlsView.enableForwardBtn(!isBuffering);
            controlsView.enableRewindBtn(!isBuffering);
        }

        if (isBuffering) mediaStatsTracker.startBufferingCountDown();
        else mediaStatsTracker.updateBufferDuration();
    }

    /**
     * Listeners are attached only when enabling with a presenter present; otherwise both are
     * removed and the tap areas handle no touches.
     */
    private void setTapAreaTouchEnabled(boolean enabled) {
        if (enabled && mediaControlsPresenter != null) {
            rewindTapArea.setOnTouchListener(
                    (View v, MotionEvent event) -> rewindGestureDetector.onTouchEvent(event));
            fastForwardTapArea.setOnTouchListener(
                    (View v, MotionEvent event) -> fastForwardGestureDetector.onTouchEvent(event));
        } else {
            fastForwardTapArea.setOnTouchListener(null);
            rewindTapArea.setOnTouchListener(null);
        }
    }

    /**
     * Needs controlsView chosen by updatePlaybackViews and a session model, which
     * createControlsPresenter reads. It wires the presenter, the recording button factory, the
     * audio model and the track presenter into the view, then loads the fades before starting the
     * presenter.
     */
    private void setupPlayerControls() {
        mediaControlsPresenter = createControlsPresenter();

        controlsView.setPlaybackControlsListener(this);
        RecordingScreenFactory recordingScreenFactory =
                new RecordingScreenFactory(recordingUIDelegate, getActivity());
        controlsView.setRecordButtonPresenter(recordingScreenFactory);
        controlsView.setMediaController(mediaControlsPresenter);
        controlsView.setAudioModel(audioTrackModel);
        controlsView.setAudioTrackPresenter(new AudioTrackPresenter(AppManager.getDependencyProvider().provideClientConfig(),
                AppManager.getDependencyProvider().provideClientDictionary()));

        setupControlAnimations();
        mediaControlsPresenter.onStart();
    }

    /**
     * One listener serves both fades and uses controlsVisible rather than the animation object to
     * tell them apart. At the start of a show it prepares the alpha and makes the view visible; at
     * the end of a hide it resets the alpha and posts GONE plus a skip-overlay reset. The end of a
     * show and the start of a hide do nothing.
     */
    private void setupControlAnimations() {
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (controlsVisible) {
                    AppUtils.prepareForAlphaAnimation(controlsView.getPlaybackControlsHolder());
                    controlsView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // NOP
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the controls were shown again during the fade-out, its end leaves them
                // visible.
                if (controlsVisible) return;

                AppUtils.resetAfterAlphaAnimation(controlsView.getPlaybackControlsHolder());
                // Posted so the visibility change happens after the animation callback returns.
                handler.post(() -> {
                    controlsView.setVisibility(View.GONE);
                    if (mediaControlsPresenter != null) {
                        controlsView.hideSkippingOverlay(
                                mediaControlsPresenter.isContentPausable(),
                                mediaControlsPresenter.isContentSeekable(),
                                mediaControlsPresenter.isContentForwardSeekable());
                    }
                });
            }
        };

        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        fadeInAnimation.setAnimationListener(animationListener);
        fadeOutAnimation.setAnimationListener(animationListener);
    }

    /**
     * External URLs get controls without seeking. For other items the VOD media class chooses a
     * skip-button variant for one case-insensitive match and a hidden-controls variant for an
     * exact match with the VEVO constant, defaulting to full controls. Items without VOD data get
     * the default. Non-external content needs a current playing item.
     */
    private MobilePlaybackControls createControlsPresenter() {
        MobilePlaybackControls playbackControls;
        MediaControllerCompat controllerCompat = MediaSessionManager.getInstance().getMediaControllerCompat();
        if (getCurrentSessionModel().getMediaType() == MediaConstants.MEDIA_TYPE.EXTERNAL_URL) {
            playbackControls = new NoSeekControls(getActivity(), controlsView, controllerCompat);
        } else {
            VideoOnDemandData vodData = getCurrentSessionModel().getCurrentPlayingItem().getVodData();
            if (vodData != null && "dailymotion".equalsIgnoreCase(vodData.media_class)) {
                playbackControls = new SkipButtonControls(getActivity(), controlsView, controllerCompat);
            } else if (vodData != null && MediaConstants.MEDIA_CLASS.VEVO.toString().equals(vodData.media_class)) {
                playbackControls = new ControlsHiddenPlayback(getActivity(), controlsView, controllerCompat);
            } else {
                playbackControls = new MobilePlaybackControls(getActivity(), controlsView, controllerCompat);
            }
        }
        return playbackControls;
    }

    /**
     * Releases any earlier session before asking the manager for a new one bound to
     * videoContainer, so this must follow onCreateView. The event listener is attached to the new
     * session and a controller is built from its token with callbacks on the main handler. If
     * building the controller throws, mediaController keeps its earlier value (null the first
     * time) and the audio model receives that.
     */
    private void createMediaSession() {
        if (sessionHolder != null) {
            AppLogger.getLog().d(TAG, "release existing session: {}  and creating a new one", sessionHolder.getSession().toString());
            sessionHolder.releaseSession();
        }

        sessionHolder = MediaSessionManager.getInstance().init(getActivity(), videoContainer, "MobilePlaybackFragment", this);
        sessionHolder.getSession().addSessionListener(sessionEventListener);

        try {
            mediaController = new MediaControllerCompat(getActivity(), sessionHolder.getSession().getSessionToken());
            mediaController.registerCallback(mediaControllerCallback, handler);
        } catch (RemoteException e) {
            AppLogger.getLog().e(TAG, "Failed to create MediaControllerCompat with exception {}", e.getMessage());
        }

        audioTrackModel = new AudioTrackModel(mediaController, sessionHolder.getSession());
    }

    /**
     * The event listener is detached before release and the controller callback is unregistered
     * last; this needs both a session holder and a controller.
     */
    private void releaseMediaSession() {
        sessionHolder.getSession().removeSessionListener(sessionEventListener);
        sessionHolder.releaseSession();
        sessionHolder = null;
        mediaController.unregisterCallback(mediaControllerCallback);
    }

    /**
     * Acts only for a restricted current program: it pauses and runs the PIN resolution off the
     * main thread, handling the result on it. Success seeks to 0 when the program is resumable for
     * this session and otherwise plays; refusal or an error finishes playback. Live program
     * changes call this, and so does resuming a different restricted program.
     */
    private void resolveRestrictedContent() {
        ContentData currentProgram = getCurrentSessionModel().getCurrentPlayingProgram();
        if (currentProgram != null && ContentRatings.isContentRatingRestricted(currentProgram)) {
            mediaControlsPresenter.pause();
            new ParentalControlResolution(new ParentalPinResolver(), getActivity(), currentProgram).startResolution()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resolved -> {
                        if (resolved) {
                            if (PlaybackUtils.isResumable(currentProgram, sessionHolder != null ? sessionHolder.getSession() : null)) {
                                mediaController.getTransportControls().seekTo(0);
                            } else {
                                mediaController.getTransportControls().play();
                            }
                        } else {
                            finishPlayback();
                        }
                    }, error -> finishPlayback());
        }
    }

    /**
     * A visibility of 0 means no hiding flags are set, so the bars have come back; during active
     * playback they are hidden again after 3 s.
     */
    private void addSystemUiListener() {
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if (visibility == 0 && playbackUri != null && playbackParams != null && getCurrentPlaybackMode() != PlaybackMode.IDLE) {
                scheduleSystemUiHide();
            }
        });
    }

    private void removeSystemUiListener() {
        window.getDecorView().setOnSystemUiVisibilityChangeListener(null);
    }

    /**
     * Returns false when the manager has no session.
     */
    private boolean isProgramBlackedOut() {
        MediaSessionController mobiMediaSession = MediaSessionManager.getInstance().getMobiMediaSession();
        return mobiMediaSession != null && mobiMediaSession.isProgramBlackedOut();
    }

    /**
     * Registered on the manager's session in onStart and removed in onStop, so it is active only
     * while started. A blackout switch shows a toast and refreshes the seek bar and buttons; stats
     * changes update the diagnostics text only when the override is true and the fragment is
     * visible.
     */
    public MediaSessionController.MediaSessionListener sessionListener = new MediaSessionController.MediaSessionListener() {
        @Override
        public void onBlackoutMediaSwitched(ChannelItem channel, MediaSessionType sessionType, boolean blackedOut) {
            if (blackedOut) {
                ToastHelper.show(getActivity(), ClientDictionary.getInstance().getString(R.string.partial_blackout_media_control), 7L);
            }
            if (controlsView != null) {
                controlsView.updateSeekBarAndButtonState();
            }
        }

        @Override
        public void onMediaStatsChange(MediaStats2 mediaStats, PlaybackReport playbackInfo) {
            Boolean enableVideoDiagnostics = PrefOverrides.PlaybackOverrides.showVideoDiagnosticsInfo();
            if (enableVideoDiagnostics != null && enableVideoDiagnostics) {
                StringBuilder message = new StringBuilder();
                if (playbackInfo != null) {
                    message.append(new StringBuilder("Avg.BR: ").append(playbackInfo.getFormattedAvgBitrate()).append("\n").toString());
                }
                if (mediaStats != null) {
                    message.append(mediaStats.getBitrateStats());
                }
                String messageDetails = message.toString();
                if (getActivity() != null && !getActivity().isDestroyed() && isVisible()) {
                    mediaStatsView.setText(messageDetails);
                }
            }
        }
    };

    /**
     * Attached to this fragment's own session from createMediaSession until releaseMediaSession.
     */
    public MediaSessionController.MediaSessionListener sessionEventListener = new MediaSessionController.MediaSessionListener() {

        @Override
        public void onStarted(PlaybackReport playbackInfo) {
            mediaStatsTracker.setMediaLog(playbackInfo);
        }

        @Override
        public void onStopped() {
            mediaStatsTracker.resetAllDurations();
        }

        @Override
        public void onAudioTracksAvailable(List<MobiAudioTrack> audioTracks, MobiAudioTrack currentAudioTrack) {
            // When the audio tracks arrive the controls are hidden, and a stop requested before
            // the presenter existed is replayed.
            setControlsVisibility(false, false);
            if (videoStopped) {
                stopVideo();
            }
        }

        @Override
        public void onStartOfMedia() {
            // The presenter is created at this point; if the app is already in the background,
            // playback is paused at once in the same way as onStop.
            playbackSpinner.setVisibility(View.GONE);
            updatePlaybackViews();
            if (AppManager.getAppLifecycle().getState() == AppLifecycle.State.BACKGROUND) {
                pausePlaybackOnStop();
            }
        }

        @Override
        public void onEndOfMedia() {
            PlaybackSession currentSession = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel();

            // In live mode, when a recording ends, playback continues with the next catch-up
            // recording. liveMode is set for each new request, from the request and its URI.
            if (liveMode && currentSession != null && currentSession.getPlayingRecordingItem() != null) {
                handleCatchupRecording(currentSession.getPlayingRecordingItem());
            } else {
                // Otherwise playback ends and the host receives the final position.
                resetPlaybackState();
            }
        }

        // Each live program change re-checks the parental restriction, refreshes the media info
        // and restarts the per-program buffer count; controlsView must be set.
        @Override
        public void onLiveProgramChanged() {
            AppLogger.getLog().d(TAG, "onLiveProgramChanged");
            resolveRestrictedContent();
            controlsView.updateMediaInfo();
            mediaStatsTracker.resetProgramBufferDuration();
        }

    };

    /**
     * Ignores everything while the fragment is not added and reacts only when the state code
     * changes. Buffering starts the timers; any other state cancels them and clears the buffering
     * UI. An error stops the video, shows the alert and clears lastState so that an identical
     * later error is handled again, and a stop removes the video views.
     */
    public MediaControllerCompat.Callback mediaControllerCallback = new MediaControllerCompat.Callback() {

        // The last handled state, kept across callbacks; null makes the next report count as a
        // change.
        private PlaybackStateCompat lastState;

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat currentState) {
            if (!isAdded()) {
                return;
            }
            AppLogger.getLog().d(TAG,"onPlaybackStateChanged - LastState:{}, currentState:{}",
                    lastState != null ? lastState.getState() : - 1, currentState.getState());
            if (lastState == null || lastState.getState() != currentState.getState()) {
                lastState = currentState;

                // Playing is reported only for STATE_PLAYING; paused, buffering and every other
                // state report false.
                SessionManager.getInstance().setMediaPlaying(lastState.getState() == PlaybackStateCompat.STATE_PLAYING);

                if (lastState.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                    startBufferingTimers();
                } else {
                    cancelBufferingThreshold();
                    cancelBufferingTimeout();
                    setBufferingState(false);

                    if (lastState.getState() == PlaybackStateCompat.STATE_ERROR) {
                        stopVideo();
                        showPlaybackError(currentState);
                        lastState = null;
                    } else if (lastState.getState() == PlaybackStateCompat.STATE_STOPPED) {
                        videoContainer.removeAllViews();
                    }
                }
            }
        }
    };

    /**
     * Shows nothing when the error message is empty, when the fragment is detached, or in
     * anonymous mode with an expired access token. Without extras the error code is 0 and the
     * diagnostic code is empty. The helper may return no builder, and then nothing is shown;
     * otherwise dismissing the alert clears the video and finishes playback 100 ms later.
     */
    private void showPlaybackError(PlaybackStateCompat playbackState) {
        if (StringUtils.isEmpty(playbackState.getErrorMessage())) return;

        String errorMessage = playbackState.getErrorMessage().toString();
        AppLogger.getLog().e(TAG, "could not play content due to error: {}", errorMessage);

        // The flag is just isDetached().
        boolean attemptedResumePlaybackWithCachedToken = isDetached();

        if (!attemptedResumePlaybackWithCachedToken) {
            Bundle extras = playbackState.getExtras();
            if (FeatureFlags.getAllowAnonymousMode() && AppManager.getDependencyProvider()
                    .provideAuthController().getHasExpiredAccessToken()) return;
            long backendErrorCode = extras != null ? extras.getLong("ERRORCODE") : (long) 0;
            String diagnosticCode = extras != null ? extras.getString("DIAGNOSTIC_CODE") : "";
            ErrorAlert.Builder errorBuilder = PlaybackUtils.createErrorBuilder(errorMessage, backendErrorCode, diagnosticCode, false);

            if (errorBuilder != null) {
                errorBuilder.onErrorDismissed(type -> {
                    videoContainer.removeAllViews();
                    // finish a moment later, once the alert has been dismissed
                    handler.postDelayed(this::finishPlayback, ERROR_ALERT_DISMISS_CALLBACK_EXECUTION_DELAY_MS);
                });
                errorBuilder.show();
            }
        }
    }

    /**
     * Needs controlsView; it stops any running fade and the pending hide.
     */
    private void resetControls() {
        controlsView.clearAnimation();
        cancelHideControlTask();
    }

    /**
     * Needs sessionHolder, which is null before onStart and after onDestroyView.
     */
    private PlaybackSession getCurrentSessionModel() {
        return sessionHolder.getSession().getPlaybackSessionModel();
    }

    /**
     * Fetches the next catch-up recording with its program; no result or an error ends playback.
     * The start offset is how far the finished recording's end reaches past the next one's start,
     * floored at 0: end 1000 and next start 940 give 60, while end 900 and next start 940 give 0.
     * Playback restarts in live mode with catch-up forced and the same options.
     */
    private void handleCatchupRecording(Recording recording) {
        RecordingUtils.INSTANCE.getNextCatchupRecordingWithProgram(recording)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    if (pair == null) {
                        resetPlaybackState();
                        return;
                    }
                    ProgramData nextPlayingProgram = pair.component1();
                    Recording nextRecording = pair.component2();
                    RecordingUtils recordingUtils = RecordingUtils.INSTANCE;
                    long seekVal = Math.max(0, recordingUtils.getRecordingStartAndEndTime(recording).getEndTimeAbsTimestamp()
                            - recordingUtils.getRecordingStartAndEndTime(nextRecording).getStartTimeAbsTimestamp());
                    ContentData programContent = ContentDataMapper.fromProgram(nextPlayingProgram);
                    startPlayback(new PlaybackRequest(programContent).startTimeSeconds(seekVal)
                            .playInLiveMode(true).forceCatchupPlayback(true), playbackParams);
                }, error -> resetPlaybackState());
    }

    /**
     * onDown returns true so the detector keeps tracking the gesture; a double tap seeks, and a
     * single tap confirmed as not part of a double tap toggles the controls.
     */
    public abstract class SeekGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
           return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            seek();
            return true;
        }

        /**
         * Each tap area supplies its own seek in onCreateView.
         */
        public abstract void seek();

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            handlePauseTap();
            return true;
        }
    }
}
