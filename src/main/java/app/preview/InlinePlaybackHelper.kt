/*
 * Starts an inline preview of a live program inside a view group, but only when an activity is
 * present, the user is logged in, the program's rating is not restricted, the channel is found in
 * the EPG data and, if the user is out of home, the channel allows out-of-home playback. Playback
 * follows the view's attachment: it starts when the view is attached and is cleaned up when it is
 * detached.
 */
package app.preview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.content.catalog.AppUtils
import app.epg.ChannelItem
import app.parental.usecase.ContentRatings
import app.tv.playback.PreviewPlaybackController
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.login.LoginStatus

class InlinePlaybackHelper {

    /**
     * This high level set up will skip performing any playback work if the content data obj is not of live program
     */
    fun setupInlinePlayback(activity: Activity?, playbackController: PreviewPlaybackController, viewGroup: ViewGroup, contentData: ContentData) {
        if (activity != null && shouldShowInlinePlayback(contentData)) {
            val programData = contentData.programData
            val channel = AppManager.getModels().epgDataLoader.getChannel(programData.channel_id)
            // This blocks playback only when both hold, the user is out of home and the channel
            // disallows it; a user at home passes for any channel found.
            if (channel != null && !(AppUtils.isUserOutOfHome() && !channel.isOutOfHomePlaybackEnabled)) {
                attachPlaybackListener(channel, playbackController, viewGroup, activity)
            }
        }
    }

    // Starts playback when the view is attached and cleans it up once it is detached.
    private fun attachPlaybackListener(channel: ChannelItem, playbackController: PreviewPlaybackController, topTray: ViewGroup, activity: Activity) {
        // If the view is already attached when the listener is added, nothing starts until the
        // view is attached again.
        topTray.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

            override fun onViewAttachedToWindow(v: View) {
                playbackController.startInlinePlayback(activity, topTray, channel)
            }

            override fun onViewDetachedFromWindow(v: View) {
                playbackController.cleanUpInlinePlayback(topTray)
                // Removing the listener means a later re-attach will not restart playback, so each
                // setup call covers at most one attach cycle.
                v.removeOnAttachStateChangeListener(this)
            }
        })
    }

    private fun shouldShowInlinePlayback(contentData: ContentData): Boolean {
        return contentData.type == ContentData.Type.PROGRAM
                && contentData.representsLiveProgram()
                && AppManager.getDependencyProvider().provideLoginController().loginStatus == LoginStatus.LoggedIn
                && !ContentRatings.isContentRatingRestricted(contentData)
    }
}
