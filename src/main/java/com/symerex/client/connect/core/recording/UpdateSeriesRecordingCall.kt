/*
 * Sends updated rule settings for an existing series recording when invoked. It logs the series,
 * gathers the devices and post data from RecordingManager, and returns the API's Single without
 * subscribing to it.
 */
package com.symerex.client.connect.core.recording

import app.recording.loader.SimplifiedSeriesRecording
import com.symerex.client.rest.data.SeriesRecordingResponse
import com.symerex.client.rest.data.UpdateSeriesRecording
import rx.Single
import java.util.concurrent.Callable

internal class UpdateSeriesRecordingCall(private val series: SimplifiedSeriesRecording) : Callable<Single<SeriesRecordingResponse>> {

    override fun call(): Single<SeriesRecordingResponse> {
        RecordingManager.logd("Update Series Recording Rules: ${series}")

        val deviceIES = RecordingManager.recordingDevices
        val postData = RecordingManager.createSeriesRecordingPostData(series)
        // Unlike the create body, this one carries no client device ID.
        val updateBody = UpdateSeriesRecording(series.seriesId, deviceIES, postData)

        return RecordingManager.api.updateSeriesRecordings(updateBody)
    }
}
