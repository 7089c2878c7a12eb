/*
 * Pairs a channel item with a mutable flag marking whether it is selected.
 */
package app.recording.loader

import app.epg.ChannelItem

data class ChannelRow(val channel: ChannelItem, var isSelected: Boolean)
