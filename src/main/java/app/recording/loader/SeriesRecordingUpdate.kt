/*
 * Pairs a collection of existing series recordings with a latest collection.
 */
package app.recording.loader

import com.symerex.client.rest.data.SeriesRecording

data class SeriesRecordingUpdate(
    val existing: Collection<SeriesRecording>,
    val latest: Collection<SeriesRecording>
)
