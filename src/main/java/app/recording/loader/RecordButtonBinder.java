/*
 * Each bindView call asks the subclass for a new handler, sets its action mode and keeps it in a
 * list, so clean can release every handler made so far. The button's activated state is computed
 * from isRecordingSet when it is bound and again after each action callback.
 */
package app.recording.loader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a record button to a content item: the button shows whether a recording is set and a
 * click runs the next recording action through a handler that the subclass creates for its host.
 */
public abstract class RecordButtonBinder {

    /**
     * Grows with every bind until clean is called; binding the same button twice keeps two
     * handlers.
     */
    private final List<RecordingActionHandler> handlers = new ArrayList<>();

    @NonNull
    public abstract RecordingActionHandler createRecordingActionHandler(@NonNull Context context);

    public void bindView(@NonNull View recordButton, @NonNull ContentData contentData, int recordingActionMode) {
        // Same as the four-argument form with no status listener.
        bindView(recordButton, contentData, recordingActionMode, null);
    }

    public void bindView(@NonNull View recordButton, @NonNull ContentData contentData, int recordingActionMode,
                         @Nullable RecordingStatusListener listener) {
        RecordingActionHandler handler = createRecordingActionHandler(recordButton.getContext());
        handlers.add(handler);
        handler.setRecordingActionMode(recordingActionMode);
        recordButton.setActivated(isRecordingSet(contentData));
        // The callback recomputes the activated state from the content rather than trusting the
        // reported status, then forwards both values to the listener if there is one.
        recordButton.setOnClickListener(view -> handler.handleRecordingAction(contentData, (changed, status) -> {
            recordButton.setActivated(isRecordingSet(contentData));
            if (listener != null) {
                listener.onStatusChanged(changed, status);
            }
        }));
    }

    private static boolean isRecordingSet(ContentData contentData) {
        // True when either the program itself or its series has a recording set.
        return RecordingUtils.INSTANCE.isRecordingSet(contentData.getProgramData())
                || RecordingUtils.INSTANCE.isSeriesRecordingSet(contentData.getSeriesId(), null);
    }

    public void clean() {
        for (RecordingActionHandler handler : handlers) {
            handler.clean();
        }
        // Clearing after cleaning means a second clean call finds nothing to release.
        handlers.clear();
    }
}
