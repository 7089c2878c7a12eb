/*
 * Ties system audio focus to the media session's mute state: losing focus mutes through the media
 * controller and regaining it unmutes. focusLost lives in the companion object, so every instance
 * shares it. registerAndRequestUnmuteFocus clears it after requesting focus, and
 * unregisterAndAbandonFocus unmutes if focus had been lost.
 */
package app.playback.base

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.support.v4.media.session.MediaControllerCompat
import app.media.MediaSessionManager
import app.media.session.PlaybackActionHandler
import com.symerex.client.connect.core.AppManager

class AudioFocusController(activity: Activity) :
    AudioManager.OnAudioFocusChangeListener {
  private val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
  private val mediaController: MediaControllerCompat? = MediaSessionManager.getInstance().mediaControllerCompat

  override fun onAudioFocusChange(focusChange: Int) {
    // AudioManager's focus-loss constants are negative and its gain constants positive, so the
    // sign alone picks mute or unmute.
    focusLost = focusChange < 0
    if (focusLost) {
      muteAudio()
    } else {
      unmuteAudio()
    }
  }

  private fun muteAudio() {
    mediaController?.let { PlaybackActionHandler.setAudioMuteState(it, true) }
  }

  private fun unmuteAudio() {
    mediaController?.let { PlaybackActionHandler.setAudioMuteState(it, false) }
  }

  /**
   * Call is this method every for playback preparing.
   *
   */
  fun registerAndRequestUnmuteFocus() {
    audioManager?.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    // Off TV devices always unmute; on TV only if focus was lost before.
    if (!AppManager.isTVDevice() || focusLost) {
      unmuteAudio()
    }
    focusLost = false
  }

  fun unregisterAndAbandonFocus() {
    audioManager?.abandonAudioFocus(this)
    if (focusLost) {
      unmuteAudio()
    }
  }

  companion object {
    private var focusLost = false
  }
}
