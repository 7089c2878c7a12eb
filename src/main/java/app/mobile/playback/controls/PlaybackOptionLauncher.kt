/*
 * Resolution error handler that shows the playback options overlay through DialogManager for the
 * given content, using the held activity and full-screen flag.
 */
package app.mobile.playback.controls

import android.app.Activity
import android.content.Context
import app.cache.dialogs.DialogManager
import app.playback.base.ResolutionErrorHandler
import com.symerex.client.connect.core.datasources.ContentData

class PlaybackOptionLauncher(val activity: Activity? , val fullScreen: Boolean) : ResolutionErrorHandler() {
    override fun showPlaybackOptions(sharedContent: ContentData) {
        DialogManager.getInstance().showPlaybackOptionOverlay(sharedContent, activity, fullScreen)
    }

    /**
     * Returns null when no activity was given.
     */
    override fun getContext(): Context? {
        return activity?.applicationContext
    }
}
