/*
 * Writes a response's recordings to local storage only when the response is non-null and
 * hasFirstItem accepts the list; otherwise storage stays as it is.
 */
package com.symerex.client.connect.core.recording

import app.util.StringUtils
import com.symerex.client.rest.data.RecordingsResponse
import rx.functions.Action1

internal object StoreIndividualRecordingsAction : Action1<RecordingsResponse?> {
    override fun call(recordingsResponse: RecordingsResponse?) {
        if (recordingsResponse != null && StringUtils.hasFirstItem(recordingsResponse.recording)) {
            RecordingManager.recordingStorage.updateIndividualRecordings(recordingsResponse.recording)
        }
    }
}
