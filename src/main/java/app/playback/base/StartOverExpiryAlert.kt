/*
 * Shows one non-cancelable alert when start-over is enabled for the playing program but is no
 * longer available. alertShown blocks a second dialog while one is visible. action holds the
 * dismiss callback and is replaced by every showAlert call, even a suppressed one, so the latest
 * caller's action runs on dismiss.
 */
package app.playback.base

import android.app.AlertDialog
import android.content.DialogInterface
import app.core.AppResources
import app.media.MediaSessionManager
import app.media.PlaybackUtils
import app.media.session.MediaSessionController
import app.alert.Alert2
import app.alert.AlertDialogFragment
import com.symerex.client.connect.core.recording.RecordingUtils
import rx.functions.Action0

/**
 * Startover expiry alert is shown when start-over is enabled for the playing program
 * but is no longer available.
 */
object StartOverExpiryAlert {
  private var alertShown: Boolean = false
  private var action: Action0? = null

  fun showAlert(action: Action0?) {
    StartOverExpiryAlert.action = action
    if (alertShown) {
      return
    }
    AlertDialogFragment.Builder()
        .title(AppResources.StringResources.startover_expired_title)
        .message(AppResources.StringResources.startover_expired_message)
        .positiveButtonText(AppResources.StringResources.ok)
        .cancelable(false)
        .onShowListener(AlertShowListener)
        .onDismissListener(AlertDismissListener)
        .show()
  }

  /**
   * Validates if program is on startover or not
   */
  fun validateAndShowAlertIfRequired(
      onAlertShow: Action0?,
      onAlertDismiss: Action0?,
      mediaSession: MediaSessionController?
  ): Boolean {
    // This falls back to the manager's session when none is passed. Without a session or a current
    // program, it returns false.
    val session =
        mediaSession ?: MediaSessionManager.getInstance().mobiMediaSession ?: return false
    val startoverProgram = session.playbackSessionModel?.currentPlayingProgramData ?: return false
    // A recording counts only if RecordingUtils still finds it by its id.
    val isPlayingRecording = session.playbackSessionModel?.currentPlayingRecording?.let {
      RecordingUtils.getRecordingForId(it.id)
    } != null
    // The alert needs all four: not a recording, catch-up off, start-over on, and start-over
    // unavailable. Only then does the method return true.
    if (!isPlayingRecording
        && !startoverProgram.is_catchup_enabled
        && startoverProgram.is_startover_enabled
        && !PlaybackUtils.isStartOverAvailable(startoverProgram, mediaSession)) {
      onAlertShow?.call()
      showAlert(onAlertDismiss)
      return true
    }
    return false
  }

  private object AlertShowListener : Alert2.AlertShowCallback {
    override fun onShow(dialog: AlertDialog) {
      alertShown = true
    }
  }

  private object AlertDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
      alertShown = false
      action?.call()
    }
  }
}
