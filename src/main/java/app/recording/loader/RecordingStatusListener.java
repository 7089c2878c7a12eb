/*
 * Callback for recording status changes; it receives whether the change concerns a series, plus
 * one of the status codes 0 to 7.
 */
package app.recording.loader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface RecordingStatusListener {
    /**
     * Marks int parameters that hold the codes below; it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RecordingStatus {
    }

    int NO_ACTION = 0;
    int CREATED = 1;
    int CANCELED = 2;
    int UPDATED = 3;
    int DELETED = 4;
    /**
     * Codes 5 to 7 are the series versions of codes 1 to 3.
     */
    int SERIES_RECORDING_CREATED = 5;
    int SERIES_RECORDING_CANCELED = 6;
    int SERIES_RECORDING_UPDATED = 7;
    /**
     * Called when a Recording Status state changes.
     */
    void onStatusChanged(boolean isSeries,@RecordingStatus int newState);
}
