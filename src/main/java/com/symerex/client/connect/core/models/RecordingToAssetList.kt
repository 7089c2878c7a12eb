package com.symerex.client.connect.core.models

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.rest.data.Recording
import app.datasource.ContentDataMapper
import rx.Single
import rx.functions.Func1

/**
 * Simple func to get the list of 'content' to present for the dialog, basically 1-2 entries depending
 * on the individual recording being present.
 */
class RecordingToAssetList(private val content: ContentData) : Func1<Recording?, Single<List<ContentData>>> {
    override fun call(recording: Recording?): Single<List<ContentData>> {
        // Content is always first; a second entry is added only for a non-null, completely
        // recorded program, so the list holds one or two items.
        val assets = mutableListOf(content)
        if (recording != null && RecordingUtils.isProgramCompletelyRecorded(recording)) {
            assets.add(ContentDataMapper.fromIndividualRecording(recording))
        }

        return Single.just(assets)
    }
}
