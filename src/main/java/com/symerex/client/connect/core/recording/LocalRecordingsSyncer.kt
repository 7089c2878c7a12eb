package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.Recording
import rx.functions.Action1

/**
 * Syncs the known local recordings with a newly fetched list of recordings.
 *
 *
 * 1- Known recordings that are not present in the newly fetched list are deleted.
 * 2- All recordings of the fetched list are written as updates.
 */
internal class LocalRecordingsSyncer(val existingRecordings: List<Recording>) : Action1<List<out Recording>> {

    override fun call(recordings: List<out Recording>) {
        //First pass, search to see if previous recordings (existingRecordings) are in the new list, if not, delete them
        for (existingRecording in existingRecordings) {
            // Membership depends on how Recording defines equals. The list scan makes this pass
            // cost existing times fetched.
            if (!recordings.contains(existingRecording)) {
                RecordingManager.modifyLocalIndividualRecordings(existingRecording, "delete", false)
            }
        }

        //Second pass, update local recordings with the fetched ones
        for (newRecording in recordings) {
            RecordingManager.modifyLocalIndividualRecordings(newRecording, "update", false)
        }
    }
}
