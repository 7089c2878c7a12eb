/*
 * Logs, under RecordingManager's tag, a usage summary load that failed, together with the
 * throwable.
 */
package com.symerex.client.connect.core.recording

import app.logging.AppLogger as MobiLog
import rx.functions.Action1

object UsageSummaryFailureLogger : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        MobiLog.getLog().e(RecordingManager.TAG, "Failed to load usage summary after all attempts to retry/fallback: $throwable")
    }
}
