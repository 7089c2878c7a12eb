/*
 * Builds one SeriesRecording through chained setters. Each setter changes the single held instance
 * and returns the builder. build returns that same instance, so setters called after build still
 * change it. buildContent maps the current state through ContentDataMapper.
 */
package app.content.builders

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.SeriesRecording
import app.datasource.ContentDataMapper

/**
 * Fluent builder for [SeriesRecording] instances.
 *
 * - Auto-generates a `series_recording_$n` id via [nextSeriesRecordingId] when no explicit id is provided.
 * - Defaults [SeriesRecording.allow_repeat_recording] to `true` (records both new episodes and reruns).
 */
class SeriesRecordingBuilder(id: String = "series_recording_${nextSeriesRecordingId++}") {

    private val seriesRecording: SeriesRecording = SeriesRecording()

    init {
        seriesRecording.id = id
        // Set at construction, so newAndReruns only restores this after newEpisodesOnly.
        // newEpisodesOnly is the only call here that turns it off.
        seriesRecording.allow_repeat_recording = true
    }

    fun build(): SeriesRecording = seriesRecording

    fun buildContent(): ContentData = ContentDataMapper.fromSeriesRecording(seriesRecording)

    fun newAndReruns() = apply {
        seriesRecording.allow_repeat_recording = true
    }

    fun newEpisodesOnly() = apply {
        seriesRecording.allow_repeat_recording = false
    }

    fun setAcrossAllChannels() = apply {
        seriesRecording.is_series_across_all_channels = true
    }

    fun setCreationTime(newCreationTime: Long) = apply {
        seriesRecording.creation_time = newCreationTime
    }

    fun setPostRoll(postRollInSeconds: Int) = apply {
        // Stored as text, e.g. 60 becomes "60".
        seriesRecording.post_roll_duration = postRollInSeconds.toString()
    }

    fun withChannelId(channelId: String): SeriesRecordingBuilder = apply {
        seriesRecording.channel_id = channelId
    }

    fun withSeriesId(seriesId: String) = apply {
        seriesRecording.series_id = seriesId
    }
}
