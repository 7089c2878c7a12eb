/*
 * Error-recovery step that lets RecordingUtils.handleUsageSummaryError decide which Single
 * replaces a failed usage summary load.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.RecordingUsageSummary
import rx.Single
import rx.functions.Func1

object UsageSummaryErrorHandler : Func1<Throwable, Single<out RecordingUsageSummary>> {

    override fun call(throwable: Throwable): Single<out RecordingUsageSummary> {
        return RecordingUtils.handleUsageSummaryError(throwable)
    }
}
