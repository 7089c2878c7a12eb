/*
 * Creates a series recording when invoked. It logs the series, collects the recording devices and
 * post data from RecordingManager, and returns the API's Single without subscribing to it.
 */
package com.symerex.client.connect.core.recording

import app.recording.loader.SimplifiedSeriesRecording
import com.symerex.client.rest.data.CreateSeriesRecording
import com.symerex.client.rest.data.SeriesRecordingResponse
import rx.Single
import java.util.concurrent.Callable

internal class CreateSeriesRecordingCall(private val series: SimplifiedSeriesRecording) : Callable<Single<SeriesRecordingResponse>> {
    override fun call(): Single<SeriesRecordingResponse> {
        RecordingManager.logd("Create Series Recording: ${series}")

        val deviceIES = RecordingManager.recordingDevices
        val configData = RecordingManager.createSeriesRecordingPostData(series)
        // The constructor order is series ID, devices, config data, client device ID; the update
        // body in UpdateSeriesRecordingCall takes no device ID.
        val createSeriesBody = CreateSeriesRecording(series.seriesId, deviceIES, configData, RecordingManager.getClientDeviceID())

        return RecordingManager.api.createSeriesRecordings(createSeriesBody)
    }
}
