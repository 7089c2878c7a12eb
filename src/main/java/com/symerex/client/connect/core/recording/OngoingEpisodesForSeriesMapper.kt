package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingMaster
import p.q.o_2

internal class OngoingEpisodesForSeriesMapper(
    private val seriesId: String)
    : o_2<RecordingMaster, List<Recording>> {

    /**
     * The emitted master is ignored; the result comes from RecordingUtils for seriesId.
     */
    override fun call(master: RecordingMaster?) = RecordingUtils.getOngoingOrRecordedEpisodesForSeries(seriesId)
}
