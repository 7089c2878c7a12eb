/*
 * Polls blackout data for a blackout-enabled channel and turns each change into a player action
 * through the callback: a text or image overlay, a switch to other media, or cancelling an earlier
 * action. start checks the channel, stops any previous timer and range checker, stores the
 * channel, then starts an Rx interval. The interval queries the API only while the live point is
 * before the end of the playing content, skips ERROR results and repeated results, and hands each
 * new result to applyPolicy on the main thread. applyPolicy updates isBlackoutActive and passes it
 * to the BlackoutRangeChecker, whose listener callback can show a toast. stop clears the timer,
 * checker, flag and channel, and it also runs on stream errors and on player error states.
 */
package app.media.blackout

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

import com.symerex.client.connect.core.media.blackout.Blackout
import com.symerex.client.connect.core.media.blackout.BlackoutAPI
import com.symerex.client.connect.core.media.blackout.BlackoutOverlayView
import com.symerex.client.connect.core.ui.ToastHelper.show
import com.symerex.client.crashlytics.Crashlytics
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording

import app.R
import app.core.ProviderFacade
import app.epg.Channel
import app.logging.log
import app.logging.playbackSequenceLogger
import app.dictionary.ClientDictionary
import app.utils.isChannelBlackedOut

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlin.NoWhenBranchMatchedException

/**
 * Its mutable state (channel, blackoutTimer, blackoutRangeChecker, isBlackoutActive) is set by
 * start and cleared together by stop, so the fields always describe one channel or none.
 */
class BlackoutController(private val session: BlackoutMediaSession,
                         private val blackoutCallback: BlackoutCallback,
                         private val blackoutApi: BlackoutAPI,
                         private val context: Context,
                         private val showMediaControlsToast: Boolean = true) : BlackoutRangeChecker.Listener {

    /**
     * The live point is a wall-clock time in seconds. It is compared with the end of the playing
     * content, and it is multiplied by 1000 for the API query.
     */
    interface BlackoutMediaSession {
        val livePointWalltimeSecs: Long
        val currentPlayingRecording: Recording?
        val currentPlayingProgram: ProgramData?
    }

    /**
     * All the interactions that the BlackoutController requires to function properly
     */
    interface BlackoutCallback {
        /**
         * Switch media to the specified mediaId
         */
        fun blackoutWithMediaId(mediaId: String) : Boolean

        /**
         * Show custom overlay view on the video
         */
        fun blackoutWithOverlay(view: BlackoutOverlayView) : Boolean

        /**
         * Cancel any custom overlay
         */
        fun cancelBlackout() : Boolean

        /**
         * Gets called when blackout data creates a player internal action
         */
        fun onBlackoutMediaSwitched(channel: Channel, isBlackoutOn: Boolean)
    }

    companion object {
        const val TAG = "BlackoutController"
        /**
         * This is the polling period of the interval. Because INITIAL_DELAY is 0, the first tick
         * fires as soon as the timer is subscribed.
         */
        const val REFRESH_TIME_IN_SEC = 60L
        const val INTERVAL_IN_MILLISECOND = REFRESH_TIME_IN_SEC * 1000 / 120
        const val INITIAL_DELAY = 0L
        const val TOAST_DURATION_SECOND = 7L
    }

    /**
     * This is null whenever the controller is stopped. A tick that runs with no channel produces
     * an error, which ends the stream through stop.
     */
    private var channel: Channel? = null
    // This flag indicates whether any blackout action has been taken by this controller
    var isBlackoutActive = false
        private set
    private var blackoutTimer: Subscription? = null
    /**
     * Toasts are posted to the main looper, so onProgramBlackoutChanged may be called from any
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var blackoutRangeChecker: BlackoutRangeChecker? = null

    /**
     * The previous flag is captured before it is overwritten, so a NONE result cancels only when
     * an earlier result had set the flag. For example, if the flag was true and NONE arrives,
     * cancelBlackout runs; if that returns true, onBlackoutMediaSwitched receives the new value,
     * false.
     */
    private fun applyPolicy(blackout: Blackout) {
        val actionTaken = isBlackoutActive
        isBlackoutActive = blackout.isActive
        val hasMediaSwitched = when (blackout.type) {
            Blackout.Type.TEXT -> {
                blackoutCallback.blackoutWithOverlay(createTextOverlay(blackout, context))
            }
            Blackout.Type.MEDIA -> {
                blackoutCallback.blackoutWithMediaId(blackout.mediaId)
            }
            Blackout.Type.NONE -> {
                if (actionTaken) {
                    blackoutCallback.cancelBlackout()
                } else {
                    false
                }
            }
            Blackout.Type.IMAGE -> {
                blackoutCallback.blackoutWithOverlay(createImageOverlay(blackout, context))
            }
            Blackout.Type.ERROR -> {
                // The timer stream filters out ERROR before calling this method, so this branch
                // only guards against direct misuse.
                throw IllegalStateException("ERROR state is not allowed in applyPolicy, it is filtered out already")
            }
        }
        // The range checker is told about every applied result, even when the callback reports
        // that nothing switched.
        blackoutRangeChecker?.onBlackoutChanged(isBlackoutActive)
        if (hasMediaSwitched) {
            log.d(TAG, "Media switched to ${blackout.argument}")
            channel?.let { blackoutCallback.onBlackoutMediaSwitched(it, isBlackoutActive) }
        }
    }

    /**
     * The overlay text is always the localized alert string, whatever the blackout carries.
     */
    private fun createTextOverlay(blackout: Blackout, context: Context): BlackoutOverlayView {
        val message =
                ClientDictionary.getInstance().getString(
                        R.string.alert_blackout_message)
        return BlackoutOverlayView(
                Blackout.Type.TEXT,
                message,
                context)
    }

    private fun createImageOverlay(blackout: Blackout, context: Context): BlackoutOverlayView {
        val imageUrl =
                if(blackout.imageUrl.isEmpty()) {
                    val url = ProviderFacade.getClientConfig().getString("blackout_default_image")
                    url
                } else {
                    blackout.imageUrl
                }

        return BlackoutOverlayView(
                Blackout.Type.IMAGE,
                imageUrl,
                context)
    }

    private fun startBlackoutTimer() {
        log.d(TAG, "Setting up blackout timer for channel ${channel?.toBlackoutString()}")
        // Unsubscribing first keeps a repeated call, such as from restartForSameChannel, from
        // running two timers at once.
        blackoutTimer?.unsubscribe()
        blackoutTimer = getBlackoutData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { data ->
                            log.d(TAG, "Applying blackout policy: $data for channel: ${channel?.toBlackoutString()}")
                            applyPolicy(data)
                        },
                        { error ->
                            stop()
                            log.e(TAG, "Error while setting up blackout timer: $error")
                            Crashlytics.logException(error)
                        },
                        {
                            log.d(TAG, "Blackout controller onComplete() called!")
                        }
                )
    }

    private fun getBlackoutData(): Observable<Blackout> {
        // Ticks arrive at 0, 60, 120 seconds and so on. When a tick is not live it is dropped, and
        // the API observable from each remaining tick is merged. distinctUntilChanged compares
        // each result with the previous one using equals, so an unchanged policy is not reapplied
        // every minute.
        return Observable.interval(
                INITIAL_DELAY,
                REFRESH_TIME_IN_SEC,
                TimeUnit.SECONDS)
                .filter {
                    this.isPlayingLiveProgram()
                }
                .flatMap {
                    getBlackoutDataForChannel(channel)
                }
                .filter { blackout ->
                    // Ignore ERROR states for now, retry in next iteration
                    blackout.type != Blackout.Type.ERROR
                }
                .distinctUntilChanged()
    }

    fun isProgramBlackedOut() : Boolean {
        val livePointWalltimeSecs = session.livePointWalltimeSecs
        val inCurrentProgramBlackoutRange = blackoutRangeChecker?.isProgramBlackedOut(livePointWalltimeSecs) ?: false
        // Because && binds tighter than ||, an active blackout is enough on its own. Otherwise the
        // program must be live and inside the range checker's blackout range, and a missing
        // checker counts as not in range.
        return isBlackoutActive || isPlayingLiveProgram() && inCurrentProgramBlackoutRange
    }

    override fun onProgramBlackoutChanged(partialBlackout: Boolean) {
        // The toast needs all three conditions: the constructor option, a partial blackout and a
        // live program.
        if (showMediaControlsToast && partialBlackout && isPlayingLiveProgram()) {
            handler.post {
                show(
                        context,
                        ClientDictionary.getInstance().getString(
                                R.string.partial_blackout_media_control),
                        TOAST_DURATION_SECOND)
            }
        }
    }

    /**
     * When this is registered on a media controller, any playback state of STATE_ERROR stops
     * polling and clears the state.
     */
    val stopOnErrorCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            if (state != null && state.state == PlaybackStateCompat.STATE_ERROR) {
                stop()
            }
        }
    }

    fun release() {
        stop()
    }

    /**
     * Restarts the blackout timer when the current channel is blackout-enabled
     */
    fun restartForSameChannel() {
        if (channel.isChannelBlackedOut()) {
            startBlackoutTimer()
        }
    }

    /**
     * Start blackout timer for a given channel and switch to the suitable Media
     */
    fun start(channel: Channel) {
        playbackSequenceLogger.log("Blackout Check")
        log.d(TAG, "Start() called for channel ${channel.toBlackoutString()}")
        if (!channel.isChannelBlackedOut()) {
            log.d(TAG, "Channel is not blackout-enabled. Stopping any running timer and exiting...")
            stop()
            return
        }

        // isUnsubscribed == false is false when the timer is null. So a stopped controller
        // restarts even for the same channel, but a running timer for that channel is left alone.
        if (this.channel == channel && blackoutTimer?.isUnsubscribed == false) {
            log.d(TAG, "Timer is already running for this channel!")
            return
        }

        // Stopping first tears down the old checker and resets the flag before the new channel is
        // stored.
        this.stop()

        this.channel = channel
        startBlackoutTimer()

        // The checker is created after the timer, with this controller as its listener, and it
        // checks the current program straight away.
        blackoutRangeChecker = BlackoutRangeChecker(blackoutApi, channel, this)
        blackoutRangeChecker?.checkCurrentProgram()
    }

    /**
     * Stop the blackout timer
     */
    fun stop() {
        log.d(TAG, "Stop() called! Current state: $this")
        blackoutTimer?.unsubscribe()
        blackoutTimer = null

        blackoutRangeChecker?.stop()
        blackoutRangeChecker = null

        // With the flag reset, a later NONE result will not call cancelBlackout.
        isBlackoutActive = false
        channel = null
    }

    override fun toString(): String {
        return "BlackoutController state: " +
                "(Timer exists=${blackoutTimer != null}, " +
                "Channel=${channel?.toBlackoutString()}, " +
                "BlackoutRangeChecker=$blackoutRangeChecker, " +
                "IsBlackoutActive=$isBlackoutActive)"
    }

    private fun isPlayingLiveProgram(): Boolean {
        // With neither a recording nor a program, the end time is Long.MAX_VALUE, so playback
        // always counts as live.
        return session.livePointWalltimeSecs < getEndTimeOfPlayingContent()
    }

    private fun getBlackoutDataForChannel(channel: Channel?): Observable<Blackout> {
        return if (channel == null) {
            Observable.error(Exception("Blackout: Call Sign is null!"))
        } else {
            // The live point is converted from seconds to milliseconds for the query.
            blackoutApi.getBlackouts(channel, session.livePointWalltimeSecs * 1000)
        }
    }

    private fun getEndTimeOfPlayingContent(): Long {
        val recording = session.currentPlayingRecording
        if (recording != null) {
            // The post-roll is added to the recording's end; for example, end_time 1000 with
            // post_roll_duration "30" gives 1030.
            val postRollDuration = if (recording.post_roll_duration.isNotEmpty()) {
                recording.post_roll_duration.toString().toLong()
            } else {
                0L
            }
            return recording.end_time + postRollDuration
        }
        // The program's end time is used only when no recording is playing.
        val playingProgram = session.currentPlayingProgram?.end_time
        return playingProgram ?: Long.MAX_VALUE
    }
}
