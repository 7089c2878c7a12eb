/*
 * Error action that logs series-recording load failures and neither handles nor rethrows them.
 */
package app.recording.loader

import app.logging.AppLogger
import rx.functions.Action1

internal object SeriesRecordingErrorLogger : Action1<Throwable> {
    override fun call(t: Throwable) {
        AppLogger.getLog().e(TAG, "Error loading series recordings $t")
    }
}
