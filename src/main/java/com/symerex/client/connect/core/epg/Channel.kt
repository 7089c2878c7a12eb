package com.symerex.client.connect.core.epg

/** The guide's channel: the same class as [app.epg.ChannelItem] under the name its callers use. */
typealias Channel = app.epg.ChannelItem
