/*
 * Passes each update response to processSeriesRecordingResponse, tagged "update" and paired with
 * the series ID captured at construction.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.SeriesRecordingResponse
import rx.functions.Action1

internal class UpdateSeriesResponseHandler(private val seriesId: String) : Action1<SeriesRecordingResponse> {
    override fun call(result: SeriesRecordingResponse) {
        RecordingManager.processSeriesRecordingResponse(result, "update", seriesId)
    }
}
