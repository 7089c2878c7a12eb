/*
 * Controls variant that runs the base start-up, which applies the closed-caption state, and then
 * hides the whole controls view.
 */
package app.mobile.playback.controls

import android.content.Context
import android.support.v4.media.session.MediaControllerCompat

class ControlsHiddenPlayback(context: Context, controlsView: PlaybackControlsView, mediaController: MediaControllerCompat): MobilePlaybackControls(context, controlsView,mediaController) {
    override fun onStart() {
        super.onStart()
        getPlaybackControlsView().setControlsViewVisibility(false)
    }
}
