/*
 * Fetches individual recordings for one device. The safe call on api makes call() return null
 * rather than a Single when api is null.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.RecordingsResponse
import rx.Single
import java.util.concurrent.Callable

internal class FetchIndividualRecordingsCall(private val deviceId: String) : Callable<Single<RecordingsResponse>?> {
    override fun call() =
        RecordingManager.api?.fetchIndividualRecordingsByDeviceId(deviceId)
}
