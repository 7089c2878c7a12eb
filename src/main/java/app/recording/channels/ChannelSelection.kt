/*
 * Tracks which channels from a fixed list are chosen. The constructor indexes the given channels
 * by id and keeps only those starting ids that match a known channel. After that, select, unselect
 * and toggle change the selected id set directly. Lookups and the selected-channel list resolve
 * ids through the id map, and copy() builds a new instance from the current list and selection.
 */
package app.recording.channels

import com.symerex.client.rest.data.ChannelData

/**
 * Maintains a map of channels as well as which ones are being selected.
 */
class ChannelSelection(
    availableChannels: Collection<ChannelData>,
    selectedChannelIds: Collection<String>
) {
    val availableChannels: List<ChannelData> = availableChannels.toList()

    /**
     * Keyed by channel id; if two channels share an id, the later one in the list wins.
     */
    private val channelsById: MutableMap<String, ChannelData> = mutableMapOf<String, ChannelData>()
    private val selectedIds: MutableSet<String> = mutableSetOf()

    init {
        availableChannels.forEach { channel ->
            val channelId = channel.id
            channelsById[channelId] = channel
        }
        // Drops selected ids with no matching channel, e.g. channels a and b with selection a and
        // x leaves only a.
        val activeChannelIds = selectedChannelIds.filter { id ->
            channelsById.containsKey(id)
        }
        selectedIds.addAll(activeChannelIds)
    }

    fun allSelected(): Boolean {
        // False for an empty channel list, so no channels never counts as all selected.
        return !availableChannels.isEmpty()
                && getSelectedAvailableChannels().size == availableChannels.size
    }

    fun copy(): ChannelSelection = ChannelSelection(availableChannels.toList(), selectedIds.toList())

    val selectedAvailableChannelIds: List<String>
        get() = selectedIds.toList()

    fun getSelectedAvailableChannels(): List<ChannelData> {
        val selectedAvailableChannels = mutableListOf<ChannelData>()
        // Results follow the order in which ids were selected, not the order of the channel list.
        selectedIds.forEach { channelId ->
            channelsById[channelId]?.let { channel ->
                selectedAvailableChannels.add(channel)
            }
        }
        return selectedAvailableChannels.toList()
    }

    fun hasSelectedAvailableChannels(): Boolean = selectedIds.size > 0

    fun getChannel(channelId: String): ChannelData? = channelsById[channelId]

    fun isChannelSelected(channelId: String): Boolean = selectedIds.contains(channelId)

    fun selectChannel(channelId: String) {
        selectedIds.add(channelId)
    }

    fun toggleChannelSelection(channelId: String) {
        if (isChannelSelected(channelId)) {
            unselectChannel(channelId)
        } else {
            selectChannel(channelId)
        }
    }

    fun unselectChannel(channelId: String) {
        selectedIds.remove(channelId)
    }
}
