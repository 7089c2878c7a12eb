package app.epg

/** Another name of [ChannelItem], used by the blackout controller. */
typealias Channel = ChannelItem
