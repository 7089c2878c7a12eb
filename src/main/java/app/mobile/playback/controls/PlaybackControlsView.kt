/*
 * View contract on top of PlayerControls that lets controllers show, hide or enable the rewind,
 * fast-forward, skip and play buttons, the seek bar and the whole controls view.
 */
package app.mobile.playback.controls

import app.media.playback.ui.PlayerControls

interface PlaybackControlsView :
    PlayerControls {
    fun setRewindBtnVisibility(isVisible: Boolean)
    fun setFastForwardBtnVisibility(isVisible: Boolean)
    fun setSkipBtnVisibility(isVisible: Boolean)
    /**
     * MobilePlaybackControls checks this before setting seek button visibility.
     */
    fun isSkippingOverlayVisible() : Boolean
    /**
     * set controls visibility
     *
     * @param isVisible boolean
     */
    fun setControlsViewVisibility(isVisible : Boolean)
    fun enableForwardBtn(isEnable: Boolean)
    fun enableRewindBtn(isEnable: Boolean)
    fun enablePlayBtn(isEnable: Boolean)
    fun setSeekBarVisibility(isVisible: Boolean)
}
