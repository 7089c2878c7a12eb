package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.RecordingsResponse
import p.i_2
import java.util.concurrent.Callable

/**
 * If RecordingManager.api is null, no request is made and call returns null.
 */
internal class FetchIndividualRecordingsCall(private val deviceId: String) : Callable<i_2<RecordingsResponse>?> {
    override fun call() =
        RecordingManager.api?.fetchIndividualRecordingsByDeviceId(deviceId)
}
