/*
 * Supplies the record button logic with a RecordingActionHandlerImpl built from the activity and
 * LoginView stored at construction.
 */
package app.recording.ui;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.recording.loader.LoginView;
import app.recording.loader.RecordButtonBinder;
import app.recording.loader.RecordingActionHandler;

public class RecordingScreenFactory extends RecordButtonBinder {
    public LoginView callbacks;
    public Activity activity;

    public RecordingScreenFactory(@NonNull LoginView callbacks, @NonNull Activity activity) {
        this.callbacks = callbacks;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecordingActionHandler createRecordingActionHandler(@NonNull Context context) {
        // The context argument is not used; each call builds a new handler with the stored
        // activity.
        return new RecordingActionHandlerImpl(activity, callbacks);
    }

}
