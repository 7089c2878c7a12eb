package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.SeriesResponse
import app.recording.loader.toCsv
import app.recording.loader.subscribeOnIo
import rx.Observable
import rx.functions.Func1

object SeriesDetailsBatchLoader : Func1<List<String>, Observable<out SeriesResponse>> {

    /**
     * One request for all ids, joined by toCsv() and subscribed on the io scheduler; an empty id
     * list still makes a request.
     */
    override fun call(ids: List<String>): Observable<out SeriesResponse> {
        return subscribeOnIo(RecordingManager.api.getSeriesDetails(ids.toCsv()).toObservable())
    }
}
