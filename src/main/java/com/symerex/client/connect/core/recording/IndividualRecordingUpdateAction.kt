/*
 * Applies a lookup result to local storage: a non-null recording is written as an "update", and a
 * null one leads to a "delete".
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.Recording
import rx.functions.Action1

internal class IndividualRecordingUpdateAction(private val id: String) : Action1<Recording?> {
    override fun call(result: Recording?) {
        if (result != null) {
            RecordingManager.modifyLocalIndividualRecordings(result, "update", false)
        } else {
            // With no result, the record to delete is found locally by the ID captured at
            // construction.
            val existingRecording = RecordingUtils.getFirstIndividualRecording(id)
            RecordingManager.modifyLocalIndividualRecordings(existingRecording, "delete", false)
        }
    }

}
