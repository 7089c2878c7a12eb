package com.symerex.client.connect.core.recording

import app.recording.loader.toCsv
import com.symerex.client.rest.data.CancelSeriesRecordingResponse
import rx.Single
import java.util.concurrent.Callable

internal class CancelSeriesRecordingCall(
    private val channelIds: List<String>,
    private val isAcrossAllChannels: Boolean,
    private val seriesId: String)
    : Callable<Single<CancelSeriesRecordingResponse>> {

    override fun call(): Single<CancelSeriesRecordingResponse> {
        RecordingManager.logd("Cancel Series Recording on channels: $channelIds isAcrossAllChannels=$isAcrossAllChannels")

        // Named arguments keep the three parameters from being swapped; every channel ID goes out
        // in the one affectedIES value built by toCsv().
        return RecordingManager.api.cancelSeriesRecordings(
            seriesId = seriesId,
            channelIds = channelIds.toCsv(),
            isAcrossAllChannels = isAcrossAllChannels)
    }
}
