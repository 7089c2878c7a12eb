package app.tv.details.info

import android.app.Activity

import androidx.leanback.widget.Presenter

import app.epg.ChannelItem

/**
 * Sets up and tears down inline live playback for a channel.
 */
interface LiveInlinePlayer {
    fun cleanUpLiveInlinePlayer(actionCallback: Presenter.ViewHolder)
    fun initLiveInlinePlayer(activity: Activity, actionCallback: Presenter.ViewHolder, channel: ChannelItem)
}
