package com.symerex.client.connect.core.recording

import app.recording.loader.csv
import com.symerex.client.rest.data.CancelSeriesRecordingResponse
import p.i_2
import java.util.concurrent.Callable

internal class CancelSeriesRecordingCall(
    private val channelIds: List<String>,
    private val isAcrossAllChannels: Boolean,
    private val seriesId: String)
    : Callable<i_2<CancelSeriesRecordingResponse>> {

    override fun call(): i_2<CancelSeriesRecordingResponse> {
        RecordingManager.logd("Cancel Series Recording on channels: $channelIds isAcrossAllChannels=$isAcrossAllChannels")

        // Named arguments keep the three parameters from being swapped; every channel ID goes out
        // in the one affectedIES value built by csv().
        return RecordingManager.api.cancelSeriesRecordings(
            seriesId = seriesId,
            affectedIES = channelIds.csv(),
            isAcrossAllChannels = isAcrossAllChannels)
    }
}
