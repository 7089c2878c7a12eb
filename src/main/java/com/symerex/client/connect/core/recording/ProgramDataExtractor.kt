/*
 * Unwraps a program response into its programs list unchanged.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.ProgramResponse
import rx.functions.Func1

internal object ProgramDataExtractor : Func1<ProgramResponse, List<ProgramData>> {
    override fun call(result: ProgramResponse) = result.programs

}
