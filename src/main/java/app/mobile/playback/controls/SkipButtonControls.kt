/*
 * Controls variant that shows the skip button in portrait and hides it in landscape each time a
 * rotation is reported.
 */
package app.mobile.playback.controls

import android.content.Context
import android.support.v4.media.session.MediaControllerCompat

class SkipButtonControls(context: Context, controlsView: PlaybackControlsView, mediaController: MediaControllerCompat)
    : MobilePlaybackControls(context, controlsView, mediaController) {
    override fun onOrientationChanged(isLandscape: Boolean) {
        super.onOrientationChanged(isLandscape)
        getPlaybackControlsView().setSkipBtnVisibility(!isLandscape)
    }
}
