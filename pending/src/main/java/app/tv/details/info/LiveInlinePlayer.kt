package app.tv.details.info

import android.app.Activity

import d.r.j.t1

import app.epg.ChannelItem

/**
 * Sets up and tears down inline live playback for a channel.
 */
interface LiveInlinePlayer {
    fun cleanUpLiveInlinePlayer(actionCallback: t1.a)
    fun initLiveInlinePlayer(activity: Activity, actionCallback: t1.a, channel: ChannelItem)
}
