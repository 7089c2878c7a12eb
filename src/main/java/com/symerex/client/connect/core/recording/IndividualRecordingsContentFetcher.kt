package com.symerex.client.connect.core.recording

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.Recording
import p.i_2
import p.q.o_2

internal object IndividualRecordingsContentFetcher : o_2<List<Recording>, i_2<out List<ContentData>>> {
    override fun call(recordingsList: List<Recording>): i_2<out List<ContentData>> {
        // toList then toSingle gathers all emitted items into one list delivered once.
        return RecordingManager.fetchIndividualRecordingsWithPrograms(recordingsList)
            .toList().toSingle()
    }
}
