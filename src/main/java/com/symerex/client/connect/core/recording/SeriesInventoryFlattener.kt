/*
 * Rx flat-map step that splits a series response into its inventories, emitting them one by one in
 * list order.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.SeriesData
import com.symerex.client.rest.data.SeriesResponse
import rx.Observable
import rx.functions.Func1

object SeriesInventoryFlattener : Func1<SeriesResponse, Observable<out SeriesData>> {

    override fun call(seriesResponse: SeriesResponse): Observable<out SeriesData> {
        return Observable.from(seriesResponse.inventories)
    }
}
