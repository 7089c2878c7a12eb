/*
 * Ignores the incoming master and reads the series' ongoing or recorded episodes from local
 * storage, so its output reflects storage at the moment it runs.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingMaster
import rx.functions.Func1

internal class OngoingEpisodesForSeriesMapper(
    private val seriesId: String)
    : Func1<RecordingMaster, List<Recording>> {

    override fun call(master: RecordingMaster?) = RecordingUtils.getOngoingOrRecordedEpisodesForSeries(seriesId)
}
