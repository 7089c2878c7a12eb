/*
 * Mobile playback controller built on a PlaybackControlsView and a media controller. During button
 * setup it shows fast forward and rewind according to seekability. On start it sends the caption
 * state to the session through PlaybackActionHandler. Subclasses override its hooks to hide parts
 * of the view.
 */
package app.mobile.playback.controls

import android.content.Context
import android.support.v4.media.session.MediaControllerCompat
import app.media.ClosedCaptionManager
import app.media.playback.ui.MediaPlaybackController
import app.media.session.PlaybackActionHandler

open class MobilePlaybackControls(context: Context, @JvmField val controlsView: PlaybackControlsView, mediaController: MediaControllerCompat): MediaPlaybackController(context, controlsView, mediaController) {

    /**
     * While the skipping overlay is visible the seek buttons are left untouched. Otherwise fast
     * forward follows forward seekability and rewind follows general seekability.
     */
    override fun setupControlButtons() {
        super.setupControlButtons()
        if ( !controlsView.isSkippingOverlayVisible()) {
            controlsView.setFastForwardBtnVisibility(isContentForwardSeekable())
            controlsView.setRewindBtnVisibility(isContentSeekable())
        }
    }

    fun getPlaybackControlsView() : PlaybackControlsView{
        return controlsView
    }

    // closed captions count as enabled only when they are available
    val closedCaptionState: Boolean get() =
        if (!ClosedCaptionManager.ccAvailable) false else ClosedCaptionManager.isClosedCaptionEnabled

    /**
     * Subclasses that call super.onStart also send the caption state.
     */
    override fun onStart() {
        super.onStart()
        applyClosedCaptionState()
    }

    private fun applyClosedCaptionState() {
        setClosedCaptionState(closedCaptionState)
    }

    fun setClosedCaptionState(status: Boolean) {
        PlaybackActionHandler.setClosedCaptionState(mediaController, status)
    }

    /**
     * Does nothing here; subclasses override it to react to rotation.
     */
    open fun onOrientationChanged(isLandscape : Boolean) {}
}
