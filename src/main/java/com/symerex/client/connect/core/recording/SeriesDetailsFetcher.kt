/*
 * Fetches series details for a batch of ids joined by toCsv in one request, converting the Single
 * to an Observable subscribed on the io scheduler.
 */
package com.symerex.client.connect.core.recording

import app.recording.loader.subscribeOnIo
import app.recording.loader.toCsv
import com.symerex.client.rest.data.SeriesResponse
import rx.Observable
import rx.functions.Func1

internal object SeriesDetailsFetcher : Func1<List<String>, Observable<out SeriesResponse>> {

    override fun call(ids: List<String>): Observable<out SeriesResponse> {
        return subscribeOnIo(RecordingManager.api.getSeriesDetails(ids.toCsv()).toObservable())
    }
}
