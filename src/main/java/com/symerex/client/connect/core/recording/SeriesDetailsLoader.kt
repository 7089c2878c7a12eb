package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.SeriesResponse
import app.client.common.core.base.recording.csv
import app.client.common.core.base.recording.subscribeOnIo
import rx.Observable
import rx.functions.Func1

object SeriesDetailsLoader : Func1<List<String>, Observable<out SeriesResponse>> {

    /**
     * All ids are joined by csv() into one request, which is subscribed on the io scheduler.
     */
    override fun call(ids: List<String>): Observable<out SeriesResponse> {
        return RecordingManager.api.getSeriesDetails(ids.csv()).toObservable().subscribeOnIo()
    }
}
