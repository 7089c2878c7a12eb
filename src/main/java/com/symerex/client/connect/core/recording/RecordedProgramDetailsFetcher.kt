package com.symerex.client.connect.core.recording

import app.recording.loader.csv
import app.recording.loader.subscribeOnIo
import com.symerex.client.rest.data.ProgramResponse
import p.e_2
import p.q.o_2

internal object RecordedProgramDetailsFetcher : o_2<List<String>, e_2<out ProgramResponse>> {
    /**
     * All program IDs go into one request, joined by csv() and wrapped with subscribeOnIo.
     */
    override fun call(programIds: List<String>)
            = subscribeOnIo(RecordingManager.api.getRecordedProgramDetails(
        programIds.csv()).toObservable())
}
