/*
 * Builds a ChannelData step by step through chained setters, each returning the same builder, then
 * hands it out raw, wrapped in a ChannelItem, or mapped to ContentData. Every setter writes
 * straight into the one ChannelData made at construction, so calls may come in any order; plain
 * fields are overwritten by later calls, while extended metadata is appended.
 */
package app.content.builders

import app.datasource.ContentDataMapper
import app.epg.ChannelItem
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.ChannelData
import com.symerex.client.rest.data.ExtendedMetaData
import com.symerex.client.rest.data.MediaData
import java.util.Arrays

/**
 * The default id reads the shared counter and then increments it, so the first builder using the
 * default gets "ch_1" and leaves the counter at 2.
 */
class ChannelBuilder(id: String = "ch_${ChannelIdCounter.counter++}") {
    private val channel: ChannelData = ChannelData()

    init {
        channel.id = id
    }

    fun withChannelNumber(channelNumber: Long): ChannelBuilder =
        apply {
            channel.channel_number = channelNumber
        }

    fun withName(name: String): ChannelBuilder =
        apply {
            channel.name = name
        }

    fun withMediaId(mediaId: String): ChannelBuilder =
        apply {
            channel.media_id = mediaId
        }

    fun withCallSign(callSign: String) =
        apply {
            addExtendedMetadata("em_call_sign_ssi", callSign)
        }

    /**
     * Replaces any earlier media list with a single fixed DAI entry.
     */
    fun withDaiMedia(): ChannelBuilder {
        channel.media =
            listOf(
                MediaData(
                    "dai",
                    "dai_channel",
                    "123",
                    "",
                    "10",
                ),
            )

        return this
    }

    fun oohPlaybackEnabled() =
        apply {
            channel.is_out_of_home_playback_enabled = true
        }

    fun oohPlaybackDisabled() =
        apply {
            channel.is_out_of_home_playback_enabled = false
        }

    fun oohRecordingPlaybackEnabled() =
        apply {
            addExtendedMetadata("em_out_of_home_ndvr_playback_ssmi", "enabled")
        }

    fun oohRecordingPlaybackDisabled() =
        apply {
            addExtendedMetadata("em_out_of_home_ndvr_playback_ssmi", "disabled")
        }

    fun blackoutEnabled() =
        apply {
            addExtendedMetadata("em_blackout_supported_bsi", "true")
        }

    /**
     * Appends rather than replaces, so calling an enabled and then a disabled variant leaves both
     * entries under the same key.
     */
    private fun addExtendedMetadata(
        key: String,
        value: String,
    ) = channel.extended_metadata_attribute.add(ExtendedMetaData(key, Arrays.asList(value)))

    fun build(): ChannelData = channel

    fun buildContent(): ContentData = ContentDataMapper.fromChannel(buildChannel())

    fun buildChannel(): ChannelItem = ChannelItem(channel)
}
