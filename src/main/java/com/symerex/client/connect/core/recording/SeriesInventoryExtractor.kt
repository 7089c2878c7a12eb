/*
 * Rx flat-map step that emits each entry of a series response's inventories list, in list order.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.SeriesData
import com.symerex.client.rest.data.SeriesResponse
import rx.Observable
import rx.functions.Func1

object SeriesInventoryExtractor : Func1<SeriesResponse, Observable<out SeriesData>> {

    override fun call(seriesResponse: SeriesResponse): Observable<out SeriesData> {
        return Observable.from(seriesResponse.inventories)
    }
}
