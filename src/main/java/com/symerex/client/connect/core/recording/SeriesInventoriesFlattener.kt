/*
 * Flattens one series response into an Observable that emits each entry of its inventories list as
 * series data, in list order.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.SeriesData
import com.symerex.client.rest.data.SeriesResponse
import rx.Observable
import rx.functions.Func1

internal object SeriesInventoriesFlattener : Func1<SeriesResponse, Observable<out SeriesData>> {

    override fun call(response: SeriesResponse): Observable<out SeriesData> {
        return Observable.from(response.inventories)
    }
}
