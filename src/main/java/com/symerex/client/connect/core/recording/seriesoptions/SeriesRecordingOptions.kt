package com.symerex.client.connect.core.recording.seriesoptions

import app.recording.channels.ChannelSelection
import app.recording.loader.SimplifiedSeriesRecording
import com.symerex.client.rest.data.ChannelData

/**
 * Wrapper class for a users selection of series recording option.
 */
class SeriesRecordingOptions(
    val seriesId: String,
    availableChannels: Collection<ChannelData>,
    val currentSeriesRecording: SimplifiedSeriesRecording?
) {
    private var channelSelectionModel: ChannelSelection

    /**
     * A copy of the series recording that can be modified with updates from the UI.
     * Options can be compared against the current [SimplifiedSeriesRecording].
     */
    private val newSettings: SimplifiedSeriesRecording =
        currentSeriesRecording?.copy()
        ?: createDefaultNewSeriesRecording(seriesId, availableChannels)

    /**
     * This block must stay below the newSettings declaration: initializers run in order, and the
     * channel ids read here come from newSettings.
     */
    init {
        this.channelSelectionModel = ChannelSelection(availableChannels, newSettings.channelIds)
    }

    /**
     * With no existing recording, the defaults are reruns off, zero post-roll and every available
     * channel selected.
     */
    private fun createDefaultNewSeriesRecording(
        seriesId: String,
        channels: Collection<ChannelData>
    ): SimplifiedSeriesRecording {
        return SimplifiedSeriesRecording(
            seriesId = seriesId,
            allowReruns = false,
            postRollDuration = 0,
            channelIds = channels.map { it.id }
        )
    }

    /**
     * Checks if a previous series recording object exists.
     */
    fun hasActiveSeriesRecording(): Boolean {
        return currentSeriesRecording != null
    }

    /**
     * Pass-through to [ChannelSelection.availableChannels].
     */
    val availableChannels: List<ChannelData>
        get() = channelSelectionModel.availableChannels

    /**
     * All channels that will be selected/specified in the series recording object.
     */
    val selectedChannels: List<ChannelData>
        get() = channelSelectionModel.getSelectedAvailableChannels()

    /**
     * The ids of channels that will be selected/specified in the series recording object.
     */
    val selectedChannelIds: List<String>
        get() = selectedChannels.map { it.id }

    /**
     * Pass-through to [ChannelSelection.hasSelectedAvailableChannels].
     */
    fun hasSelectedChannels(): Boolean {
        return channelSelectionModel.hasSelectedAvailableChannels()
    }

    /**
     * Comma-separated list of the names of channels that will be selected/specified in the series recording object.
     */
    val selectedChannelNamesCsv: String
        get() = selectedChannels.joinToString(", ") { it.name }

    /**
     * The newly added channel ids.  These will have new series recordings created against them.
     */
    val addedChannelIds: List<String>
        get() = addedChannels.map { it.id }

    /**
     * The newly added channels.  These will have new series recordings created against them.
     */
    val addedChannels: List<ChannelData>
        get() = newSettings
            .channelIds
            .minus(currentSeriesRecording?.channelIds ?: emptyList())
            .mapNotNull { id ->
                channelSelectionModel.getChannel(id)
            }

    /**
     * The series recording will have channels removed from it.
     */
    val removedChannels: List<ChannelData>
        get() = (currentSeriesRecording?.channelIds
            ?.minus(newSettings.channelIds) ?: emptyList())
            .mapNotNull { id ->
                channelSelectionModel.getChannel(id)
            }

    /**
     * Ids in both the new and the current settings. With new [a, b] and current [b, c], common is
     * [b], added is [a] and removed is [c]. This is empty when no recording exists.
     */
    val commonChannels: List<ChannelData>
        get() = newSettings
            .channelIds
            .intersect(currentSeriesRecording?.channelIds ?: emptyList())
            .mapNotNull { id ->
                channelSelectionModel.getChannel(id)
            }

    /**
     * Gets the channel data for the channels associated with the current series recording.
     */
    val channelsForExistingSeriesRecording: List<ChannelData>
        get() = currentSeriesRecording?.channelIds?.mapNotNull { channelSelectionModel.getChannel(it) } ?: emptyList()

    /**
     * Gets the channels to send updates to when duration or allow reruns change.
     */
    val channelsRequiringUpdate: List<ChannelData>
        get() = if (postRollChanged() || rerunSettingChanged()) {
            // Only channels kept in both sets get updates. Added channels get new recordings and
            // removed ones are dropped, so neither needs an update.
            commonChannels
        } else emptyList()

    /**
     * This is always true when no recording exists, because null never equals newSettings.
     */
    fun haveOptionsBeenModified(): Boolean {
        return currentSeriesRecording != this.newSettings
    }

    /**
     * Replaces the model and rewrites the channel ids of newSettings in place, so added, removed
     * and common channels follow the new selection.
     */
    fun setChannelSelection(channelSelectionModel: ChannelSelection) {
        this.channelSelectionModel = channelSelectionModel
        this.newSettings.channelIds.clear()
        this.newSettings.channelIds.addAll(channelSelectionModel.selectedAvailableChannelIds)
    }

    val defaultPostRollDuration: Int
        get() = currentSeriesRecording?.postRollDuration ?: 0

    var postRollDuration: Int
        get() = newSettings.postRollDuration
        set(duration) {
            newSettings.postRollDuration = duration
        }

    /**
     * This is false when no recording exists, so a new series never asks for an update.
     */
    fun postRollChanged(): Boolean {
        return currentSeriesRecording != null && newSettings.postRollDuration != currentSeriesRecording.postRollDuration
    }

    val isNewOnly: Boolean
        get() = !newSettings.allowReruns

    val allowReruns: Boolean
        get() = newSettings.allowReruns

    /**
     * As with post-roll, this is false when no recording exists.
     */
    fun rerunSettingChanged(): Boolean {
        return currentSeriesRecording != null && currentSeriesRecording.allowReruns != newSettings.allowReruns
    }

    fun toggleNewOnly() {
        newSettings.allowReruns = !newSettings.allowReruns
    }

    /**
     * Callers get a clone, so their edits take effect only when passed back through
     * setChannelSelection.
     */
    val channelSelectionCopy: ChannelSelection
        get() = channelSelectionModel.copy()
}
