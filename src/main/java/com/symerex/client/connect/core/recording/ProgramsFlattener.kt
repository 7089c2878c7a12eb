/*
 * Turns one program response into an Observable that emits each of its programs in list order,
 * then completes.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.ProgramResponse
import rx.Observable
import rx.functions.Func1

internal object ProgramsFlattener : Func1<ProgramResponse, Observable<out ProgramData>> {

    override fun call(response: ProgramResponse): Observable<out ProgramData> {
        return Observable.from(response.programs)
    }
}
