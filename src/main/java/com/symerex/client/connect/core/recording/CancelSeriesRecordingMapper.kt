/*
 * Turns a cancel-series response into a Completable by handing it straight to
 * RecordingManager.handleSeriesRecordingCancellationResponse, adding no logic of its own.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.CancelSeriesRecordingResponse
import rx.Completable
import rx.functions.Func1

internal object CancelSeriesRecordingMapper : Func1<CancelSeriesRecordingResponse, Completable> {
    override fun call(result: CancelSeriesRecordingResponse) =
        RecordingManager.handleSeriesRecordingCancellationResponse(result)
}
