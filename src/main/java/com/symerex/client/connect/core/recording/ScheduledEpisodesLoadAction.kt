package com.symerex.client.connect.core.recording

import app.recording.loader.SeriesRecordingUpdate
import p.q.b

/**
 * Side effect only: starts loading scheduled episodes for this series update.
 */
internal object ScheduledEpisodesLoadAction : b<SeriesRecordingUpdate> {
    override fun call(update: SeriesRecordingUpdate) {
        RecordingManager.scheduledEpisodeLoader.loadScheduledEpisodesForSeriesRecordings(update)
    }
}
