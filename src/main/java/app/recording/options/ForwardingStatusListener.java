package app.recording.options;

import app.recording.loader.RecordingStatusListener;

/**
 * Forwards status updates to a delegate, if present,
 * otherwise operates as a no-op.
 */
public final class ForwardingStatusListener implements RecordingStatusListener {

    private final RecordingStatusListener delegate;

    public ForwardingStatusListener(RecordingStatusListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onStatusChanged(boolean success, int recordingStatus) {
        final RecordingStatusListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onStatusChanged(success, recordingStatus);
        }
    }
}
