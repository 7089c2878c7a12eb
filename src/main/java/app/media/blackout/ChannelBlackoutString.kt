package app.media.blackout

import app.epg.Channel

/**
 * Short description of a channel for the blackout logs.
 */
fun Channel.toBlackoutString(): String =
        "[Name:$name, ID:$id, CallSign:$callSign, BlackoutEnabled:$isBlackoutEnabledChannel]"
