package app.utils

import app.epg.Channel

/**
 * True when the channel is flagged for blackout handling in its metadata. A null channel is not.
 */
fun Channel?.isChannelBlackedOut(): Boolean = this?.isBlackoutEnabledChannel == true
