/*
 * Builds one editable set of series options from the server's per-channel SeriesRecording entries
 * by merging their channel ids and their across-all-channels flags. The single-entry constructor
 * reads one entry, and the list constructor then feeds each later entry through
 * addSeriesRecording. copy, equals and hashCode all use the same five values, so a copy compares
 * equal to its source until one of the two is changed.
 */
package app.recording.loader

import com.symerex.client.rest.data.SeriesRecording

/**
 * The options of one series recording, joined over the channels it records on. The server keeps
 * one SeriesRecording per channel; this holds them as a list of channel ids.
 */
class SimplifiedSeriesRecording(
    val seriesId: String,
    var allowReruns: Boolean,
    var postRollDuration: Int,
    channelIds: Collection<String>,
    var isAcrossAllChannels: Boolean = false
) {
    /**
     * The passed collection is copied into a new list, so later adds never change the caller's
     * collection, and a copy gets a list of its own.
     */
    val channelIds: MutableList<String> = channelIds.toMutableList()

    /**
     * A missing or non-numeric post-roll duration reads as 0, and a null or empty channel id gives
     * an empty channel list.
     */
    constructor(seriesRecording: SeriesRecording) : this(
        seriesRecording.series_id,
        seriesRecording.allow_repeat_recording,
        seriesRecording.post_roll_duration?.toIntOrNull() ?: 0,
        listOfNotNull(seriesRecording.channel_id?.takeIf { it.isNotEmpty() }),
        seriesRecording.is_series_across_all_channels
    )

    /**
     * An empty list throws on first(). Channel ids keep the order of the list.
     */
    constructor(seriesRecordings: List<SeriesRecording>) : this(seriesRecordings.first()) {
        seriesRecordings.drop(1).forEach { addSeriesRecording(it) }
    }

    fun addSeriesRecording(seriesRecording: SeriesRecording) {
        val channelId = seriesRecording.channel_id
        // Skipping known ids keeps the list free of duplicates; entries on channels A, B, A give
        // [A, B].
        if (!channelId.isNullOrEmpty() && !channelIds.contains(channelId)) {
            channelIds.add(channelId)
        }
        // Once any entry records across all channels, the flag stays true.
        isAcrossAllChannels = isAcrossAllChannels || seriesRecording.is_series_across_all_channels
    }

    fun copy(): SimplifiedSeriesRecording =
        SimplifiedSeriesRecording(seriesId, allowReruns, postRollDuration, channelIds, isAcrossAllChannels)

    override fun equals(other: Any?): Boolean {
        return other is SimplifiedSeriesRecording && other.seriesId == seriesId &&
            other.allowReruns == allowReruns && other.postRollDuration == postRollDuration &&
            other.channelIds == channelIds && other.isAcrossAllChannels == isAcrossAllChannels
    }

    override fun hashCode(): Int = listOf(seriesId, allowReruns, postRollDuration, channelIds, isAcrossAllChannels).hashCode()

    override fun toString(): String =
        "SimplifiedSeriesRecording(seriesId=$seriesId, allowReruns=$allowReruns, postRollDuration=$postRollDuration, " +
            "channelIds=$channelIds, isAcrossAllChannels=$isAcrossAllChannels)"
}
