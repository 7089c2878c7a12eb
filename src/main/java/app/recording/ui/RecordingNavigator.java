/*
 * Turns recording-flow requests from RecordingActionPresenter into screens: a post-roll dialog
 * with an optional extend confirmation, the series recording options flow, a deep link to series
 * recording details, the record options overlay and a remaining-hours alert. Dialogs, spinners and
 * login requests are handed to the LoginView delegate, which clean() drops. Several methods cast
 * the context given to the constructor to Activity, so it must be one.
 */
package app.recording.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.windstream.tv.platform.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import androidx.fragment.app.DialogFragment;

import rx.functions.Action0;

import app.alert.AlertDialogFragment;
import app.cache.dialogs.DialogManager;
import app.cache.tabs.SeriesRecordingOptionsFlowFragment;
import app.dictionary.ClientDictionary;
import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;
import app.recording.loader.LoginView;
import app.recording.loader.PostRollListener;
import app.recording.loader.PostRollModel;
import app.recording.loader.RecordingActionPresenter;
import app.recording.loader.RecordingStatusListener;
import app.recording.loader.SeriesRecordingModel;

public class RecordingNavigator extends RecordingActionPresenter {
    // Strong
    public LoginView delegate;

    /**
     * The context goes to the superclass; the delegate receives every dialog, spinner and login
     * request forwarded below.
     */
    public RecordingNavigator(@NonNull Context context, @NonNull LoginView delegate) {
        super(context);

        this.delegate = delegate;
    }

    @Override
    public void clean() {
        // Only pushDialogFragment and hideSpinner check for a cleared delegate; the other
        // forwarding methods expect it still set.
        if (delegate != null) {
            delegate = null;
        }
    }

    @Override
    @UiThread
    public void showPostRollScreenWithConfirmation(boolean showExtendConfirmAlert, @NonNull PostRollModel postRollModel,
                                                   @NonNull PostRollListener listener) {
        // The dialog is built before any confirmation so the same instance is pushed from either
        // branch.
        PostRollDialog postRollDialog = new PostRollDialog();
        postRollDialog.init(postRollModel, listener);
        if (showExtendConfirmAlert) {
            new AlertDialogFragment.AlertDialogBuilder()
                .title(R.string.extend_confirmation_title)
                .message(R.string.extend_confirmation_message)
                .buttons(R.string.yes, -1, R.string.no)
                .zoomableButton(true)
                .buttonListener((which) -> {
                    // Only the positive button pushes the post-roll dialog; any other button
                    // leaves it unshown, and the listener is not called here.
                    if (which == DialogInterface.BUTTON_POSITIVE)
                        pushDialogFragment(postRollDialog);
                }).show();
        } else {
            pushDialogFragment(postRollDialog);
        }
    }

    @Override
    @UiThread
    public void showSeriesRecordingOptionsScreen(@NonNull SeriesRecordingModel seriesRecordingModel, @Nullable RecordingStatusListener recordingStatusListener) {
        SeriesRecordingOptionsFlowFragment flowFragment = new SeriesRecordingOptionsFlowFragment();
        // Passing this lets the flow fragment call back into this navigator.
        flowFragment.init(seriesRecordingModel, recordingStatusListener, this);
        pushDialogFragment(flowFragment);
    }

    @Override
    public void showEpisodeRecordingScreen(@NonNull ContentData assetData, @Nullable RecordingStatusListener recordingStatusListener) {
        // The listener is told that no action was taken before the navigation starts.
        notifyNoActionPerformed(recordingStatusListener);
        // The URL is the series details link followed by a suffix chosen from the asset;
        // getContext must return an Activity for the cast below.
        String url = DeepLinks.getSeriesRecordingDetails(assetData.getSeriesId());
        url += DeepLinks.getSeriesRecordingTypeSuffix(assetData);
        Navigator2.goTo((Activity) getContext(), url);
    }

    @Override
    public void showRecordAssetOptions(@NonNull ContentData assetData, @Nullable RecordingStatusListener recordingStatusListener) {
        // The overlay is anchored to main_layout in the current activity and receives the delegate
        // and the status listener.
        DialogManager.getInstance().showRecordOptionOverlay(assetData, (Activity) getContext(), ((Activity) getContext()).findViewById(R.id.main_layout), delegate, recordingStatusListener);
    }

    @Override
    public void showRemainingRecordingHoursAlert(Action0 okCallback, RecordingStatusListener recordingStatusListener) {
        // Negative availability is clamped, so a summary value of -5 shows as 0 in the message.
        long availableTime = Math.max(RecordingManager.INSTANCE.getRecordingUsageSummary().time_available, 0L);
        String timeAvailable = String.valueOf(availableTime);
        String carrierPhoneNumber = ClientDictionary.getInstance().getString(R.string.carrier_phone_number);
        // Both placeholders are replaced in the dictionary string before the alert is built.
        String msg = ClientDictionary.getInstance().getStringReplaced(R.string.time_available_alert_message,
                ImmutableMap.of("{TIME_AVAILABLE}", timeAvailable, "{CARRIER_PHONE_NUMBER}", carrierPhoneNumber));

        // What each button does comes from createButtonListener, which receives okCallback and the
        // status listener.
        newAlertBuilder(recordingStatusListener)
                .title(R.string.are_you_sure_alert_title)
                .message(msg)
                .positiveButtonText(R.string.rec_alert_continue)
                .negativeButtonText(R.string.rec_alert_cancel)
                .zoomableButton(true)
                .buttonListener(createButtonListener(okCallback, recordingStatusListener))
                .show();
    }

    @Override
    public void hideSpinner() {
        // Tolerates a cleared delegate, so it may be called after clean().
        if (delegate != null) {
            delegate.hideSpinner();
        }
    }

    @Override
    public void showSpinner() {
        delegate.showSpinner();
    }

    @Override
    public void pushDialogFragment(DialogFragment dialog) {
        // Dialogs requested after clean() are dropped without being shown.
        if (delegate != null) {
            delegate.pushDialogFragment(dialog);
        }
    }

    @Override
    public void loginAndSelectProfile(Action0 callback) {
        delegate.loginAndSelectProfile(callback);
    }

    @Override
    public void showModalSpinner() {
        delegate.showModalSpinner();
    }

    @Override
    public void hideModalSpinner() {
        delegate.hideModalSpinner();
    }
}
