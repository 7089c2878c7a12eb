/*
 * Expands recordings into ContentData through fetchIndividualRecordingsWithPrograms. Then
 * toList().toSingle() gathers every emitted item into one list, which is emitted once the source
 * completes.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.Recording
import rx.Single
import rx.functions.Func1

internal object IndividualRecordingsContentFetcher : Func1<List<Recording>, Single<out List<ContentData>>> {
    override fun call(recordingsList: List<Recording>): Single<out List<ContentData>> {
        return RecordingManager.fetchIndividualRecordingsWithPrograms(recordingsList)
            .toList().toSingle()
    }
}
