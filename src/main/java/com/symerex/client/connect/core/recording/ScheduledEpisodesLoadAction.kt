/*
 * Forwards each series recording update to the scheduled episode loader, which loads the scheduled
 * episodes for it.
 */
package com.symerex.client.connect.core.recording

import app.recording.loader.SeriesRecordingUpdate
import rx.functions.Action1

internal object ScheduledEpisodesLoadAction : Action1<SeriesRecordingUpdate> {
    override fun call(update: SeriesRecordingUpdate) {
        RecordingManager.scheduledEpisodeLoader.loadScheduledEpisodesForSeriesRecordings(update)
    }
}
