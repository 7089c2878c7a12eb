/*
 * Keeps at most one dialog tracked at a time. Every public show method builds its dialog and hands
 * it to showDialog, which dismisses the dialog currently tracked, stores a weak reference to the
 * new one and then shows it. Because the reference is weak, a dialog that is no longer held
 * elsewhere can be collected, and every check treats a cleared reference the same as no dialog.
 * The PIN entry method is the only one that refuses to replace a showing dialog, and only when
 * that dialog is a ParentalPinDialog.
 */
package app.cache.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.audio.AudioTrackPresenter;

import androidx.annotation.MainThread;

import app.content.model.RecordableAssetSource;
import app.content.model.SharedContentSource;
import app.mobile.playback.controls.AudioOptionsDialog;
import app.mobile.playback.controls.MobilePlaybackControls;
import app.parental.pin.dialog.ChangePinDialog;
import app.parental.pin.dialog.ConfirmPinDialog;
import app.parental.pin.dialog.CreatePinDialog;
import app.parental.pin.dialog.ParentalPinDialog;
import app.parental.pin.dialog.TogglePinDialog;
import app.parental.usecase.ContentRatings;
import app.recording.loader.LoginView;
import app.recording.loader.RecordingStatusListener;
import app.recording.options.RecordOptionDialog;
import app.recording.options.RecordOptionPresenter;
import app.scroll.FullScreenDialog;
import app.ui.detailrows.ContentInfoBinder;
import media.audio.track.AudioTrackModel;

import java.lang.ref.WeakReference;

/**
 * Various helper methods for showing dialogs.
 * Should be used as a singleton across the app
 */
public final class DialogManager {
    public static final String TAG = "d";
    /**
     * Created eagerly when the class loads; getInstance simply returns whatever this field holds.
     */
    public static DialogManager INSTANCE = new DialogManager();

    /**
     * Null until the first showDialog call; afterwards it points at the most recently shown
     * dialog, whether or not that dialog is still showing.
     */
    public WeakReference<Dialog> currentDialog;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Dismiss the current dialog if one is showing.
     */
    public void dismissDialogIfShowing() {
        // Covers three cases before dismissing: nothing shown yet, the dialog already collected,
        // and a dialog that is tracked but already hidden.
        if (currentDialog != null && currentDialog.get() != null && currentDialog.get().isShowing()) {
            currentDialog.get().dismiss();
        }
    }

    /**
     * Shows the audio options dialog
     */
    @MainThread
    public void showAudioOptionsDialog(Context context, AudioTrackModel model, AudioTrackPresenter audioTrackPresenter, MobilePlaybackControls playbackControls) {
        showDialog(new AudioOptionsDialog(context, model, audioTrackPresenter, playbackControls));
    }

    /**
     * Shows the Change PIN Dialog
     *
     * @param activity Current Activity Context
     */
    @MainThread
    public void showChangePinDialog(Activity activity) {
        showDialog(new ChangePinDialog(activity));
    }

    /**
     * Shows the Confirm PIN dialog
     */
    @MainThread
    public void showConfirmPinDialog(Activity activity, String pin) {
        showDialog(new ConfirmPinDialog(activity, pin));
    }

    /**
     * Shows the Create PIN Dialog
     *
     * @param activity Current Activity Context
     */
    @MainThread
    public void showCreatePinDialog(Activity activity) {
        showDialog(new CreatePinDialog(activity));
    }

    /**
     * Shows an Info Overlay Popup
     */
    @MainThread
    public void showInfoOverlayPopup(Context context, ContentData contentData, View itemView) {
        // Null content returns before showDialog, so a dialog that is already showing stays up.
        if (contentData == null) {
            return;
        }

        Dialog dialog = new FullScreenDialog(context);
        // The item view is cast to ViewGroup, so the caller must pass a ViewGroup or null.
        ContentInfoBinder.InfoOverlayViewHolder vh = ContentInfoBinder.createItemVH(context, (ViewGroup) itemView);
        dialog.setContentView(vh.view);
        // Binding runs after setContentView and before show, so the dialog appears with its
        // content already filled in.
        new ContentInfoBinder().bind(contentData, vh, context);
        showDialog(dialog);
    }

    /**
     * Shows the Pin Entry Overlay if not already showing
     *
     * @param activity Current Activity Context
     */
    @MainThread
    public void showPinEntryOverlay(Activity activity, ContentRatings.PinCheckListener pinCheckListener, String rating) {
        // Only a showing ParentalPinDialog blocks this call; any other tracked dialog is dismissed
        // and replaced by showDialog.
        if (isPinEntryShowing()) return; // Do not allow multiple showing PIN screens

        showDialog(new ParentalPinDialog(activity, pinCheckListener, rating));
    }

    /**
     * Shows the playback options overlay
     */
    @MainThread
    public void showPlaybackOptionOverlay(ContentData contentData, Activity activity, boolean isLive) {
        showDialog(new PlaybackOptionsDialog(activity, new SharedContentSource(contentData), isLive));
    }

    /**
     * Loads the recordable assets synchronously on the calling thread. If there are none, it
     * returns before any dialog is built or dismissed. Every way the dialog can close fires
     * onStatusChanged(false, 0): the close button, a back press, or being replaced by a later
     * showDialog.
     */
    @MainThread
    public void showRecordOptionOverlay(ContentData contentData, Activity activity, View itemView,
                              LoginView loginView, RecordingStatusListener statusListener) {
        RecordableAssetSource source = new RecordableAssetSource(contentData);
        source.loadDataBlocking();
        if (source.isEmpty()) {
            return;
        }

        // The presenter fills the holder's views from the subscribed and unsubscribed asset lists
        // in the setupUI call below.
        RecordOptionDialog recordOptionDialog = new RecordOptionPresenter(loginView, statusListener);
        Dialog dialog = new FullScreenDialog(activity);
        RecordOptionDialog.OptionsViewHolder vh = RecordOptionDialog.createVH(activity, (ViewGroup) itemView);
        dialog.setContentView(vh.view);
        // The close button goes through dismissDialogIfShowing, which acts on whatever dialog is
        // tracked at click time. That is this dialog unless another one has been shown since.
        vh.mCloseButton.setOnClickListener(view -> dismissDialogIfShowing());
        dialog.setOnDismissListener(dialogInterface -> statusListener.onStatusChanged(false, 0));
        recordOptionDialog.setupUI(source.getSubscribedSharedRefAssets(), source.getUnSubscribedSharedRefAssets(), vh, activity);
        showDialog(dialog);
    }

    /**
     * Shows the Toggle PIN dialog
     *
     * @param activity Current Activity Context
     * @param listener Callback
     */
    @MainThread
    public void showTogglePinDialog(Activity activity, rx.functions.Action0 listener) {
        showDialog(new TogglePinDialog(activity, listener));
    }

    /**
     * The old dialog must be dismissed before the reference is overwritten; otherwise it would
     * stay on screen with no way to reach it through the manager. The new dialog is tracked before
     * show is called.
     */
    @MainThread
    private void showDialog(Dialog dialog) {
        dismissDialogIfShowing();
        currentDialog = new WeakReference<>(dialog);
        dialog.show();
    }

    /**
     * @return true if PIN screen is showing
     */
    private boolean isPinEntryShowing() {
        // Reads the same referent as dismissDialogIfShowing. It returns false when nothing is
        // tracked, when the dialog was collected or is hidden, or when the dialog is of another
        // type.
        return currentDialog != null &&
                currentDialog.get() != null &&
                currentDialog.get().isShowing() &&
                currentDialog.get() instanceof ParentalPinDialog;
    }
}
