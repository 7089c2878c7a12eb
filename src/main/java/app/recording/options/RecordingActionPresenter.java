/*
 * Drives the recording UI for the TV client. Each show method builds a fragment or an alert and
 * pushes it through fragmentHost, while the spinner calls and the login step are passed to
 * spinnerController. Most screens report to the status listener through the inherited
 * notifyNoActionPerformed, either before or instead of any recording work. Both collaborators are
 * set in the constructor and cleared by clean, so every method that touches them must run before
 * clean.
 */
package app.recording.options;

import android.content.Context;
import android.content.DialogInterface;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.core.util.ImmutableMap;

import androidx.fragment.app.DialogFragment;

import app.alert.AlertDialogFragment;
import app.dictionary.ClientDictionary;
import app.menu.UIFragmentInterface;
import app.playback.AppResources;
import app.playback.PlaybackScreen;
import f.f.a.c.d.recording.detail.RecordedEpisodeDetailsFragment;
import f.f.a.c.d.recording.detail.RecordingDetailsFragment;
import f.f.a.c.d.recording.detail.ScheduledEpisodeDetailsFragment;
import app.recording.loader.PostRollListener;
import app.recording.loader.PostRollModel;
import app.recording.loader.RecordingStatusListener;
import app.recording.loader.SeriesRecordingModel;
import app.util.StringUtils;

import rx.functions.Action0;

/**
 * An implementation of {@link app.recording.loader.RecordingActionPresenter}
 * that shows recording screens, alerts and spinners through the fragment host
 * and the spinner controller.
 */
public class RecordingActionPresenter extends app.recording.loader.RecordingActionPresenter {

    /**
     * Public and non-final because clean sets it to null; every screen and follow-up fragment this
     * presenter shows is pushed through it.
     */
    public UIFragmentInterface fragmentHost;
    public PlaybackScreen spinnerController;

    public RecordingActionPresenter(@androidx.annotation.NonNull Context context,
                                    @androidx.annotation.NonNull UIFragmentInterface fragmentHost,
                                    @androidx.annotation.NonNull PlaybackScreen spinnerController) {
        super(context);
        this.fragmentHost = fragmentHost;
        this.spinnerController = spinnerController;
    }

    /**
     * Drops both references, so any later show, spinner or login call would dereference null; the
     * presenter must not be used after this.
     */
    @Override
    public void clean() {
        if (fragmentHost != null) {
            fragmentHost = null;
        }
        if (spinnerController != null) {
            spinnerController = null;
        }
    }

    @Override
    public void pushDialogFragment(DialogFragment dialogFragment) {
        // Dialog fragments cannot be pushed through this presenter; callers must use the show
        // methods instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public void showSeriesRecordingOptionsScreen(@androidx.annotation.NonNull SeriesRecordingModel model,
                                                 final RecordingStatusListener recordingStatusListener) {
        RecordingOptionsFragment optionsFragment = new RecordingOptionsFragment();
        optionsFragment.init(model, recordingStatusListener);
        fragmentHost.pushUIFragment(optionsFragment);
    }

    @Override
    public void showEpisodeRecordingScreen(@androidx.annotation.NonNull ContentData data,
                                           @androidx.annotation.Nullable final RecordingStatusListener recordingStatusListener) {
        // The listener is notified before the details screen is pushed, so the caller's callback
        // does not wait for anything done on that screen.
        notifyNoActionPerformed(recordingStatusListener);
        RecordingDetailsFragment recordingDetailsFragment = chooseRecordingFragment(data);
        recordingDetailsFragment.setContentData(data);
        fragmentHost.pushUIFragment(recordingDetailsFragment);
    }

    @Override
    public void showRecordAssetOptions(@androidx.annotation.NonNull ContentData data,
                                       @androidx.annotation.Nullable final RecordingStatusListener recordingStatusListener) {
        notifyNoActionPerformed(recordingStatusListener);
        // Content without shared reference assets gets no overlay, but the listener was already
        // notified above, so it hears back either way.
        if(StringUtils.isEmpty(data.getSharedRefAssets())) {
            return;
        }
        RecordAssetOptionsOverlayFragment recordAssetOptionsFragment = new RecordAssetOptionsOverlayFragment();
        recordAssetOptionsFragment.setData(data);
        fragmentHost.pushUIFragment(recordAssetOptionsFragment);
    }

    /**
     * Picks the recorded-episode details screen when hasFirstItem reports an entry among the
     * series' ongoing or recorded episodes; otherwise it picks the scheduled-episode screen.
     */
    private RecordingDetailsFragment chooseRecordingFragment(ContentData data){
        return StringUtils.hasFirstItem(RecordingUtils.INSTANCE.getOngoingOrRecordedEpisodesForSeries(data.getSeriesId()))? new RecordedEpisodeDetailsFragment():new ScheduledEpisodeDetailsFragment();
    }

    @Override
    public void showPostRollScreenWithConfirmation(boolean isConfirmationRequired,
                                                   final PostRollModel postRollModel,
                                                   final PostRollListener recordingStatusListener) {
        // With confirmation, the overlay is pushed only on the positive button. Any other choice
        // pushes nothing, and this method never calls the listener itself.
        if (isConfirmationRequired) {
            new AlertDialogFragment.AlertDialogBuilder().title(AppResources.Strings.extend_confirmation_title)
                    .message(AppResources.Strings.extend_confirmation_message)
                    .buttons(AppResources.Strings.yes, DialogInterface.BUTTON_POSITIVE,
                            AppResources.Strings.no)
                    .zoomableButton(true)
                    .buttonListener((whichButton) -> {
                        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                            PostRollDurationOverlay.pushFragment(postRollModel, fragmentHost, recordingStatusListener);
                        }
                    }).show();
        } else {
            PostRollDurationOverlay.pushFragment(postRollModel, fragmentHost, recordingStatusListener);
        }
    }

    @Override
    public void showRemainingRecordingHoursAlert(final Action0 action, final RecordingStatusListener recordingStatusListener) {
        // Negative remaining time is clamped to zero, so a summary value of -5 fills the
        // {TIME_AVAILABLE} placeholder as 0.
        long time_available = Math.max(RecordingManager.INSTANCE.getRecordingUsageSummary().time_available, 0);
        newAlertBuilder(recordingStatusListener)
                .title(AppResources.Strings.are_you_sure_alert_title)
                .message(ClientDictionary.getInstance().getStringReplaced(AppResources.Strings.time_available_alert_message,
                        ImmutableMap.of("{TIME_AVAILABLE}", String.valueOf(time_available),
                                "{CARRIER_PHONE_NUMBER}", ClientDictionary.getInstance().getString(AppResources.Strings.carrier_phone_number))))
                .buttons(AppResources.Strings.rec_alert_continue, AppResources.Strings.rec_alert_cancel, AppResources.Strings.manage_recording_button_title)
                .zoomableButton(true)
                .buttonListener((whichButton) -> {
                    // The positive button runs the action; when action is null, nothing happens
                    // and the listener is not told.
                    if ((whichButton == DialogInterface.BUTTON_POSITIVE) && action != null) {
                        action.call();
                    }
                    else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
                        // The negative button reports to the listener and also opens the
                        // manage-recordings screen, while the neutral button below only reports.
                        notifyNoActionPerformed(recordingStatusListener);
                        fragmentHost.pushUIFragment(new ManageRecordingFragment());
                    }
                    else if (whichButton == DialogInterface.BUTTON_NEUTRAL) {
                        notifyNoActionPerformed(recordingStatusListener);
                    }
                }).show();
    }

    @Override
    public void showSpinner() {
        spinnerController.showSpinner();
    }

    @Override
    public void hideSpinner() {
        spinnerController.hideSpinner();
    }

    @Override
    public void showModalSpinner() {
        spinnerController.showModalSpinner();
    }

    @Override
    public void hideModalSpinner() {
        spinnerController.hideModalSpinner();
    }

    /**
     * Not an override. Shows the already-recording message as a toast on the host activity, then
     * reports to the listener.
     */
    public void showContentRecordingAlreadySet(RecordingStatusListener recordingStatusListener) {
        String contentRecordingAlreadySetMessage = ClientDictionary.getInstance().getString(AppResources.Strings.program_is_already_being_recorded);
        ToastHelper.show(fragmentHost.getActivity(), contentRecordingAlreadySetMessage);
        notifyNoActionPerformed(recordingStatusListener);
    }

    @Override
    public void loginAndSelectProfile(Action0 onSuccess) {
        // Login and profile selection are handed to spinnerController, which receives the success
        // callback unchanged.
        spinnerController.loginAndSelectProfile(onSuccess);
    }
}
