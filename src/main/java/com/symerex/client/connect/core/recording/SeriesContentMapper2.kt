/*
 * Maps series recordings to content data once series details arrive. Details are indexed by id,
 * recordings whose series_id has no details are dropped, and the rest are combined with their
 * details. The filter and map classes share the one map built per call, so the map step only ever
 * looks up ids that the filter matched.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.SeriesData
import com.symerex.client.rest.data.SeriesRecording
import app.datasource.ContentDataMapper
import app.util.StringUtils
import rx.Observable
import rx.functions.Func1

class SeriesContentMapper2(private val seriesRecordings: List<SeriesRecording>
) : Func1<List<SeriesData>, Observable<ContentData>> {

    override fun call(dataList: List<SeriesData>): Observable<ContentData> {
        // An empty details list returns an empty stream at once, without going through the
        // recordings.
        if (StringUtils.isEmpty(dataList)) {
            return Observable.empty()
        }

        val dataMap = HashMap<String, SeriesData?>()
        for (data in dataList) {
            // A later entry with the same id replaces an earlier one.
            dataMap[data.id] = data
        }

        return Observable.from(seriesRecordings)
                .filter(SeriesRecordingPresenceFilter(dataMap))
                .map(SeriesRecordingContentMapper(dataMap))
    }

    private class SeriesRecordingPresenceFilter(private val dataMap: HashMap<String, SeriesData?>): Func1<SeriesRecording, Boolean> {

        override fun call(seriesRecording: SeriesRecording): Boolean {
            return dataMap[seriesRecording.series_id] != null
        }
    }

    private class SeriesRecordingContentMapper(private val dataMap: HashMap<String, SeriesData?>): Func1<SeriesRecording, ContentData> {

        override fun call(seriesRecording: SeriesRecording): ContentData {
            return ContentDataMapper.fromSeriesRecording(seriesRecording, dataMap[seriesRecording.series_id])
        }
    }
}
