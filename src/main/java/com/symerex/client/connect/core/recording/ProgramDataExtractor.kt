package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.ProgramResponse
import p.q.o_2

internal object ProgramDataExtractor : o_2<ProgramResponse, List<ProgramData>> {
    /**
     * Passes the programs list straight through, with no filtering.
     */
    override fun call(result: ProgramResponse) = result.programs

}
