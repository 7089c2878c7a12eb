/*
 * Fetches recorded program details for a batch of ids in one request, joining them with toCsv, and
 * returns an Observable subscribed on the io scheduler.
 */
package com.symerex.client.connect.core.recording

import app.recording.loader.subscribeOnIo
import app.recording.loader.toCsv
import com.symerex.client.rest.data.ProgramResponse
import rx.Observable
import rx.functions.Func1

internal object RecordedProgramDetailsByIdsFetcher : Func1<List<String>, Observable<out ProgramResponse>> {
    override fun call(ids: List<String>): Observable<out ProgramResponse> {
        return subscribeOnIo(RecordingManager.api.getRecordedProgramDetails(ids.toCsv())?.toObservable())
    }
}
