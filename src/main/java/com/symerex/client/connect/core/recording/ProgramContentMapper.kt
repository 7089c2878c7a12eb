/*
 * Converts a single program into content data through ContentDataMapper, unlike
 * FirstProgramContentMapper, which unwraps a whole response and keeps its first program.
 */
package com.symerex.client.connect.core.recording

import app.datasource.ContentDataMapper
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.ProgramData
import rx.functions.Func1

internal object ProgramContentMapper : Func1<ProgramData, ContentData> {

    override fun call(data: ProgramData): ContentData {
        return ContentDataMapper.fromProgram(data)
    }
}
