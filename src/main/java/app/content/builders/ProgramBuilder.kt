/*
 * Assembles ProgramData through chained setters that all write into one ProgramData created with
 * the builder, then exposes it raw, as a ProgramItem, Tile or ContentData, or as a
 * ScheduledEpisode summary. The timing helpers live, past and future each set start, end and
 * duration together from the current time and ProgramConstants offsets, so whichever of them runs
 * last wins. Flags are overwritten, while offers, categories and extended metadata are appended to
 * lists.
 */
package app.content.builders

import app.content.builders.ProgramConstants.DEFAULT_PROGRAM_DURATION_SECONDS
import app.content.builders.ProgramConstants.FUTURE_SECONDS_OFFSET
import app.content.builders.ProgramConstants.PAST_SECONDS_OFFSET
import app.content.builders.ProgramConstants.START_SECONDS_OFFSET
import app.datasource.ContentDataMapper
import app.epg.EpgPrograms
import app.epg.ProgramItem
import app.util.TimeUtils
import com.symerex.client.connect.core.aggregator.rest.Tile
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.ChannelData
import com.symerex.client.rest.data.ExtendedMetaData
import com.symerex.client.rest.data.OfferInfo
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.ScheduledEpisode
import com.symerex.client.rest.data.SeriesData
import java.util.Arrays

/**
 * The default id uses the counter in ProgramConstants and then increments it; the first builder
 * using the default gets "program_1".
 */
class ProgramBuilder(id: String = "program_${ProgramConstants.counter++}") {
    private val program: ProgramData = ProgramData()

    init {
        program.id = id
    }

    /**
     * Unwraps the channel data inside the content item and delegates to the ChannelData overload,
     * which copies only its id.
     */
    fun forChannel(channel: ContentData): ProgramBuilder = forChannel(channel.getChannelData().data)

    fun forChannel(channel: ChannelData): ProgramBuilder = withChannelId(channel.id)

    fun withExpiryDate(expiry: Long) =
        apply {
            program.expires = expiry
        }

    fun withChannelId(channelId: String) =
        apply {
            program.channel_id = channelId
        }

    fun withoutCatchup() =
        apply {
            program.is_catchup_enabled = false
        }

    fun withCatchup() =
        apply {
            program.is_catchup_enabled = true
        }

    fun withoutRecordingRights() =
        apply {
            program.is_recording_enabled = false
        }

    fun withRecordingRights() =
        apply {
            program.is_recording_enabled = true
        }

    fun setContentNew() =
        apply {
            program.is_repeat = false
        }

    fun withOffer(offerId: String) =
        apply {
            program.offers.add(
                OfferInfo().apply { offer_id = offerId },
            )
        }

    fun oohRecordingPlaybackEnabled() =
        apply {
            addExtendedMetadata("em_out_of_home_ndvr_playback_ssmi", "enabled")
        }

    fun oohRecordingPlaybackDisabled() =
        apply {
            addExtendedMetadata("em_out_of_home_ndvr_playback_ssmi", "disabled")
        }

    /**
     * Appends, so an enabled call followed by a disabled call leaves both entries under the same
     * key.
     */
    private fun addExtendedMetadata(
        key: String,
        value: String,
    ) = program.extended_metadata_attribute.add(ExtendedMetaData(key, Arrays.asList(value)))

    /**
     * Starts the program 1000 seconds ago and runs it for 5000 seconds, so now lies inside it:
     * with now at 10000, start is 9000 and end is 14000.
     */
    fun live() =
        apply {
            program.start_time = TimeUtils.getCurrentTimeSeconds() - START_SECONDS_OFFSET
            program.end_time = program.start_time + DEFAULT_PROGRAM_DURATION_SECONDS
            program.duration = DEFAULT_PROGRAM_DURATION_SECONDS
        }

    fun live(startTime: Long) =
        apply {
            program.start_time = startTime
            program.end_time = startTime + DEFAULT_PROGRAM_DURATION_SECONDS
            program.duration = DEFAULT_PROGRAM_DURATION_SECONDS
        }

    /**
     * Ends the program 100 seconds ago and works the start back from the end: with now at 10000,
     * end is 9900 and start is 4900.
     */
    fun past() =
        apply {
            program.end_time = TimeUtils.getCurrentTimeSeconds() - PAST_SECONDS_OFFSET
            program.duration = DEFAULT_PROGRAM_DURATION_SECONDS
            program.start_time = program.end_time - DEFAULT_PROGRAM_DURATION_SECONDS
        }

    /**
     * The start defaults to 1000 seconds ahead, and end is start plus the given duration: a start
     * of 12000 with 5000 gives an end of 17000.
     */
    fun future(
        startTime: Long = TimeUtils.getCurrentTimeSeconds() + FUTURE_SECONDS_OFFSET,
        duration: Long = DEFAULT_PROGRAM_DURATION_SECONDS,
    ) =
        apply {
            program.start_time = startTime
            program.duration = duration
            program.end_time = program.start_time + duration
        }

    /**
     * Passes fixed arguments to the overload below: a start 1000 seconds ahead, the default
     * duration and the channel id "channel_1".
     */
    fun tba(): ProgramBuilder = tba(TimeUtils.getCurrentTimeSeconds() + 1000, DEFAULT_PROGRAM_DURATION_SECONDS, "channel_1")

    /**
     * Only replaces the program id with one derived by EpgPrograms from the arguments; start, end,
     * duration and channel id keep whatever other calls set.
     */
    fun tba(
        startTimeSec: Long,
        durationSec: Long,
        channelId: String,
    ): ProgramBuilder =
        apply {
            program.id = EpgPrograms.createTbaId(startTimeSec, durationSec, channelId)
        }

    fun withSharedId(sharedId: String) =
        apply {
            program.shared_ref_id = sharedId
        }

    /**
     * Appends the "tv" category on each call; if setAsMovie is also called, both categories end up
     * in the list.
     */
    fun setAsEpisode(seriesId: String = ""): ProgramBuilder =
        apply {
            program.series_id = seriesId
            program.category.add("tv")
        }

    fun setAsEpisode(seriesData: SeriesData): ProgramBuilder = setAsEpisode(seriesData.id)

    fun setAsMovie() =
        apply {
            program.category.add("movies")
        }

    /**
     * Returns the builder's own ProgramData instance, so later setter calls on this builder change
     * it too.
     */
    fun build(): ProgramData = program

    fun buildAsContent(): ContentData = ContentDataMapper.fromProgram(program)

    fun buildAsContentTile(): ContentData = ContentDataMapper.fromTile(buildAsTile())

    fun buildAsProgram(): ProgramItem = ProgramItem(program)

    fun buildAsProgramSummary(): ScheduledEpisode = Companion.summaryFromProgram(program)

    fun buildAsTile() = Tile(program)

    /**
     * A program summary factory
     */
    companion object {
        // Copies identity and timing fields into a ScheduledEpisode, converting start and end from
        // seconds to milliseconds: a start of 9000 becomes 9000000.
        @JvmStatic
        fun summaryFromProgram(program: ProgramData): ScheduledEpisode {
            val programSummary = ScheduledEpisode()
            programSummary.program_id = program.id
            programSummary.shared_ref_id = program.shared_ref_id
            programSummary.series_id = program.series_id
            programSummary.program_start_time = program.start_time * 1000L
            programSummary.program_end_time = program.end_time * 1000L
            programSummary.channel_id = program.channel_id
            return programSummary
        }
    }
}
