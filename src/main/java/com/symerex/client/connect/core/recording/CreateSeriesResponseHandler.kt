package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.SeriesRecordingResponse
import p.q.b

/**
 * Same handling as the update handler; only the "create" label differs.
 */
internal class CreateSeriesResponseHandler(private val seriesId: String) : b<SeriesRecordingResponse> {
    override fun call(result: SeriesRecordingResponse) {
        RecordingManager.processSeriesRecordingResponse(result, "create", seriesId)
    }
}
