/*
 * Orders channels by channel number, then case-insensitively by name, then case-insensitively by
 * id. Channels numbered -1 and channels with an empty name sort after the others.
 */
package app.epg

import java.util.Locale

class ChannelComparator : Comparator<ChannelItem> {
    override fun compare(channel1: ChannelItem, channel2: ChannelItem): Int {
        if (channel1.channelNumber == channel2.channelNumber) { // Sort by name
            if (channel1.name == channel2.name) { // Sort by id
                return channel1.id!!.lowercase(Locale.getDefault()).compareTo(
                        channel2.id!!.lowercase(
                                Locale.getDefault()
                        )
                )
            } else if (!channel1.name!!.isEmpty()) {
                if (channel2.name!!.isEmpty()) {
                    return -1
                }
                return channel1.name!!.lowercase(Locale.getDefault()).compareTo(
                        channel2.name!!.lowercase(
                                Locale.getDefault()
                        )
                )
            }
        } else if (channel1.channelNumber != -1L) {
            // A number of -1 counts as higher than any real number, e.g. comparing 5 with -1 gives
            // -1, so 5 comes first.
            if (channel2.channelNumber == -1L) {
                return -1
            }

            // Sort by channel number
            return if (channel1.channelNumber < channel2.channelNumber) -1 else if (channel1.channelNumber == channel2.channelNumber) 0 else 1
        }
        // Reached when channel1 is numbered -1 or has an empty name, so it sorts after channel2.
        return 1
    }
}
