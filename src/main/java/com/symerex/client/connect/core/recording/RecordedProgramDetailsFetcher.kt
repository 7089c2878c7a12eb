package com.symerex.client.connect.core.recording

import app.recording.loader.toCsv
import app.recording.loader.subscribeOnIo
import com.symerex.client.rest.data.ProgramResponse
import rx.Observable
import rx.functions.Func1

internal object RecordedProgramDetailsFetcher : Func1<List<String>, Observable<out ProgramResponse>> {
    /**
     * All program IDs go into one request, joined by toCsv() and wrapped with subscribeOnIo.
     */
    override fun call(programIds: List<String>)
            = subscribeOnIo(RecordingManager.api.getRecordedProgramDetails(
        programIds.toCsv()).toObservable())
}
