/*
 * Watches the media session through a MediaControllerCompat and, when new metadata is followed by
 * a playing state on a live program, fetches that program's replay options off the main thread.
 * The options are stored on the playback session, and a start-over snack bar may be shown whose
 * click hands them to the listener. Call start() before release(). The startOverPending flag is
 * set from outside and is cleared when the snack bar is shown or the program is blacked out. Each
 * new request cancels the previous one, so at most one request is in flight.
 */
package app.playback;

import android.app.Activity;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel;
import com.symerex.client.connect.tv.utils.TvSnackBar;

import app.content.catalog.AppUtils;
import app.logging.AppLogger;
import f.f.a.c.b.x0.playback.PlaybackSession;
import app.media.session.MediaSessionController;
import app.util.StringUtils;
import outline.Outlines;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StartOverController {

    /**
     * Tag passed to the error logger.
     */
    public static final String TAG = "a0";
    public final Activity activity;
    public final MediaSessionController playerProvider;
    public final TvSnackBar snackBar;
    public final StartOverListener listener;
    /**
     * Created in start() and null until then; release() unregisters the callback from it.
     */
    public MediaControllerCompat mediaController;
    /**
     * The replay options request in flight, or null when none is pending; it is cancelled when a
     * new request starts or on release().
     */
    public Subscription subscription;

    // Whether the start over snack bar may still be shown
    public boolean startOverPending;
    // This flag is to identify the metadata change
    public boolean metadataChanged = false;

    /**
     * Tracks metadata changes and fetches the replay options once playback starts after a change.
     */
    public final MediaControllerCompat.Callback playbackCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    super.onMetadataChanged(metadata);
                    metadataChanged = true;
                }

                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    super.onPlaybackStateChanged(state);
                    // Both conditions are needed. For example, a metadata change followed by a
                    // buffering state does nothing and the flag stays true. The next playing state
                    // then fetches once and clears the flag, so later playing states, such as
                    // resuming from a pause, do not fetch again until the next metadata change.
                    if (metadataChanged && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                        // Cleared before the checks below, so an early return still uses up this
                        // metadata change.
                        metadataChanged = false;
                        if (subscription != null) {
                            // Cancel the previous replay options request
                            subscription.unsubscribe();
                            subscription = null;
                        }
                        final PlaybackSession session = playerProvider.getPlaybackSessionModel();
                        if (session == null) {
                            return;
                        }
                        final MediaConstants.MEDIA_TYPE type = session.getMediaType();
                        // Only process replay option for live channel
                        if (type != MediaConstants.MEDIA_TYPE.LIVE || session.getCurrentPlayingProgram() == null) {
                            return;
                        }
                        // Do not return startover data if the program is blacked out.
                        if (playerProvider.isProgramBlackedOut()) {
                            startOverPending = false;
                            return;
                        }
                        // Fetch the replay options of the current program
                        final StartOverPlaybackOptionModel result = new StartOverPlaybackOptionModel();
                        // The fetch runs on the io scheduler and the result is handled on the main
                        // thread, where the snack bar is shown. Errors are only logged and leave
                        // the session's current option model unchanged.
                        subscription = result.fetchReplayOptions(session.getCurrentPlayingProgram())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(replayType -> applyStartOverOptions(result, session, replayType),
                                        error -> AppLogger.getLog().e(TAG, "fetchStartoverOptions error: {}",
                                                error.toString()));
                    }
                }
            };

    public StartOverController(Activity activity,
                               MediaSessionController playerProvider,
                               TvSnackBar snackBar,
                               StartOverListener listener) {
        this.activity = activity;
        this.playerProvider = playerProvider;
        this.snackBar = snackBar;
        this.listener = listener;
    }

    /**
     * Call only after start(), since mediaController is used here directly.
     */
    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        mediaController.unregisterCallback(playbackCallback);
    }

    /**
     * On RemoteException the error is only logged and the callback is not registered, so no
     * start-over handling happens.
     */
    public void start() {
        try {
            mediaController = new MediaControllerCompat(activity, playerProvider.getSessionToken());
            mediaController.registerCallback(playbackCallback);
            // Register the callback
        } catch (RemoteException ex) {
            AppLogger.getLog()
                    .e(TAG,
                            new StringBuilder("Failed to create MediaControllerCompat with exception ")
                                    .append(ex.getMessage())
                                    .toString());
        }
    }

    /**
     * Whenever the option list has a first item, the model is stored on the session, even if no
     * prompt is shown. Otherwise the session's model is cleared to null.
     */
    private void applyStartOverOptions(StartOverPlaybackOptionModel result,
                                       PlaybackSession session,
                                       StartOverPlaybackOptionModel.ReplayType replayType) {

        if (StringUtils.hasFirstItem(result.getStartOverOptions())) {
            session.setStartOverPlaybackOptionModel(result);
            boolean disasterRecoveryInactive = !AppManager.getDependencyProvider().provideDisasterRecoveryManager()
                    .isDisasterRecoveryModeActive();
            // The prompt needs all of these: the user is not out of home, a prompt is pending,
            // disaster recovery mode is off (disasterRecoveryInactive holds the negated flag), the
            // prompt is not blocked, and the replay type is START_OVER.
            if (AppUtils.isUserOutOfHome()
                    || !startOverPending
                    || !disasterRecoveryInactive
                    || Outlines.isStartOverPromptBlocked()
                    || replayType != StartOverPlaybackOptionModel.ReplayType.START_OVER) {
                return;
            }
            showStartOverSnackBar(result);
        } else {
            // Clear out the replay option model if there are no start over options
            session.setStartOverPlaybackOptionModel(null);
        }
    }

    private void showStartOverSnackBar(StartOverPlaybackOptionModel result) {
        // A click hides the snack bar and then passes the same model to the listener, if there is
        // one.
        snackBar.show(view -> {
            hideSnackBar();
            if (listener != null) {
                listener.onSnackBarClick(result);
            }
        });

        // Clearing the flag right after showing limits the prompt to once per pending period.
        setStartOverPending(false);
    }

    /**
     * Callers set this to true to allow the next start-over prompt.
     */
    public void setStartOverPending(boolean startOverPending) {
        this.startOverPending = startOverPending;
    }

    private void hideSnackBar() {
        snackBar.hide();
    }

    /**
     * Receives the replay options when the user clicks the start-over snack bar.
     */
    public interface StartOverListener {
        void onSnackBarClick(StartOverPlaybackOptionModel startOverModel);
    }

}
