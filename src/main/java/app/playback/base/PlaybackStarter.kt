/*
 * Starts a playback controller's media instance, optionally gated by stream session acquisition
 * through StreamSessionManager. startPlayback resolves the URL, builds one stream session
 * (external for ExternalUrlParams, otherwise the default one) and enqueues it. It then either lets
 * SessionAcquireCallback post the start after acquisition or posts it right away.
 * startPlaybackInstance runs on the main thread, applies the shared salt, creates the instance,
 * and sets up HDMI handling and, for main sessions, audio focus.
 */
package app.playback.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.core.AppResources
import core.errors.DiagnosticCodeBuilder
import app.logging.AppLogger
import app.media.ClosedCaptionManager
import localnow.api.LocalNowStreamSession as ExternalStreamSession
import app.media.player.ExternalUrlParams
import stream.session.SessionListener
import stream.session.StreamSession
import media.stream.session.StreamSession as DefaultStreamSession
import app.alert.ErrorAlert
import app.util.StringUtils
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.media.constants.MediaSessionType
import com.symerex.client.connect.core.media.playback.PlaybackHDMIListener
import com.symerex.client.connect.core.media.streammanager.StreamSessionManager
import com.symerex.client.connect.core.ui.alert.ErrorType
import com.symerex.client.connect.core.util.HDMIListener
import com.symerex.client.mediaengine.MediaException
import java.util.LinkedList

object PlaybackStarter {
  private const val TAG = "BasePlayer"

  private val mainThreadHandler = Handler(Looper.getMainLooper())
  /**
   * This is the last valid salt from an acquired session. It is shared by all players and copied
   * into the params of every later start.
   */
  var urlSalt: String? = null

  @JvmStatic
  fun startPlaybackInstance(context: Context, player: BasePlaybackController, initialVolume: Float) {
    if (StringUtils.isValid(urlSalt)) {
      player.playableParams.urlSalt = urlSalt
    }
    AppLogger.getPlaybackSequenceLogger().log("Playback position: {}", player.playableParams.seekPosition)
    player.player = player.createPlaybackInstance(player.playableParams, initialVolume)
    // A null instance is reported through handleMediaError with code 400 and the start ends here,
    // with no HDMI or focus setup.
    if (player.player == null) {
      AppLogger.log.e(TAG, "PlaybackInstance could not be created")
      player.handleMediaError(
          "SKU ID is null",
          400L,
          null)
      return
    }
    AppLogger.log.v(TAG, "created new Playback Instance: {}", player.player)
    initializeHdmiListener(context, player)
    // Only main sessions reset caption availability and request audio focus; other session types
    // leave both untouched.
    if (player.playableParams.mediaSessionType == MediaSessionType.MAIN) {
      ClosedCaptionManager.ccAvailable = false
      player.audioFocusListener.registerAndRequestUnmuteFocus()
    }
  }

  @JvmStatic
  fun startPlayback(
      context: Context,
      player: BasePlaybackController,
      initialVolume: Float,
      waitForStreamManager: Boolean
  ) {
    // Create and start the playback session
    if (player.playableParams.useMobiStreamManager()) {
      val sessions = LinkedList<StreamSession>()
      try {
        // The URL is stored on the player because the default session is built from it. A
        // MediaException becomes an unchecked IllegalStateException, and nothing is enqueued.
        player.currentMediaUrl = player.resolveUrl(player.playerType, player.playableParams)
      } catch (e: MediaException) {
        throw IllegalStateException("Wrong parameters to playback instance, got exception $e")
      }

      val newStreamSession = when (val playableParams = player.playableParams) {
        is ExternalUrlParams -> ExternalStreamSession(playableParams.experienceId, playableParams.network)
        else -> DefaultStreamSession(
            context,
            player.authController,
            player.currentMediaUrl,
            player,
            player.playerType,
            ProfileManager.getInstance().activeProfileId
        )
      }
      sessions.add(newStreamSession)

      AppLogger.getPlaybackSequenceLogger().log("Stream limit check")
      // The callback gets the same list so it can read each session's salt once acquisition
      // succeeds.
      player.streamSessionManager = StreamSessionManager.enqueueSessionAcquire(
          player.playableParams,
          sessions,
          SessionAcquireCallback(player, sessions, waitForStreamManager, context, initialVolume)
      )
    }

    // Enqueue startPlaybackInstance task if we are not waiting for StreamSessionManager to return
    // acquired streams.
    if (!player.playableParams.useMobiStreamManager() || !waitForStreamManager) {
      mainThreadHandler.post { startPlaybackInstance(context, player, initialVolume) }
    }
  }

  @JvmStatic
  fun initializeHdmiListener(context: Context, player: BasePlaybackController) {
    // The listener is created and registered once per player, and later calls keep it.
    if (player.hdmiListener == null) {
      player.hdmiListener = PlaybackHDMIListener(context)
      player.hdmiListener!!.register(context)
      player.hdmiListener!!.initHDMICallBack(
          object : HDMIListener.HdmiCallback {
            override fun onHDMIConnected(hdmiConnected: Boolean) {
              // Only a connect event stops playback; a disconnect is ignored.
              if (hdmiConnected) {
                blockExternalDisplay(player)
              }
            }
          }
      )
    }
  }

  @JvmStatic
  fun blockExternalDisplay(player: BasePlaybackController) {
    AppLogger.log.v(TAG, "blockExternalDisplay() calling terminate()")
    // Playback is terminated first. Then an alert without analytics, with diagnostic prefix MED
    // and aux code 1, is shown.
    player.terminate()
    ErrorAlert.Builder(ErrorType.MEDIA_ERROR)
        .title(AppResources.StringResources.external_display_connect_title)
        .message(AppResources.StringResources.external_display_connect_message)
        .diagnosticCode(DiagnosticCodeBuilder("MED").withAuxCode(1))
        .noAnalytics()
        .show()
  }

  /**
   * Holds everything startPlaybackInstance needs, so playback can start on the main thread once
   * StreamSessionManager reports back.
   */
  class SessionAcquireCallback
  internal constructor(
      private val player: BasePlaybackController,
      private val sessions: LinkedList<StreamSession>,
      private val waitForStreamManager: Boolean,
      private val context: Context,
      private val initialVolume: Float
  ) : SessionListener {

    override fun onAllSessionsSuccessfullyAcquired() {
      AppLogger.log.v(TAG, "Stream manager session acquired, starting playback")

      // Each valid salt that differs replaces the shared one, so with several sessions the last
      // valid one wins.
      for (session in sessions) {
        val newUrlSalt = session.urlSalt
        if (StringUtils.isValid(newUrlSalt) && newUrlSalt != urlSalt) {
          urlSalt = newUrlSalt
        }
      }

      if (waitForStreamManager) {
        mainThreadHandler.post(StartPlaybackTask(this))
      }
    }

    override fun onError(errorCode: Long, errorMessage: String, diagnosticCode: String?) {
      // Errors are posted to the main thread, where startPlaybackInstance reports its own
      // failures.
      mainThreadHandler.post { player.handleMediaError(errorMessage, errorCode, diagnosticCode) }
    }

    override fun getCurrentMediaTime(): Long = player.mediaTime

    internal class StartPlaybackTask(private val owner: SessionAcquireCallback) : Runnable {
      override fun run() {
        startPlaybackInstance(owner.context, owner.player, owner.initialVolume)
      }
    }
  }
}
