package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.SeriesResponse
import app.recording.loader.toCsv
import app.recording.loader.subscribeOnIo
import rx.Observable
import rx.functions.Func1

object SeriesDetailsLoader : Func1<List<String>, Observable<out SeriesResponse>> {

    /**
     * All ids are joined by toCsv() into one request, which is subscribed on the io scheduler.
     */
    override fun call(ids: List<String>): Observable<out SeriesResponse> {
        return subscribeOnIo(RecordingManager.api.getSeriesDetails(ids.toCsv()).toObservable())
    }
}
