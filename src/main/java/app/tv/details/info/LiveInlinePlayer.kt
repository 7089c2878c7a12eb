/*
 * Contract for starting a channel's live inline player in a view holder and cleaning it up.
 */
package app.tv.details.info

import android.app.Activity

import androidx.leanback.widget.Presenter

import app.epg.ChannelItem

interface LiveInlinePlayer {
    fun cleanUpLiveInlinePlayer(viewHolder: Presenter.ViewHolder)
    fun initLiveInlinePlayer(activity: Activity, viewHolder: Presenter.ViewHolder, channel: ChannelItem)
}
