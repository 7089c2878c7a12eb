/*
 * All row data comes from ChannelSelection: the item count and each row read availableChannels by
 * position. After a tap, the check state is read again from isChannelSelected rather than flipped
 * locally, so the row shows whatever the selection holds.
 */
package app.recording.channels

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.dictionary.ClientDictionary
import app.recording.loader.ChannelSelectionListener

/**
 * The channels a series can be recorded on, one checkable row each. A tap toggles the channel in
 * [channelSelection] and tells the [listener].
 */
class ChannelListAdapter(
    private val channelSelection: ChannelSelection,
    private val dictionary: ClientDictionary,
    private val listener: ChannelSelectionListener
) : RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder>() {

    class ChannelViewHolder(val textView: CheckedTextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        /**
         * The cast relies on the platform multiple-choice row layout having a CheckedTextView as
         * its root.
         */
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        val channel = channelSelection.availableChannels[position]
        val channelId = channel.id
        // The number comes first and missing parts are dropped: number 5 and name "News" give "5
        // News"; a null number gives "News".
        holder.textView.text = listOfNotNull(channel.channel_number?.toString(), channel.name).joinToString(" ")
        holder.textView.isChecked = channelSelection.isChannelSelected(channelId)
        holder.textView.contentDescription = dictionary.getString(R.string.channel_text) + " " + channel.name
        // Binding replaces the click listener each time, and channelId is captured per bind, so a
        // recycled row toggles its current channel.
        holder.textView.setOnClickListener {
            channelSelection.toggleChannelSelection(channelId)
            holder.textView.isChecked = channelSelection.isChannelSelected(channelId)
            listener.onChannelSelectionChange()
        }
    }

    override fun getItemCount(): Int = channelSelection.availableChannels.size
}
