/*
 * Pairs recordings with fetched series details by series_id and hands each matched recording, with
 * the whole details map, to a caller-supplied mapper. Recordings whose series has no details are
 * dropped before the mapper runs.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.SeriesData
import app.util.StringUtils
import rx.Observable
import rx.functions.Func1

class SeriesDataMapper(private val recordings: List<Recording>,
                       private val mapper: (Recording, HashMap<String?, SeriesData?>) -> ContentData?
) : Func1<List<SeriesData>, Observable<ContentData>> {

    override fun call(dataList: List<SeriesData>): Observable<ContentData> {
        // An empty details list returns an empty stream at once.
        if (StringUtils.isEmpty(dataList)) {
            return Observable.empty()
        }

        // Keys are nullable, so a recording with a null series_id matches only if some details
        // entry has a null id.
        val dataMap = HashMap<String?, SeriesData?>()
        for (data in dataList) {
            dataMap[data.id] = data
        }

        return Observable
                .from(recordings)
                .filter(SeriesRecordingFilter(dataMap))
                .map { recording -> mapper(recording, dataMap) }
    }

    private class SeriesRecordingFilter(private val dataMap: HashMap<String?, SeriesData?>): Func1<Recording, Boolean> {

        override fun call(recording: Recording): Boolean {
            return dataMap[recording.series_id] != null
        }
    }
}
