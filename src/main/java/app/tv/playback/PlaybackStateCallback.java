/*
 * Turns media controller state changes into actions on BackgroundPlaybackFragment. It records the
 * last playing position, drives the buffering spinner and timeout, and restarts the standby
 * countdown. On errors it either retries silently or shows an error dialog or the network panel.
 * Only transitions between state codes act; repeated reports of the same state only update the
 * position. lastPlaybackState is cleared after each error so the next error report is handled
 * again, and retryCount allows at most three silent retries before playback reaches playing again.
 */
package app.tv.playback;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.mediaengine.PlayerBufferingCause;
import com.symerex.client.util.NetworkUtil;

import app.content.catalog.AppUtils;
import app.dictionary.ClientDictionary;
import f.f.a.c.b.errors.ErrorAlert;
import f.f.a.c.b.errors.NetworkErrorAlert;
import app.alert.Alert2;
import app.launch.SessionManager;
import app.logging.AppLogger;
import app.media.PlaybackUtils;
import app.playback.AppResources.Strings;
import core.errors.DiagnosticCodeBuilder;
import app.util.StringUtils;

public class PlaybackStateCallback extends MediaControllerCompat.Callback {
    public final BackgroundPlaybackFragment fragment;
    /**
     * Last state acted on; only its state code is compared with new reports.
     */
    public PlaybackStateCompat lastPlaybackState;

    /**
     * Silent retries since the last playing state or the last error dialog.
     */
    public int retryCount = 0;

    public PlaybackStateCallback(final BackgroundPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {

        // Taken from every playing report, repeats included, so a retry restarts from the latest
        // known point.
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            fragment.startPositionMillis = state.getPosition();
        }

        // A report with the same code as last time is not a transition; two buffering reports in a
        // row are handled once.
        if (lastPlaybackState == null || lastPlaybackState.getState() != state.getState()) {
            lastPlaybackState = state;

            SessionManager.getInstance().setMediaPlaying(lastPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING);

            if (lastPlaybackState.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                // Snapshot of the session at the start of buffering; retry and reconnect use it to
                // restart the same content.
                fragment.playbackSessionModel = fragment.getCurrentSession();
                Bundle extras = state.getExtras();
                PlayerBufferingCause cause = null;
                if (extras != null) {
                    cause = (PlayerBufferingCause) extras.getSerializable("BUFFERING_CAUSE");
                }
                // A missing cause counts as a new session, which shows the spinner without
                // starting the tracker's rebuffer countdown.
                if (cause == null) {
                    cause = PlayerBufferingCause.NEW_SESSION;
                }
                fragment.showBufferingIndicator(cause);
            } else if (lastPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                // Reaching playing clears retries and all buffering and error UI, and starts the
                // standby countdown if none is running.
                retryCount = 0;
                fragment.startPending = false;
                fragment.cancelBufferingSpinner();
                fragment.cancelBufferingTimeout();
                fragment.hideNetworkErrorMessage();
                fragment.hideBufferingSpinner();

                if (fragment.standbyTimerSubscription == null || fragment.standbyTimerSubscription.isUnsubscribed()) {
                    fragment.startStandbyTimer();
                }
            } else if (lastPlaybackState.getState() == PlaybackStateCompat.STATE_ERROR) {
                handlePlaybackError();
            } else {
                if (lastPlaybackState.getState() == PlaybackStateCompat.STATE_STOPPED) {
                    // Stopped drops the session to restart, so a later reconnect or retry has
                    // nothing to replay; paused and other states keep it.
                    fragment.playbackSessionModel = null;
                }
                fragment.cancelBufferingTimeout();

                if (!fragment.startPending) {
                    fragment.hideNetworkErrorMessage();
                }

                fragment.hideBufferingSpinner();
            }

        }
    }

    /**
     * Clears the buffering UI and the standby countdown, then reads ERRORCODE and DIAGNOSTIC_CODE
     * from the extras, defaulting to 0 and an empty code without extras. It then retries silently
     * or shows the error. Both paths set lastPlaybackState to null, so a repeated error state
     * counts as a new transition.
     */
    private void handlePlaybackError() {
        // cancel buffering indicator
        fragment.cancelBufferingSpinner();
        fragment.cancelBufferingTimeout();
        fragment.hideBufferingSpinner();

        // Stop standby timer for error screens
        fragment.cancelStandbyTimer();

        CharSequence errorMessage = lastPlaybackState.getErrorMessage();
        Bundle ext = lastPlaybackState.getExtras();
        long errorCode = 0;
        String diagnosticCode = "";
        if (ext != null) {
            errorCode = ext.getLong("ERRORCODE");
            diagnosticCode = ext.getString("DIAGNOSTIC_CODE");
        }

        AppLogger.getLog().e(BackgroundPlaybackFragment.LOG_TAG, "could not play content due to error: {}", errorMessage);

        Alert2.resetDialog();

        final ErrorAlert.ErrorAlertCallback retryListener = new RetryErrorListener(this, errorCode, errorMessage, diagnosticCode);

        if (shouldRetrySilently(errorCode, errorMessage)) {
            // Restart playback silently, as if the user had pressed retry.
            retryCount++;
            // Runs the same retry a user would trigger from the dialog; without a session snapshot
            // it falls back to showing the dialog with the count reset.
            retryListener.onRetry();
            lastPlaybackState = null;
            return;
        }
        retryCount = 0;
        // Creating player error dialog using error passed from state.
        showErrorDialog(errorCode, errorMessage, diagnosticCode, retryListener);

        // Clear the previous playing state
        lastPlaybackState = null;
    }

    /**
     * No silent retry when the session has an alternate media id, or for non-live content while
     * disaster recovery mode is active. Otherwise it retries while retryCount is 0, 1 or 2, except
     * for the codes that showErrorDialog handles separately. For example, the fourth failure in a
     * row goes to the dialog.
     */
    private boolean shouldRetrySilently(long errorCode, CharSequence errorMessage) {

        if (fragment.mediaSession != null && StringUtils.isValid(fragment.mediaSession.getSession().getAlternateMediaId())) {
            return false;
        }

        if (!PlaybackUtils.isLive() && AppUtils.isDisasterRecoveryModeActive()) {
            return false;
        }

        if (retryCount < 3) {
            AppLogger.getLog().e(BackgroundPlaybackFragment.LOG_TAG, "media sessionWrapper error occurred; retry silently #{}", retryCount);
            if (errorCode != 2181038229L &&
                errorCode != 412L &&
                errorCode != 409L &&
                errorCode != MediaConstants.PlaybackErrorCodes.TIMEOUT_EXCEPTION &&
                errorCode != 9L) {
                AppLogger.getLog().d("NET003DEBUG", "SILENT RETRY ACTIVATED: backgroundplaybackfragment error, errorCode == {} error message from media sessionWrapper == {} network available: {}",
                    errorCode, errorMessage,
                    fragment.isAdded() ? NetworkUtil.isNetworkAvailable(fragment.getActivity()) : "NA");
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the UI by error code: a network alert, a single-button dialog for 412 or 409, and for
     * the timeout code an alert or the network panel depending on connectivity. Code 9 gets the
     * network panel, and anything else a generic media error dialog. Dialogs stored in
     * fragment.errorDialog are not stacked: one is built only when none is held. Every path ends
     * by stopping playback and showing the splash tile.
     */
    void showErrorDialog(
        final long errorCode,
        final CharSequence errorMessage,
        final String diagnosticCode,
        final ErrorAlert.ErrorAlertCallback retryListener) {

        if (errorCode == 2181038229L) {
            String errorCodeText = new DiagnosticCodeBuilder("NET").withAuxCode(1).build();
            new NetworkErrorAlert.NetworkErrorAlertBuilder()
                .zoomableButton(true)
                .diagnosticCode(errorCodeText)
                .buttonListener(retryListener)
                .show();
        } else if (errorCode == 412L) {
            if (fragment.errorDialog == null) {
                fragment.errorDialog = new ErrorAlert.ErrorAlertBuilder("Don't cross the streams")
                    .title(Strings.media_err_stream_manager_resource_limit_title)
                    .message(Strings.media_err_stream_manager_resource_limit_message)
                    .diagnosticCode(diagnosticCode)
                    .useOkButtonOnly()
                    .onDismissListener(dialog -> fragment.errorDialog = null);

                fragment.errorDialog.show();
            }
        } else if (errorCode == 409L) {
            if (fragment.errorDialog == null) {
                fragment.errorDialog = new ErrorAlert.ErrorAlertBuilder("Same Ip Streaming")
                    .title(Strings.same_ip_error_title)
                    .message(Strings.same_ip_error_message)
                    .diagnosticCode(diagnosticCode)
                    .useOkButtonOnly()
                    .onDismissListener(dialog -> fragment.errorDialog = null);

                fragment.errorDialog.show();
            }
        } else if (errorCode == MediaConstants.PlaybackErrorCodes.TIMEOUT_EXCEPTION) {
            if (NetworkUtil.isNetworkAvailable(fragment.getContext())) {
                new ErrorAlert.ErrorAlertBuilder("Timeout exception during streaming")
                    .title(Strings.no_network_error_title)
                    .message(ClientDictionary.getInstance().getString(Strings.no_network_error_message))
                    .diagnosticCode(new DiagnosticCodeBuilder("MED")
                        .withAuxCode(823)
                        .withErrorCode(errorCode)
                        .withResponseErrorCode(diagnosticCode))
                    .buttonListener(retryListener)
                    .show();
            } else {
                fragment.showNetworkError("Timeout exception during streaming, no network available",
                    823);
            }
        } else if (errorCode == 9L) {

            fragment.showNetworkError("No internet error during streaming", 825);
        } else {
            Context ctx = fragment.getContext();
            if (ctx != null) {

                final String resCode = ClientDictionary.getInstance().getString(Strings.server_not_available_message);
                final String message = resCode + "\n";

                AppLogger.getLog().d("NET003DEBUG", "backgroundplaybackfragment error, errorCode == {} error message from media sessionWrapper == {} network available: {}",
                    errorCode, errorMessage, NetworkUtil.isNetworkAvailable(ctx));

                // Shown only while the network is available; offline, this path adds no dialog and
                // only the splash follows.
                if (fragment.errorDialog == null && NetworkUtil.isNetworkAvailable(ctx)) {
                    // The title renders the code in hex; code 4, for example, gives "Media error
                    // (0x4)".
                    fragment.errorDialog = new ErrorAlert.ErrorAlertBuilder(String.format("Media error (0x%x)", errorCode))
                        .message(message)
                        .diagnosticCode(new DiagnosticCodeBuilder("MED")
                            .withAuxCode(26)
                            .withErrorCode(errorCode)
                            .withResponseErrorCode(diagnosticCode))
                        .buttonListener(retryListener);
                        // Code 4 keeps the builder but swaps title, message and aux code for the
                        // DRM-rights text, with the user-facing device type filled in.
                        if (errorCode == 4L) {
                            fragment.errorDialog = fragment.errorDialog
                                    .title(ClientDictionary.getInstance().getStringReplaced(Strings.alert_no_drm_rights_title, ImmutableMap.of("{DEVICE_TYPE}", AppManager.getUserFacingDeviceType())))
                                    .message(ClientDictionary.getInstance().getStringReplaced(Strings.alert_no_drm_rights_body, ImmutableMap.of("{DEVICE_TYPE}", AppManager.getUserFacingDeviceType())))
                                    .diagnosticCode(new DiagnosticCodeBuilder("MED")
                                            .withAuxCode(3)
                                            .withErrorCode(errorCode)
                                            .withResponseErrorCode(diagnosticCode));
                        }
                    fragment.errorDialog.show();
                }
            }
        }
        fragment.showSplashScreen();
    }

}
