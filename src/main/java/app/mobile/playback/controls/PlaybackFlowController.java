/*
 * Runs a play request through login and profile checks, content resolution and a pre-playback
 * guard, and then navigates to the details screen with extras that start playback. Each public
 * entry point ends in resolveThenPlay. Once the pre-resolution Completable finishes, the chain may
 * detour through profile selection, then calls resolveAndPlay, then startDetailsPlayback. Errors
 * are turned into alerts or resolution-option screens and passed to an optional PlaybackListener.
 * One static profileSubscription is shared by every call. Each stage calls
 * cancelProfileSubscription first, so at most one profile-selection wait is live at any time.
 */
package app.mobile.playback.controls;

import android.app.Activity;
import android.content.Intent;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.media.authorization.PlaybackException;
import com.symerex.client.connect.core.media.playflow.PlaybackResolverException;

import f.f.a.c.b.errors.ErrorAlert;
import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;
import app.logging.AppLogger;
import app.playback.base.PlaybackRequest;
import app.media.PlaybackUtils;
import app.playback.resolve.PlaybackContentResolver;
import app.ui.details.DetailsPlaybackActivity;
import playback.gate.PlaybackGuard;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

/**
 * Resolves playable content and opens the details screen to start its playback.
 */
public class PlaybackFlowController {

    public static final String TAG = "s0";

    public static void goToPlayback(Activity activity, ContentData data) {
        goToPlaybackDetails(activity, data);
    }

    /**
     * Every goToPlaybackDetails overload starts from seek position 0; they differ only in the
     * listener and the close-on-end flag they pass on.
     */
    public static Subscription goToPlaybackDetails(Activity activity, ContentData data) {
        return resolveThenPlay(activity, data, 0, null, false);
    }

    public static Subscription goToPlaybackDetails(Activity activity, ContentData data,
                                                   boolean closeDetailsOnPlaybackEnded) {
        return resolveThenPlay(activity, data, 0, null, closeDetailsOnPlaybackEnded);
    }

    public static Subscription goToPlaybackDetails(Activity activity, ContentData data, PlaybackListener playbackListener) {
        return resolveThenPlay(activity, data, 0, playbackListener, false);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the Subscription for the pre-resolution checks, or null when data is missing. The
     * caller can unsubscribe to abandon the request before resolution starts.
     */
    public static Subscription resolveThenPlay(Activity activity, ContentData data, int lastPlayPosition, PlaybackListener playbackListener,
                                               boolean closeDetailsOnPlaybackEnded) {
        // A null content item is reported only through the listener. Without a listener it is
        // dropped silently and no checks run.
        if (data == null) {
            if (playbackListener != null) {
                playbackListener.onError(new IllegalArgumentException("ContentData is required"));
            }
            return null;
        }

        // The checks run with the login controller. Subscribing clears any profile-selection wait
        // left by an earlier request through UnsubscribeAction, so an old request cannot resume
        // after a new one starts.
        return new PlaybackGuard()
                .performPreContentResolutionChecks(AppManager.getDependencyProvider().provideLoginController(), true)
                .doOnSubscribe(UnsubscribeAction.INSTANCE)
                .subscribe(() -> {
                    ProfileManager profileManager = AppManager.getDependencyProvider().provideProfileManager();
                    // When a profile must be chosen first, the profile-selection screen opens.
                    // Resolution waits for the status observable instead of running now.
                    if (profileManager.isProfileSelectionNeeded()) {
                        Navigator2.goTo(activity, DeepLinks.getProfileSelection());
                        profileSubscription = profileManager.getProfileSelectionStatusObservable().subscribe(isProfileDone -> {
                            // The wait is cleared on the first status value, whether it is true or
                            // false. A false status means the user left without picking, and the
                            // request is simply dropped.
                            onProfileSelectionDone(profileSubscription);

                            if (isProfileDone) {
                                AppLogger.getLog().d(TAG, "Profile selected successfully, now resolve content and start playback");
                                resolveAndPlay(activity, data, lastPlayPosition, playbackListener, closeDetailsOnPlaybackEnded);
                            }
                        });
                    } else {
                        resolveAndPlay(activity, data, lastPlayPosition, playbackListener, closeDetailsOnPlaybackEnded);
                    }
                });
    }

    /**
     * The flow is resolve, then the before-playback-screen guard, then playContent on the main
     * thread. The listener hears success only after navigation has been issued.
     */
    public static void resolveAndPlay(Activity activity, ContentData data, int lastPlayPosition, PlaybackListener playbackListener,
                                      boolean closeDetailsOnPlaybackEnded) {
        resolveContent(data, activity, closeDetailsOnPlaybackEnded)
                .flatMap(resolvedData -> {
                    PlaybackRequest playbackRequest = new PlaybackRequest(resolvedData);
                    // The guard Completable must finish before the resolved content is emitted
                    // again. A guard error skips playContent and goes to onError.
                    return new PlaybackGuard()
                            .beforePlaybackScreenCompletable(activity, playbackRequest, true)
                            .andThen(Single.just(resolvedData));

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<ContentData>() {
                    @Override
                    public void onSuccess(ContentData resolvedData) {
                        playContent(resolvedData, activity, lastPlayPosition, closeDetailsOnPlaybackEnded);
                        if (playbackListener != null) {
                            playbackListener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A PlaybackException shows only the media alert. A
                        // PlaybackResolverException shows nothing here, because resolveContent's
                        // doOnError has already routed it to handlePlaybackError. Any other error
                        // gets the generic alert. The listener is told in all three cases.
                        if (error instanceof PlaybackException) {
                            PlaybackUtils.showMediaAlert(activity, null, error);
                        } else if (!(error instanceof PlaybackResolverException)) {
                            handlePlaybackError(error, activity, data, closeDetailsOnPlaybackEnded);
                        }
                        AppLogger.getLog().e(PlaybackFlowController.getTag(),
                                "Error playing content. Message: " + error);
                        if (playbackListener != null) {
                            playbackListener.onError(error);
                        }
                    }
                });
    }

    public static void playContent(ContentData content, Activity activity, int lastPlayPosition, boolean closeDetailsOnPlaybackEnded) {
        startDetailsPlayback(content, activity, lastPlayPosition, closeDetailsOnPlaybackEnded);
    }

    /**
     * Resolution runs on the io scheduler and results come back on the main thread, so the
     * doOnError alert is built on the UI thread.
     */
    public static Single<ContentData> resolveContent(ContentData data, Activity activity, boolean closeDetailsOnPlaybackEnded) {
        return PlaybackContentResolver.resolveContentToPlay(data, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(error -> {
                    AppLogger.getLog().e(TAG, "Failed to acquire playable content with error:" + error);
                    handlePlaybackError(error, activity, data, closeDetailsOnPlaybackEnded);
                });
    }

    public static void startDetailsPlayback(ContentData content, Activity activity, int lastPlayPosition,
                                            boolean closeDetailsOnPlaybackEnded) {
        // Any pending profile wait is cleared first, so a wait left from resolveThenPlay cannot
        // fire a second navigation.
        cancelProfileSubscription();

        // When the current screen is already the details activity, it receives the resolved
        // content directly. SINGLE_TOP lets the intent reach that same instance instead of
        // stacking a new one.
        if (activity instanceof DetailsPlaybackActivity) {
            DetailsPlaybackActivity detailsPlaybackActivity = ((DetailsPlaybackActivity) activity);
            detailsPlaybackActivity.setPlayableContent(content);
        }

        // These extras tell the details screen to start playback, where to seek, and whether to
        // close when playback ends. For example, a lastPlayPosition of 0 starts from the
        // beginning.
        Intent intent = new Intent();
        intent.putExtra("should_start_playback", true);
        intent.putExtra("close_details_on_playback_ended", closeDetailsOnPlaybackEnded);
        intent.putExtra("media_last_seek_position", lastPlayPosition);

        int[] flags = {Intent.FLAG_ACTIVITY_SINGLE_TOP};
        ProfileManager profileManager = AppManager.getDependencyProvider().provideProfileManager();
        // The profile is checked again because selection may be required by now. The listener is
        // registered before the profile screen opens so that its result is not missed, and the
        // details screen opens only once selection succeeds.
        if (profileManager.isProfileSelectionNeeded()) {
            profileSubscription = profileManager.getProfileSelectionStatusObservable().subscribe(isProfileDone -> {
                onProfileSelectionDone(profileSubscription);

                if (isProfileDone) {
                    Navigator2.goTo(activity, DeepLinks.getDetailsPath(content, true), flags, 0, intent);
                }
            });
            Navigator2.goTo(activity, DeepLinks.getProfileSelection(), flags, 0);
        } else {
            Navigator2.goTo(activity, DeepLinks.getDetailsPath(content, true), flags, 0, intent);
        }
    }

    /**
     * Shared by all requests. Only cancelProfileSubscription should clear it, which unsubscribes
     * it before setting it to null.
     */
    public static Subscription profileSubscription;

    public static void handlePlaybackError(Throwable error, Activity activity, ContentData data,
                                           boolean closeDetailsOnPlaybackEnded) {
        showPlaybackError(error, activity, data, closeDetailsOnPlaybackEnded);
    }

    public static void showPlaybackError(Throwable error, Activity activity, ContentData data,
                                         boolean closeDetailsOnPlaybackEnded) {
        // A resolver error carries an error code and content, which PlaybackOptionLauncher turns
        // into a resolution choice. Other errors get a generic alert.
        if (error instanceof PlaybackResolverException) {
            PlaybackResolverException resolverException = (PlaybackResolverException) error;
            new PlaybackOptionLauncher(activity, closeDetailsOnPlaybackEnded)
                    .onResolutionError(activity, resolverException.getErrorCode(), resolverException.getContent());
        } else {
            // The alert's button restarts the whole flow with goToPlaybackDetails. That call uses
            // position 0, no listener and a close-on-end value of false, whatever the failed
            // request used.
            new ErrorAlert.ErrorAlertBuilder("MobilePlaybackFlowController error " + error)
                    .buttonListener(() -> goToPlaybackDetails(activity, data))
                    .exception(error)
                    .show(activity);
            AppLogger.getLog().e(TAG, "Playback Resolution failed with error: " + error);
        }
    }

    /**
     * Clears the shared profileSubscription; the argument passed in is not consulted.
     */
    public static void onProfileSelectionDone(Subscription profileSubscription) {
        cancelProfileSubscription();
    }

    /**
     * Safe to call repeatedly: a null field is skipped, and the field is set to null after
     * unsubscribing, so unsubscribe runs once per stored subscription.
     */
    public static void cancelProfileSubscription() {
        if (profileSubscription != null) {
            profileSubscription.unsubscribe();
            profileSubscription = null;
        }
    }

    /**
     * Receives success once navigation to details has been issued, or receives the error that
     * ended the request, including a missing content item.
     */
    public interface PlaybackListener {
        void onSuccess();

        void onError(Throwable error);
    }
}
