/*
 * Maps a program response to content data built only from its first program; any later programs in
 * the list are ignored.
 */
package com.symerex.client.connect.core.recording

import app.datasource.ContentDataMapper
import app.util.StringUtils
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.ProgramResponse
import rx.functions.Func1

internal object FirstProgramContentMapper : Func1<ProgramResponse, ContentData> {

    override fun call(response: ProgramResponse): ContentData? {
        // Index 0 is read only after StringUtils.isValid accepts the programs list; otherwise the
        // mapper yields null.
        return if (StringUtils.isValid(response.programs)) ContentDataMapper.fromProgram(response.programs[0]) else null
    }
}
