/*
 * Plays content through a host fragment and a player screen. A request becomes a URI, passes
 * preflight checks, and is then handed to the media session, which authorizes it and starts it.
 * Only one playback chain is kept, in playbackSubscription, and each new start first unsubscribes
 * the previous one. currentRequest and currentContent are set when a chain begins to run, and are
 * read later by playUri and by the retry button of the error alert. Initial-channel playback asks
 * ChannelPicker for a channel. If that playback fails, it falls back to the next playable channel
 * in the upward direction.
 */
package app.tv.playback;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.TimingLogger;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.lifecycle.AppLifecycle;
import com.symerex.client.connect.core.media.UserExperienceModel;
import com.symerex.client.connect.core.media.authorization.PlaybackException;
import com.symerex.client.connect.tv.settings.parental.TVParentalControlOverlay;

import androidx.annotation.MainThread;

import app.authorization.checks.PlaybackCheck;
import app.datasource.ContentDataMapper;
import app.display.PrefOverrides;
import app.epg.ChannelItem;
import f.f.a.c.b.errors.ErrorAlert;
import app.logging.AppLogger;
import app.media.MediaSessionManager;
import app.media.PlayableContent;
import app.media.PlaybackUtils;
import playback.gate.PlaybackGuard;
import app.playback.base.PlaybackRequest;
import app.media.session.MediaSessionController;
import app.media.session.PlaybackOptions;
import app.playback.PlaybackScreen;
import eas.alert.EasAlertListener;
import app.menu.UIFragmentInterface;

import rx.Completable;
import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * This is a helper class that works with a {@link UIFragmentInterface} to
 * switch and startPlayback content.
 *
 */
public class PlaybackHelper {

    public static final String TAG = "f2";

    public UIFragmentInterface uiHost;
    public PlaybackScreen playerUi;
    /**
     * Holds the single active chain. startPlayback and playInitialChannel both cancel it before
     * replacing it, so two chains never run from one helper.
     */
    public Subscription playbackSubscription;
    /**
     * Optional listener. It is notified after preflight checks pass, and also when the requested
     * URI is already in the session and the checks are skipped.
     */
    public ChecksCompletedListener preflightListener;
    /**
     * Assigned inside the chain's first action, not when startPlayback is called. Until the chain
     * runs, this still holds the previous request.
     */
    public PlaybackRequest currentRequest;
    /**
     * Used as the retry target of the error alert and as the content recorded as last played.
     */
    public ContentData currentContent;

    public PlaybackHelper(UIFragmentInterface uiHost, PlaybackScreen playerUi) {
        this.uiHost = uiHost;
        this.playerUi = playerUi;
    }

    public void setPreflightCheckSuccessListener(ChecksCompletedListener preflightListener) {
        this.preflightListener = preflightListener;
    }

    /**
     * Start the playback completable.
     * @param currentPlaybackRequest the request to play
     */
    public void startPlayback(PlaybackRequest currentPlaybackRequest) {
        // The old chain is cancelled even if this call then returns because the app is in the
        // background. A background call therefore still stops any pending playback.
        cancelPlayback();
        // Do not process while app is in background
        if (AppManager.getAppLifecycle().getState() == AppLifecycle.State.BACKGROUND) {
            return;
        }

        // Completion needs no handling. Alerts are already shown by the chain's own error step, so
        // this handler only logs and tries to recover.
        playbackSubscription = buildPlaybackCompletable(currentPlaybackRequest).subscribe(() -> {
            // no impl
        }, throwable -> {
            AppLogger.getLog().e(TAG,
                    "Error while trying to start playback {}",
                    throwable.getMessage());
            // Still no player, or not preparing. Play initial channel to recover.

            PlaybackException exception;
            if (throwable instanceof PlaybackException) {
                exception = (PlaybackException) throwable;
                // Recovery runs only for a parental-controls failure, and only while the player is
                // stopped or has no state. In those cases nothing else is on screen, so the
                // initial channel with unrestricted content is played. If something is still
                // playing, it is left as it is.
                if (exception.getPlaybackErrorType() == PlaybackCheck.PARENTAL_CONTROLS) {
                    int playbackState = currentPlaybackState();
                    if (playbackState == PlaybackStateCompat.STATE_STOPPED
                            || playbackState == PlaybackStateCompat.STATE_NONE) {
                        playInitChannelWithUnrestrictedContent();
                    }
                }
            }

        });
    }

    public void startPlayback(ContentData contentData) {
        // A null content is ignored. This also covers the retry button when no chain has ever
        // recorded content.
        if (contentData == null) {
            return;
        }
        startPlayback(new PlaybackRequest(contentData));
    }

    /**
     * The URI is resolved when the chain is built, not when it is subscribed. A resolution failure
     * is therefore returned as an error Completable rather than thrown. Request state, preflight,
     * and playback all run later, only when the chain is subscribed.
     */
    private Completable buildPlaybackCompletable(PlaybackRequest playbackRequest) {
        Uri uri;
        // getUriToPlay throws IllegalArgumentException when no uri can be built
        try {
            uri = PlayableContent.getUriToPlay(playbackRequest);
        } catch (IllegalArgumentException e) {
            AppLogger.getLog().e(TAG, "exception in getting uri to startPlayback: {}", e);
            return Completable.error(e);
        }

        // If this URI is already in the session, preflight is skipped and playback just resumes on
        // the main thread. currentRequest and currentContent are left untouched in that case.
        if (isUriAlreadyPlaying(uri)) {
            return Completable.fromAction(() -> {
                MediaSessionManager.getInstance().getMobiMediaSession().getMediaController().getTransportControls().play();
                if (preflightListener != null) {
                    preflightListener.onChecksCompleted();
                }
            }).subscribeOn(AndroidSchedulers.mainThread());
        }

        // Deferred until subscription, so the stored request changes only when the chain really
        // starts. The network error message is cleared at the same moment.
        Completable completable = Completable.fromAction(() -> {
            playerUi.hideNetworkErrorMessage();
            currentRequest = playbackRequest;
            currentContent = playbackRequest.getContent();
        });

        final Activity activity = this.uiHost.getActivity();
        return completable
                .andThen(buildPreflightCompletable(activity,playbackRequest))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> {
                    // Boolean.TRUE.equals treats a null override as false. When the override is
                    // true, the chain completes without notifying the listener or playing
                    // anything.
                    if (Boolean.TRUE.equals(PrefOverrides.PlaybackOverrides.disablePlayback())) {
                        return;
                    }
                    notifyPreflightCompleted();
                    playerUi.setShowSnackBar(currentRequest.shouldShowStartoverSnackbar());
                    playUri(uri);
                })
                .doOnError(throwable -> {
                    // Playback exceptions get the media alert. Any other error gets the retry
                    // alert from showError. This runs before any error handler further down the
                    // chain.
                    if (throwable instanceof PlaybackException) {
                        PlaybackUtils.showMediaAlert(activity,null,throwable);
                    } else {
                        AppLogger.getLog().e(
                                "NET003DEBUG",
                                "exception in startPlayback (possibly getting uri to startPlayback): {}",
                                throwable);
                        showError(throwable.toString(), throwable);
                    }
                });
    }

    private Completable buildPreflightCompletable(Activity activity,
                                                  PlaybackRequest playbackRequest) {
        // While an emergency-alert force tune is active, preflight is an empty Completable that
        // completes at once, so the guard checks are bypassed.
        Completable starter = Completable.complete();
        // Don't check PlaybackGuard if an EAN-Activated force tune is in progress
        if (!EasAlertListener.isEANForceTunerActivated()) {
            starter = new PlaybackGuard().beforePlaybackScreenCompletable(
                    activity,
                    playbackRequest,
                    true);
        }
        return starter;
    }

    private void playUri(Uri uri) {

        // The timing logger is optional, so every split is guarded against null.
        TimingLogger timings = currentRequest.getTimingLogger();
        if (timings != null) {
            timings.addSplit("constructed Uri");
        }

        if (uri != null) {

            playerUi.hideMarketingTiles();

            MediaSessionController sessionController
                    = MediaSessionManager.getInstance().getMobiMediaSession();

            //Ensure that the content is not currently being played
            if (sessionController == null || isUriAlreadyPlaying(uri)){
                AppLogger.getLog().d(TAG, "Item is already being played.");
            } else {
                AppLogger.getLog().i(TAG, "startPlayback URI == {}", uri);

                // The request's start-over, resume-from-background, and timing settings, plus the
                // current force-tune flag, are passed to the session. A false result shows the
                // retry alert, and no mode is set.
                boolean playbackStarted = sessionController.authorizeAndStartPlaybackForUri(uri,
                        new PlaybackOptions()
                                .timingLogger(timings)
                                .startOver(currentRequest.isStartOver())
                                .setEANForceTunerActivated(EasAlertListener.isEANForceTunerActivated())
                                .setResumingFromBackground(currentRequest.isResumingFromBackground()));

                if (playbackStarted) {
                    if (currentRequest.shouldShowLoadingScreen()) {
                        uiHost.showLoadingFragment(currentContent);
                        if (null != timings) {
                            timings.addSplit("showing loading screen");
                        }
                    }
                    playerUi.setLastPlayedContentData(currentContent);
                    // Live session
                    if(currentContent.getType() == ContentData.Type.CHANNEL
                            || this.currentRequest.shouldPlayInLiveMode()
                            || currentContent.isLiveProgram()){
                        playerUi.setCurrentMode(UserExperienceModel.Mode.LIVE_MODE);
                    } else {//catchup session
                        playerUi.setCurrentMode(UserExperienceModel.Mode.NON_LIVE_MODE);
                    }
                } else {
                    String reason = "authorizeAndStartPlaybackForUri failed";
                    showError(reason, null);
                }
            }
        }
    }

    /**
     * A missing media session counts as not playing, so callers go on to a full start.
     */
    private boolean isUriAlreadyPlaying(Uri uri){
        MediaSessionController sessionController
                = MediaSessionManager.getInstance().getMobiMediaSession();
        return (sessionController != null && sessionController.isContentAlreadyInSession(uri));
    }

    /**
     * Returns STATE_NONE when there is no controller or no state yet. Callers treat this unknown
     * case the same as nothing playing.
     */
    private int currentPlaybackState() {
        MediaControllerCompat controllerCompat =
                MediaSessionManager.getInstance().getMediaControllerCompat();

        if (controllerCompat != null) {
            PlaybackStateCompat state = controllerCompat.getPlaybackState();
            if (state != null) {
                return state.getState();
            }
        }

        return PlaybackStateCompat.STATE_NONE;
    }

    private void showError(String errMessage, Throwable throwable) {
        AppLogger.getLog().d("NET003DEBUG", "PlaybackHelper showError");

        // The retry button restarts playback with currentContent. That is the content of the last
        // chain that reached its first step, not necessarily the one that failed here.
        ErrorAlert.ErrorAlertBuilder alertBuilder =
                new ErrorAlert.ErrorAlertBuilder("PlaybackHelper error: " + errMessage)
                .buttonListener(() -> {
                    startPlayback(currentContent);
                })
                .exception(throwable);

        alertBuilder.show(uiHost.getActivity());
    }

    /**
     * Get the {@link Completable} to wait for media load to finish.
     *
     * @return A completable to wait for the media load to finish.
     */
    public Completable waitForMediaLoadToFinish() {
        // Completes at once when there is no media controller, or when the state's extras lack a
        // true LOADING flag. Otherwise it registers a callback that completes on the first ERROR,
        // PLAYING, or STOPPED state and removes itself. An ERROR state completes rather than
        // fails, so callers only learn that loading has ended.
        Observable observable = Observable.create(new Action1<Emitter<Void>>() {
            @Override
            public void call(Emitter<Void> voidEmitter) {
                final MediaControllerCompat controller =
                        MediaSessionManager.getInstance().getMediaControllerCompat();

                if (controller == null) {
                    voidEmitter.onCompleted();
                    return;
                }

                final PlaybackStateCompat playbackState = controller.getPlaybackState();
                boolean isLoading = playbackState != null && playbackState.getExtras() != null &&
                        playbackState.getExtras().getBoolean("LOADING", false);

                if (!isLoading) {
                    voidEmitter.onCompleted();
                    return;
                }

                MediaControllerCompat.Callback callback = new MediaControllerCompat.Callback() {
                    @Override
                    public void onPlaybackStateChanged(PlaybackStateCompat state) {
                        boolean loadFinished = state.getState() == PlaybackStateCompat.STATE_ERROR
                                || state.getState() == PlaybackStateCompat.STATE_PLAYING
                                || state.getState() == PlaybackStateCompat.STATE_STOPPED;
                        if (loadFinished) {
                            controller.unregisterCallback(this);
                            voidEmitter.onCompleted();
                        }
                    }
                };
                controller.registerCallback(callback);
            }
        }, Emitter.BackpressureMode.NONE);
        // Subscribed on the main thread, so the controller is read and the callback is registered
        // there.
        return observable.toCompletable().subscribeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Start playback of the initial channel, only if its current content is not restricted.
     */
    public void playInitChannelWithUnrestrictedContent() {
        playInitialChannel(true);
    }

    public void playMostRecentChannelOrFirstAvailable() {
        playInitialChannel(false);
    }

    /**
     * Start playback in single player mode.
     */
    private void playInitialChannel(boolean requireUnrestrictedContent) {
        // Replaces any running chain. Then, on the main thread, it plays the initial channel,
        // optionally after checking that the channel's current program is not restricted.
        cancelPlayback();
        playbackSubscription = ChannelPicker.acquireInitialChannel()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable(initialChannel -> {
                    if (initialChannel != null) {
                        PlaybackRequest playbackRequest = new PlaybackRequest(initialChannel);
                        Completable playback;
                        if (requireUnrestrictedContent) {
                            playback = ChannelPicker.checkSingleChannel(initialChannel.getChannelData())
                                    .flatMapCompletable(channel -> {
                                        // A null result means the check failed for this channel.
                                        // It becomes an error, so the fallback below moves on to
                                        // the next channel.
                                        if (channel == null) {
                                            return Completable.error(
                                                new RuntimeException("Current channel has restricted "
                                                        + "content."));
                                        } else {
                                            return buildPlaybackCompletable(playbackRequest);
                                        }
                                    });
                        } else {
                            playback = buildPlaybackCompletable(playbackRequest);
                        }
                        // On failure fall back to the next playable channel
                        return playback.onErrorResumeNext(throwable ->
                                playNextChannel(initialChannel.getChannelData()));
                    } else {
                        // With no initial channel there is nothing to fall back from, so this goes
                        // straight to the splash screen below.
                        return Completable.error(new RuntimeException(
                            "No initial channel found"));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> playerUi.showSplashScreen())
                .subscribe(() -> {
                }, throwable ->
                        AppLogger.getLog().e(TAG,
                            "Failed to play initial channel with error: " + throwable)
                );
    }

    public Completable playNextChannel(ChannelItem currentChannel) {

        // The search always moves upward from the given channel and wraps around the list. When
        // parental controls are on, ChannelPicker checks program ratings before choosing a
        // channel.
        return ChannelPicker.getNextPlayableChannel(currentChannel,
                            Schedulers.io(), TVParentalControlOverlay.ChannelChangeDirection.DIRECTION_UP)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable(nextChannel -> buildPlaybackCompletable(
                        new PlaybackRequest(ContentDataMapper.fromChannel(nextChannel))));
    }

    @MainThread
    private void notifyPreflightCompleted() {
        if (preflightListener != null) {
            preflightListener.onChecksCompleted();
        }
    }

    /**
     * The reference is cleared after unsubscribing, so repeated calls do nothing.
     */
    private void cancelPlayback() {
        if (playbackSubscription != null) {
            playbackSubscription.unsubscribe();
            playbackSubscription = null;
        }
    }

}
