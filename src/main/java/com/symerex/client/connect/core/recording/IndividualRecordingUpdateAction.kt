package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.Recording
import p.q.b

internal class IndividualRecordingUpdateAction(private val id: String) : b<Recording?> {
    override fun call(result: Recording?) {
        if (result != null) {
            RecordingManager.modifyLocalIndividualRecordings(result, "update", false)
        } else {
            // When no recording is returned for id, the local one found by id is deleted.
            val existingRecording = RecordingUtils.getFirstIndividualRecording(id)
            RecordingManager.modifyLocalIndividualRecordings(existingRecording, "delete", false)
        }
    }

}
