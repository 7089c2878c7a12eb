/*
 * Two-input Rx combiner that turns a recording into content data, taking program data from the
 * second input when present.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.Recording
import app.datasource.ContentDataMapper
import rx.functions.Func2

object RecordingContentCombiner : Func2<Recording?, ContentData?, ContentData?> {

    override fun call(recording: Recording?, contentData: ContentData?): ContentData? {
        // Without a recording the result is null.
        if (recording == null) {
            return null
        }
        return ContentDataMapper.fromIndividualRecording(recording, contentData?.programData)
    }
}
