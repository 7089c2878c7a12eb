/*
 * Most confirmation and success helpers return Action1 or Action0 values instead of acting at
 * once, so the caller chooses when the dialog or toast appears; a confirm step receives the action
 * to run on yes. Dialogs are built by newAlertBuilder, which makes them non-cancelable, so a
 * button press is the only way to close them. Buttons that do not confirm report NO_ACTION to the
 * status listener. showRecordingOptions loads series data off the main thread, then shows the
 * options screen, a toast, or showError with a retry that starts the whole load again.
 */
package app.recording.loader;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingException;

import java.util.List;

import app.R;
import app.alert.AlertDialogFragment;
import app.alert.Alert2.DialogButtonListener;
import app.dictionary.ClientDictionary;
import app.recording.channels.SeriesRecordingOptionsFactory;
import com.symerex.client.connect.core.AppManager;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The user-facing side of the recording actions that RecordingActionHandler runs: confirmation
 * dialogs before an action, toasts after it, alerts and the error display. Subclasses push the
 * screens and drive the spinners of their host (mobile or TV).
 */
public abstract class RecordingActionPresenter {

    /**
     * Used for toasts; the strings come from ClientDictionary instead.
     */
    public Context context;

    public RecordingActionPresenter(@NonNull Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void clean();

    public abstract void pushDialogFragment(DialogFragment dialogFragment);

    public abstract void showSeriesRecordingOptionsScreen(@NonNull SeriesRecordingModel model,
                                                          @Nullable RecordingStatusListener listener);

    public abstract void showEpisodeRecordingScreen(@NonNull ContentData data, @Nullable RecordingStatusListener listener);

    public abstract void showRecordAssetOptions(@NonNull ContentData data, @Nullable RecordingStatusListener listener);

    public abstract void showPostRollScreenWithConfirmation(boolean isConfirmationRequired, PostRollModel postRollModel,
                                                            PostRollListener listener);

    public abstract void showRemainingRecordingHoursAlert(Action0 action, RecordingStatusListener listener);

    public abstract void showSpinner();

    public abstract void hideSpinner();

    public abstract void showModalSpinner();

    public abstract void hideModalSpinner();

    public abstract void loginAndSelectProfile(Action0 onSuccess);

    /**
     * Reports changed=false with NO_ACTION; a null listener is simply skipped.
     */
    public void notifyNoActionPerformed(@Nullable RecordingStatusListener listener) {
        if (listener != null) {
            listener.onStatusChanged(false, RecordingStatusListener.NO_ACTION);
        }
    }

    /**
     * A dialog the user must answer with one of its buttons.
     */
    public AlertDialogFragment.AlertDialogBuilder newAlertBuilder(@Nullable RecordingStatusListener listener) {
        return new AlertDialogFragment.AlertDialogBuilder().cancelable(false);
    }

    /**
     * The positive button runs okCallback; any other button reports that nothing was done.
     */
    public DialogButtonListener createButtonListener(@Nullable Action0 okCallback, @Nullable RecordingStatusListener listener) {
        // Only BUTTON_POSITIVE counts as yes; every other button reports no action, and a positive
        // press with no okCallback does nothing.
        return whichButton -> {
            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                if (okCallback != null) {
                    okCallback.call();
                }
            } else {
                notifyNoActionPerformed(listener);
            }
        };
    }

    protected String getString(int resourceId) {
        return ClientDictionary.getInstance().getString(resourceId);
    }

    protected void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The yes and no buttons route through createButtonListener, so "no" reports NO_ACTION to the
     * listener.
     */
    private void showAlert(int titleId, String message, @Nullable Action0 okCallback, @Nullable RecordingStatusListener listener) {
        newAlertBuilder(listener)
                .title(titleId)
                .message(message)
                .buttons(R.string.recording_yes, -1, R.string.recording_no)
                .buttonListener(createButtonListener(okCallback, listener))
                .show();
    }

    /**
     * A single OK button, and pressing it always reports NO_ACTION, since these alerts only
     * inform.
     */
    private void showMessage(String message, @Nullable RecordingStatusListener listener) {
        newAlertBuilder(listener)
                .message(message)
                .buttons(R.string.recording_ok, -1, -1)
                .buttonListener(whichButton -> notifyNoActionPerformed(listener))
                .show();
    }

    /**
     * A confirmation step: it asks the user and runs the action it is handed on yes.
     */
    private Action1<Action0> confirm(int messageId, @Nullable RecordingStatusListener listener) {
        // Nothing is shown until the returned Action1 is called with the action to run on yes.
        return action -> showAlert(R.string.are_you_sure_alert_title, getString(messageId), action, listener);
    }

    private Action0 toast(int messageId) {
        return () -> showToast(getString(messageId));
    }

    public Action1<Action0> confirmDeleteRecordingAction(@Nullable RecordingStatusListener listener) {
        return confirm(R.string.confirm_delete_recording_message, listener);
    }

    public Action1<Action0> confirmStopRecordingAction(@Nullable RecordingStatusListener listener) {
        return confirm(R.string.confirm_stop_recording_message, listener);
    }

    public Action1<Action0> confirmRestartRecordingAction(@Nullable RecordingStatusListener listener) {
        return confirm(R.string.confirm_restart_recording_message, listener);
    }

    /**
     * The listener is null, so declining reports nothing to anyone.
     */
    public Action1<Action0> confirmStopSeriesRecordingAction() {
        return confirm(R.string.confirm_stop_series_recording_message, null);
    }

    public Action1<Action0> confirmCancelSeriesRecordingAction() {
        return confirm(R.string.confirm_cancel_series_recording_message, null);
    }

    /**
     * Asks whether to record this episode only or the whole series.
     */
    public void confirmStartEpisodeRecording(ContentData contentData, Action0 recordEpisode, Action0 recordSeries) {
        // The dialog cannot be cancelled, so any button other than positive records the series.
        newAlertBuilder(null)
                .title(R.string.record_options_text)
                .message(contentData.getTitle())
                .buttons(R.string.record_episode, -1, R.string.record_series)
                .buttonListener(whichButton -> {
                    if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                        recordEpisode.call();
                    } else {
                        recordSeries.call();
                    }
                })
                .show();
    }

    public Action0 onSuccessDeleteRecordingAction() {
        return toast(R.string.recording_deleted_message);
    }

    public Action0 onSuccessCancelRecordingAction() {
        return toast(R.string.recording_cancelled_message);
    }

    public Action0 onSuccessStopRecordingAction() {
        return toast(R.string.recording_stopped_message);
    }

    public Action0 onSuccessStartEpisodeRecordingAction(boolean isFutureProgram) {
        return toast(isFutureProgram ? R.string.episode_recording_scheduled_message : R.string.episode_recording_started_message);
    }

    public Action0 onSuccessStartMovieRecordingAction(boolean isFutureProgram) {
        return toast(isFutureProgram ? R.string.movie_recording_scheduled_message : R.string.movie_recording_started_message);
    }

    public Action0 onSuccessExtendRecordingAction(int postRollInSeconds) {
        // Seconds become whole minutes by integer division: 90 gives 1, and 59 gives 0.
        return () -> showToast(getString(R.string.recording_extended_message) + " " + postRollInSeconds / 60);
    }

    public Action0 onSuccessExtendSeriesRecordingAction(ContentData contentData, int postRollInSeconds) {
        return () -> showToast(contentData.getSeriesName() + ": " + getString(R.string.recording_extended_message) + " "
                + postRollInSeconds / 60);
    }

    public Action0 onSuccessStopSeriesRecordingAction(ContentData contentData, String channelCsv) {
        // The channel text is appended exactly as passed after the localized message.
        return () -> showToast(contentData.getSeriesName() + ": " + getString(R.string.series_recording_stopped_message)
                + " " + channelCsv);
    }

    public void showSeriesRecordingSuccess(SeriesRecordingModel model) {
        showToast(model.getSeriesName() + ": " + getString(R.string.series_recording_set_message));
    }

    public void showSeriesRecordingExtraTimeUpdated(SeriesRecordingModel model) {
        showToast(model.getSeriesName() + ": " + getString(R.string.series_recording_extra_time_message));
    }

    public void showSeriesRecordingCancellationToast(SeriesRecordingModel model) {
        showToast(model.getSeriesName() + ": " + getString(R.string.series_recording_stopped_message));
    }

    public void showSeriesRecordingCancellationPrompt(Action0 onConfirm) {
        showAlert(R.string.are_you_sure_alert_title, getString(R.string.confirm_cancel_series_recording_message), onConfirm, null);
    }

    public void showNoRecordableChannelForSeriesAlert() {
        showMessage(getString(R.string.no_recordable_channel_message), null);
    }

    public void showProgramNotRecordableToast(@Nullable RecordingStatusListener listener) {
        showToast(getString(R.string.program_not_recordable_message));
        // The toast is shown and the listener is then told that nothing was done.
        notifyNoActionPerformed(listener);
    }

    public void showSeriesNotRecordableToast(@Nullable RecordingStatusListener listener) {
        showToast(getString(R.string.series_not_recordable_message));
        notifyNoActionPerformed(listener);
    }

    /**
     * This takes no listener, so no status is reported.
     */
    public void showBlackoutContentNotRecordableToast() {
        showToast(getString(R.string.blackout_not_recordable_message));
    }

    public void showNoRecordingTimeAllottedAlert(@Nullable RecordingStatusListener listener) {
        showMessage(getString(R.string.no_recording_time_message), listener);
    }

    public void showNotPurchasedAlert(ContentData contentData, @Nullable RecordingStatusListener listener) {
        showMessage(getString(R.string.not_purchased_recording_message), listener);
    }

    public void showDeleteAllDialog(List<ContentData> recordedEpisodes, Action0 onConfirm) {
        // The episode count is appended in parentheses: three episodes give "... (3)".
        showAlert(R.string.are_you_sure_alert_title,
                getString(R.string.confirm_delete_all_episodes_message) + " (" + recordedEpisodes.size() + ")", onConfirm, null);
    }

    public void showDeleteAllSeriesEpisodesResult(String seriesName, int count, boolean success) {
        showToast(seriesName + ": " + count + " " + getString(success
                ? R.string.episodes_deleted_message : R.string.episodes_delete_failed_message));
    }

    /**
     * Shows the error with a retry button when a retry is given; failure runs when the user
     * declines.
     */
    public void showError(Throwable error, @Nullable Action0 retryAction, @Nullable Action0 failure) {
        // A RecordingException or a null message shows the generic recording error; any other
        // error shows its own message.
        String message = error instanceof RecordingException || error.getMessage() == null
                ? getString(R.string.recording_error_message) : error.getMessage();
        AlertDialogFragment.AlertDialogBuilder builder = newAlertBuilder(null).message(message);
        if (retryAction != null) {
            builder.buttons(R.string.recording_retry, -1, R.string.recording_cancel);
        } else {
            builder.buttons(R.string.recording_ok, -1, -1);
        }
        builder.buttonListener(whichButton -> {
            // Positive runs the retry only when one exists; every other press, including OK when
            // no retry was given, runs failure if it is not null.
            if (whichButton == DialogInterface.BUTTON_POSITIVE && retryAction != null) {
                retryAction.call();
            } else if (failure != null) {
                failure.call();
            }
        }).show();
    }

    /**
     * Loads the channels a series can be recorded on and opens its recording options; a series
     * with no recordable channel gets the not-recordable toast.
     */
    public void showRecordingOptions(@Nullable ContentData series, @Nullable RecordingStatusListener listener) {
        // A null series ends at once with NO_ACTION, and no spinner is shown.
        if (series == null) {
            notifyNoActionPerformed(listener);
            return;
        }
        // The spinner is shown before loading, and both the success and error paths hide it before
        // showing anything else.
        showSpinner();
        SeriesRecordingModel model = new SeriesRecordingModel(series,
                new SeriesRecordingOptionsFactory(AppManager.getDependencyProvider()));
        // The load runs on the IO scheduler and the result is handled on the Android main thread,
        // where the dialogs and toasts must be shown.
        model.loadData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    hideSpinner();
                    // Loaded data with no available channels gives the series-not-recordable
                    // toast, which also reports NO_ACTION.
                    if (model.hasAvailableChannels()) {
                        showSeriesRecordingOptionsScreen(model, listener);
                    } else {
                        showSeriesNotRecordableToast(listener);
                    }
                }, error -> {
                    hideSpinner();
                    // Retry calls this method again from the start, spinner included; declining
                    // reports NO_ACTION.
                    showError(error, () -> showRecordingOptions(series, listener), () -> notifyNoActionPerformed(listener));
                });
    }

    /**
     * Passes straight through to showError with the same arguments.
     */
    public void handleError(Throwable error, @Nullable Action0 retryAction, @Nullable Action0 failure) {
        showError(error, retryAction, failure);
    }
}
