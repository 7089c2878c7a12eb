/*
 * Rx mapping step that builds content data from the fixed recording, reusing program data from the
 * incoming item.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.Recording
import app.datasource.ContentDataMapper
import rx.functions.Func1

class IndividualRecordingMapper(private val recording: Recording) : Func1<ContentData?, ContentData> {

    override fun call(contentData: ContentData?): ContentData {
        // A null input passes null program data instead of failing.
        return ContentDataMapper.fromIndividualRecording(recording, contentData?.programData)
    }
}
