/*
 * Creates recording action handlers tied to one fragment host and spinner controller, and binds
 * the remote record key on a key event owner. createRecordingActionHandler builds a fresh handler
 * on every call. The key binding instead creates one RemoteRecordingActionHandler lazily on the
 * first record press and reuses it for later presses. Each press resolves the recording action for
 * the bound content and reports through a ForwardingStatusListener.
 */
package app.recording.options;

import android.content.Context;
import android.view.KeyEvent;

import com.symerex.client.connect.core.datasources.ContentData;

import app.menu.UIFragmentInterface;
import app.playback.PlaybackScreen;
import app.recording.loader.RecordButtonBinder;
import app.recording.loader.RecordingActionHandler;
import app.recording.loader.RecordingStatusListener;
import app.ui.keyevent.DefaultKeyEventInterceptor;
import app.ui.keyevent.KeyEventInterceptorOwner;

/**
 * Creates recording action handlers for the TV UI and binds the remote record key
 * to the recording of a content item.
 */
public class RecordingPresenterFactory extends RecordButtonBinder {

    public UIFragmentInterface fragmentHost;
    public PlaybackScreen spinnerController;
    public RemoteRecordingActionHandler presenter;

    public RecordingPresenterFactory(@androidx.annotation.NonNull UIFragmentInterface fragmentHost,
                                     @androidx.annotation.NonNull PlaybackScreen spinnerController) {
        this.fragmentHost = fragmentHost;
        this.spinnerController = spinnerController;
    }

    @androidx.annotation.NonNull
    private RemoteRecordingActionHandler getOrCreatePresenter() {
        // Built with the activity's application context, so fragmentHost must have an activity
        // when the first record key press arrives.
        if (presenter == null) {
            //noinspection ConstantConditions
            presenter = new RemoteRecordingActionHandler(fragmentHost.getActivity().getApplicationContext(),
                    fragmentHost, spinnerController);
        }
        return presenter;
    }

    @androidx.annotation.NonNull
    @Override
    public RecordingActionHandler createRecordingActionHandler(@androidx.annotation.NonNull Context context) {
        return new RecordingActionPresenterView(context, fragmentHost, spinnerController);
    }

    public void bindRemoteRecordKey(@androidx.annotation.NonNull KeyEventInterceptorOwner remoteControllerConsumer,
                                    @androidx.annotation.NonNull final ContentData cd,
                                    @androidx.annotation.Nullable final RecordingStatusListener listener) {
        remoteControllerConsumer.setKeyEventInterceptor(new DefaultKeyEventInterceptor() {
            @Override
            public boolean dispatchKeyEvent(@androidx.annotation.Nullable KeyEvent keyEvent) {
                // Only the release of the media record key triggers recording and is consumed;
                // every other event returns false and passes on.
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP &&
                            keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
                    // Wrapping the listener lets callers pass null, since the forwarder skips the
                    // call when it has no delegate.
                    RecordingPresenterFactory.this.getOrCreatePresenter()
                            .resolveAndHandleRecordingAction(cd, new ForwardingStatusListener(listener));
                    return true;
                }
                return false;
            }
        });

    }
}
