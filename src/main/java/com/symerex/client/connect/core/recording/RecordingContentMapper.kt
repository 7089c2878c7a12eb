package com.symerex.client.connect.core.recording

import app.datasource.ContentDataFactory
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import p.q.o_2

internal class RecordingContentMapper(private val programMap: HashMap<String, ProgramData>) : o_2<Recording, ContentData> {
    /**
     * A recording whose program_id is missing from programMap still maps, with null program data.
     */
    override fun call(recording: Recording) = ContentDataFactory.fromIndividualRecording(recording, programMap[recording.program_id])
}
