/*
 * Wires a RecordingActionPresenter for the TV host into the shared recording action handler,
 * optionally sets an action mode, and exposes that presenter through getPresenter.
 */
package app.recording.options;

import android.content.Context;

import app.playback.PlaybackScreen;
import app.menu.UIFragmentInterface;
import app.recording.loader.RecordingActionHandler;

public class RecordingActionPresenterView extends RecordingActionHandler {

    public RecordingActionPresenter presenter;

    public RecordingActionPresenterView(Context context,
                                        UIFragmentInterface fragmentHost,
                                        PlaybackScreen spinnerController) {
        super();
        // The presenter field is assigned inside the init call, so getPresenter returns the same
        // instance that init received.
        init(context, presenter = new RecordingActionPresenter(context, fragmentHost, spinnerController));
    }

    public RecordingActionPresenterView(Context context,
                                        UIFragmentInterface fragmentHost,
                                        PlaybackScreen spinnerController,
                                        int recordingActionMode) {
        this(context, fragmentHost, spinnerController);
        // The mode is applied only after the delegated constructor has run init.
        setRecordingActionMode(recordingActionMode);
    }

    @Override
    public RecordingActionPresenter getPresenter() {
        return presenter;
    }

}
