/*
 * Turns one recording into ContentData and looks up its series by series_id; when that key is
 * absent, fromIndividualRecording receives null series data instead of failing.
 */
package com.symerex.client.connect.core.recording

import app.datasource.ContentDataMapper
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.SeriesData

internal object EpisodeRecordingContentMapper : (Recording, Map<String, SeriesData>) -> ContentData {

    override fun invoke(recording: Recording, seriesMap: Map<String, SeriesData>)
            = ContentDataMapper.fromIndividualRecording(recording, seriesMap[recording.series_id])
}
