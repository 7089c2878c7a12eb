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

    public RecordingPresenterFactory(@d.b.g0 UIFragmentInterface fragmentHost,
                                     @d.b.g0 PlaybackScreen spinnerController) {
        this.fragmentHost = fragmentHost;
        this.spinnerController = spinnerController;
    }

    /**
     * Creates the remote-key handler on first use and reuses it afterwards.
     * fragmentHost.getActivity() must be non-null at that moment, since its application context is
     * taken.
     */
    @d.b.g0
    private RemoteRecordingActionHandler getOrCreatePresenter() {
        if (presenter == null) {
            //noinspection ConstantConditions
            presenter = new RemoteRecordingActionHandler(fragmentHost.getActivity().getApplicationContext(),
                    fragmentHost, spinnerController);
        }
        return presenter;
    }

    /**
     * Returns a new handler on every call, unlike the shared remote-key handler.
     */
    @d.b.g0
    @Override
    public RecordingActionHandler createRecordingActionHandler(@d.b.g0 Context context) {
        return new RecordingActionPresenterView(context, fragmentHost, spinnerController);
    }

    /**
     * Replaces the owner's key interceptor. Only the key-up of MEDIA_RECORD is consumed; key-down
     * and every other key return false and pass on. listener may be null, since
     * ForwardingStatusListener drops updates when it is.
     */
    public void bindRemoteRecordKey(@d.b.g0 KeyEventInterceptorOwner remoteControllerConsumer,
                                    @d.b.g0 final ContentData cd,
                                    @d.b.h0 final RecordingStatusListener listener) {
        remoteControllerConsumer.setKeyEventInterceptor(new DefaultKeyEventInterceptor() {
            @Override
            public boolean dispatchKeyEvent(@d.b.h0 KeyEvent keyEvent) {
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP &&
                            keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
                    RecordingPresenterFactory.this.getOrCreatePresenter()
                            .resolveAndHandleRecordingAction(cd, new ForwardingStatusListener(listener));
                    return true;
                }
                return false;
            }
        });

    }
}
