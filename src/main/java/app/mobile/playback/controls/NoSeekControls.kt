/*
 * Controls variant without seeking or playing: after the base start-up it hides the seek bar, and
 * play/pause setup only hides the play button.
 */
package app.mobile.playback.controls

import android.content.Context
import android.support.v4.media.session.MediaControllerCompat

class NoSeekControls(context: Context, controlsView: PlaybackControlsView, mediaController: MediaControllerCompat)
    : MobilePlaybackControls(context, controlsView,mediaController) {

    override fun onStart() {
        super.onStart()
        hideSeekBar()
    }

    /**
     * Skips super, so the base play/pause setup never runs here.
     */
    override fun setupPlayPauseBtn() {
        //remove play button
        getPlaybackControlsView().setPlayBtnVisibility(false)
    }

    private fun hideSeekBar() { //remove seekbar
        getPlaybackControlsView().setSeekBarVisibility(false)
    }
}
