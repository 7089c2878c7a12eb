/*
 * Shows a dialog overlay for choosing the post-roll duration. pushFragment gives a new overlay its
 * model and listener, shows it through the UI fragment interface and, on devices other than Fire
 * TV, announces a message. onViewCreated binds a PostRollScreenView to the model, closes on its
 * close action, and passes the model's selected duration to the listener on select. If the model
 * or listener is missing, the overlay dismisses itself, and onResume selects and focuses the
 * button for the current duration.
 */
package app.recording.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.util.DeviceType;

import app.R;
import app.recording.loader.PostRollModel;
import app.recording.loader.PostRollScreenView;
import app.recording.loader.PostRollListener;
import app.menu.UIActionFragment;
import app.menu.UIFragmentInterface;
import app.dictionary.ClientDictionary;

/**
 * An overlay fragment that displays options to increase the
 * postroll duration.
 */
public class PostRollDurationOverlay extends UIActionFragment {
    public PostRollModel postRollModel;
    public PostRollScreenView overlayView;
    public PostRollListener listener;

    public static void pushFragment(
            PostRollModel postRollModel, @NonNull UIFragmentInterface uiFragmentInterface, PostRollListener listener) {
        PostRollDurationOverlay overlay = new PostRollDurationOverlay();
        // The model and listener live in fields, not in a Bundle, so a recreated overlay has them
        // null and onViewCreated dismisses it.
        overlay.setArgs(postRollModel,listener);
        uiFragmentInterface.showDialogFragment(overlay);

        // The announcement is made right after the show request, whether or not the view has been
        // created yet.
        announceIfNotFireTv();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.post_roll_duration_overlay, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // overlayView stays null when onViewCreated dismissed early, so no button is selected in
        // that case.
        if (overlayView != null && getView() != null && getView().isShown()) {
            selectButton(postRollModel.getSelectedPostRoll());
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (postRollModel == null || listener == null) {
            dismiss();
            return;
        }
        overlayView = new PostRollScreenView((ViewGroup) view, new PostRollScreenView.Actions() {
            @Override
            public void close() {
                dismiss();
            }

            @Override
            public void select() {
                // Reports the model's current selection rather than a value from the view.
                listener.onPostRollSelected(postRollModel.getSelectedPostRoll());
            }
        });
        overlayView.bind(postRollModel);
    }

    private void setArgs(PostRollModel model, PostRollListener listener) {
        this.postRollModel = model;
        this.listener = listener;
    }

    public static void announceIfNotFireTv() {
        if (AppManager.getDeviceType() != DeviceType.FIRE_TV) {
            //announce the extend postroll message
            AppManager.getModels().getVoiceOver()
                    .announce(ClientDictionary.getInstance()
                            .getString(R.string.extend_postroll_message));
        }
    }

    private void selectButton(int duration) {
        // The button is looked up by a tag equal to the duration value.
        Button button = overlayView.getButtonByTag(duration);
        button.setSelected(true);
        button.requestFocus();
    }

    @Override
    public String getScreenName() {
        return "Post Roll Duration Overlay";
    }
}
