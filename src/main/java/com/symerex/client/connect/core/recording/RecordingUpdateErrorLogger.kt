/*
 * Error handler that logs a failure to update scheduled recordings under RecordingManager's tag,
 * without rethrowing or recovering.
 */
package com.symerex.client.connect.core.recording

import app.logging.AppLogger
import rx.functions.Action1

internal object RecordingUpdateErrorLogger : Action1<Throwable> {
    override fun call(throwable: Throwable?) {
        AppLogger.getLog().e(RecordingManager.TAG, "Error updating scheduled recordings: $throwable")
    }


}
