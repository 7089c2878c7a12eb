/*
 * Supplies one shared status listener whose callback ignores its arguments, for callers that must
 * pass a listener but want no reaction.
 */
package app.recording.options;

import app.recording.loader.RecordingStatusListener;

/**
 * A {@link RecordingStatusListener}, which does nothing.
 */
public final class NoOpStatusListener implements RecordingStatusListener {

    public static final NoOpStatusListener INSTANCE = new NoOpStatusListener();

    private NoOpStatusListener() {
    }

    @Override
    public final void onStatusChanged(boolean success, int recordingStatus) {
        // Do nothing.
    }
}
