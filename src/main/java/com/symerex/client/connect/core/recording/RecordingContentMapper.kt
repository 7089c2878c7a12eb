/*
 * Converts a recording to ContentData, with program details looked up by program_id in the
 * supplied map; a missing key or a null entry passes null along.
 */
package com.symerex.client.connect.core.recording

import app.datasource.ContentDataMapper
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import rx.functions.Func1

internal class RecordingContentMapper(private val programMap: HashMap<String, ProgramData?>) : Func1<Recording, ContentData> {
    override fun call(recording: Recording) = ContentDataMapper.fromIndividualRecording(recording, programMap[recording.program_id])
}
