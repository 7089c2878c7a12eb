package app.menu;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.playback.PlaybackScreen;

/**
 * Overlay dialog of the TV screens (recording options, post-roll duration ...), shown through
 * {@link UIFragmentInterface#showDialogFragment}; it tells its listener when it is dismissed.
 */
public abstract class UIActionFragment extends DialogFragment implements ScreenNamed {

    /** Told when the overlay goes away. */
    public interface DismissListener {
        void onDismissed();
    }

    public UIFragmentInterface uiFragmentInterface;
    public DismissListener dismissListener;
    public PlaybackScreen uiActionHandler;

    public void setUiFragmentInterface(UIFragmentInterface uiFragmentInterface) {
        this.uiFragmentInterface = uiFragmentInterface;
    }

    public void setUiActionHandler(PlaybackScreen uiActionHandler) {
        this.uiActionHandler = uiActionHandler;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }
}
