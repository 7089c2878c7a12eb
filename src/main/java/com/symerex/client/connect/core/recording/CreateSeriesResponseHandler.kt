/*
 * Passes each create response to RecordingManager.processSeriesRecordingResponse, tagged "create"
 * and paired with the series ID captured at construction.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.SeriesRecordingResponse
import rx.functions.Action1

internal class CreateSeriesResponseHandler(private val seriesId: String) : Action1<SeriesRecordingResponse> {
    override fun call(result: SeriesRecordingResponse) {
        RecordingManager.processSeriesRecordingResponse(result, "create", seriesId)
    }
}
