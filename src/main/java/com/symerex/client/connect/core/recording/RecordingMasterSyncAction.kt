/*
 * Replaces the locally stored series and episode recordings of one series with those in a fetched
 * RecordingMaster. Local entries for the series ID are removed before the master's entries are
 * stored, so entries absent from the master do not survive.
 */
package com.symerex.client.connect.core.recording

import app.util.StringUtils
import com.symerex.client.rest.data.RecordingMaster
import rx.functions.Action1

internal class RecordingMasterSyncAction(private val seriesId: String) : Action1<RecordingMaster?> {
    override fun call(recordingMaster: RecordingMaster?) {
        // A null master leaves storage untouched, and only a non-null one triggers removal and
        // replacement.
        recordingMaster?.let { master ->
            // replace local series recordings with the returned set
            RecordingUtils.getSeriesRecordings(seriesId).forEach {
                RecordingManager.recordingStorage.removeSeriesRecording(it)
            }
            // If the master carries no series recordings, or hasFirstItem rejects the list, the
            // series is left with none stored locally.
            master.seriesRecordings?.let {
                if (StringUtils.hasFirstItem(it.series_recording)) it.series_recording.forEach {
                    RecordingManager.recordingStorage.putSeriesRecording(it)
                }
            }

            // replace local episode recordings with the returned set
            RecordingUtils.getListOfEpisodeRecordingForSeries(seriesId).forEach {
                RecordingManager.recordingStorage.removeIndividualRecording(it)
            }
            master.recordings?.let {
                if (StringUtils.hasFirstItem(it.recording)) it.recording.forEach {
                    RecordingManager.recordingStorage.putIndividualRecording(it)
                }
            }
        }
    }
}
