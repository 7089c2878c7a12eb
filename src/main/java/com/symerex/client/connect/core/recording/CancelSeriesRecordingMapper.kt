package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.CancelSeriesRecordingResponse
import p.b
import p.q.o_2

/**
 * Routes every cancel response through RecordingManager's shared cancellation handling.
 */
internal object CancelSeriesRecordingMapper : o_2<CancelSeriesRecordingResponse, b> {
    override fun call(result: CancelSeriesRecordingResponse) =
        RecordingManager.handleSeriesRecordingCancellationResponse(result)
}
