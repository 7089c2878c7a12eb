/*
 * Turns a resolution error code into the matching response for the user: a toast, an alert dialog
 * with a diagnostic code, the not-purchased alert, or the subclass's playback options. Subclasses
 * provide showPlaybackOptions and getContext, and the context passed to onResolutionError is used
 * only by the toasts and the not-purchased alert. The recording-not-available alert can delete the
 * recording through RecordingManager, allowing one delete in flight at a time; on success it shows
 * a toast and broadcasts a refresh intent whose action depends on whether the device is a TV.
 */
package app.playback.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.ui.ToastHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.errors.DiagnosticCodeBuilder;
import app.content.catalog.BaseHelper;
import app.dictionary.ClientDictionary;
import app.core.AppResources;
import app.logging.AppLogger;

import app.alert.AlertDialogFragment;
import f.f.a.c.b.errors.ErrorAlert;

import rx.Subscription;

public abstract class ResolutionErrorHandler {

    private static final String TAG = "d0";

    /**
     * The current or most recent delete subscription, kept so that a second delete is not started
     * while the first is still running.
     */
    private Subscription deleteSubscription;

    public abstract void showPlaybackOptions(ContentData content);


    /**
     * Each known code maps to one response, code 2 hands the content to the subclass, and any code
     * without a case is only logged.
     */
    public void onResolutionError(@NonNull Context context, int errorType, ContentData contentData) {
        switch (errorType) {
            case 4:
                showAssetNotAvailable(context);
                break;
            case 2:
                AppLogger.getPlaybackSequenceLogger().log("Play options overlay");
                showPlaybackOptions(contentData);
                break;
            case 9:
                BaseHelper.showNotPurchasedAlert(contentData, context, null);
                break;
            case 1:
                showNotPlayable(context);
                break;
            case 3:
                AppLogger.getLog().d("NET003DEBUG","onResolutionError, PROGRAM_NO_LONGER_AIRING");
                showProgramNoLongerAiring();
                break;
            case 5:
                AppLogger.getLog().d("NET003DEBUG","onResolutionError, INVALID_RECORDING");
                showInvalidRecordingError();
                break;
            case 6:
                showBlackoutError();
                break;
            case 7:
                AppLogger.getPlaybackSequenceLogger().log("Delete recording overlay for blackout content");
                showRecordingNotAvailable(contentData);
                break;
            case 8:
                AppLogger.getPlaybackSequenceLogger().log("Disaster recovery is active");
                showDisasterRecoveryError();
                break;
            default:
                AppLogger.getLog().d(TAG, "onResolutionError::" + errorType);
                break;
        }
    }

    private void showNotPlayable(@NonNull Context context) {
        ToastHelper.show(context, ClientDictionary.getInstance().getString(AppResources.StringResources.play_action_not_playable), ToastHelper.Duration.LONG, false);
    }

    private void showAssetNotAvailable(@NonNull Context context) {
        AppLogger.getPlaybackSequenceLogger().log("Asset not available");
        ToastHelper.show(context, ClientDictionary.getInstance().getString(AppResources.StringResources.asset_not_available), ToastHelper.Duration.LONG, false);
    }

    /**
     * The button listener does nothing, so pressing OK triggers no further action.
     */
    public void showProgramNoLongerAiring() {
        AppLogger.getLog().d("NET003DEBUG","Showing program no longer airing alert");
        new AlertDialogFragment.AlertDialogBuilder().title(AppResources.StringResources.program_not_airing_alert_tile)
                .diagnosticCode(new DiagnosticCodeBuilder("MED").withAuxCode(29))
                .positiveButtonText(AppResources.StringResources.playback_options_alert_ok_btn)
                .zoomableButton(true)
                .buttonListener(which -> {
                    // Nothing to do here
                }).show();
    }

    private void showInvalidRecordingError() {
        AppLogger.getLog().d("NET003DEBUG", "Showing invalid recording alert");
        new ErrorAlert.ErrorAlertBuilder("Invalid Recording")
                .message(AppResources.StringResources.server_not_available_message)
                .diagnosticCode(new DiagnosticCodeBuilder("MED").withAuxCode(32))
                .useOkButtonOnly()
                .show();
    }

    public void showBlackoutError() {
        AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder();

        builder.title(AppResources.StringResources.alert_blackout_title)
                .message(AppResources.StringResources.alert_blackout_message)
                .diagnosticCode(new DiagnosticCodeBuilder("MED").withAuxCode(33))
                .positiveButtonText(AppResources.StringResources.ok)
                .zoomableButton(true)
                .show();
    }

    /**
     * This dialog sets neither a title nor a button text, only the message and diagnostic code.
     */
    private void showDisasterRecoveryError() {
        new AlertDialogFragment.AlertDialogBuilder().message(AppResources.StringResources.disaster_recovery_play)
                .diagnosticCode(new DiagnosticCodeBuilder("MED").withAuxCode(35))
                .zoomableButton(true)
                .show();
    }

    /**
     * The first button deletes the recording, the second is passed -1, and the third is a cancel
     * button only when dynamic location detection is on, otherwise -1. With detection off, any
     * dismissal of the dialog also deletes the recording.
     */
    private void showRecordingNotAvailable(ContentData contentData) {
        boolean isDynamicLocationDetectionEnabled = AppManager.getDependencyProvider().provideIpLocationManager()
                .isDynamicLocationDetectionEnabled();

        new AlertDialogFragment.AlertDialogBuilder()
                .title(AppResources.StringResources.recording_not_available)
                .message(AppResources.StringResources.recording_not_available_text)
                .diagnosticCode(new DiagnosticCodeBuilder("MED").withAuxCode(34))
                .buttons(AppResources.StringResources.recording_not_available_delete_button,
                        -1,
                        isDynamicLocationDetectionEnabled ? AppResources.StringResources.cancel_btn : -1)
                .zoomableButton(true)
                .buttonListener(which -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        deleteRecording(contentData);
                    }
                })
                .onDismissListener(dialog -> {
                    if (!isDynamicLocationDetectionEnabled) {
                        deleteRecording(contentData);
                    }
                })
                .show();
    }

    /**
     * Returns early while an earlier delete is still subscribed, so a button press followed by a
     * dismissal, or repeated presses, start at most one delete at a time.
     */
    private void deleteRecording(ContentData contentData) {
        if ((deleteSubscription != null) && !deleteSubscription.isUnsubscribed()) {
            return;
        }

        deleteSubscription = RecordingManager.INSTANCE.deleteIndividualRecording(contentData)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            // getContext can be null, and in that case the delete still happens
                            // but no toast or refresh broadcast is sent.
                            if (getContext() != null) {
                                ToastHelper.show(getContext(),
                                        ClientDictionary.getInstance().getString(AppResources.StringResources.recording_deleted_text),
                                        ToastHelper.Duration.LONG);
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(
                                        AppManager.isTVDevice() ? "com.symerex.mobiconnect.REFRESH_ON_BLACKED_OUT_RECORDING_DELETED" : "com.symerex.mobiconnect.REFRESH_UI"));
                            }
                        },
                        error -> AppLogger.getLog().e("PlaybackResolutionPresenter", "Failed to delete recording: " + error));
    }

    @Nullable
    public abstract Context getContext();
}
