package app.tv.playback

import android.view.ViewGroup

/**
 * dependency provider to provide views to play video on
 */
interface PlaybackViewProvider {

    /**
     * This supplies the controller for playback shown in getVideoView.
     */
    fun getPlaybackController(): PreviewPlaybackController

    fun getVideoView(): ViewGroup
}
