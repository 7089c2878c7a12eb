/*
 * Keeps the controller's State and mirrors it into the Android MediaSession as a
 * PlaybackStateCompat. setState runs only on the main thread and, when the state changes, pushes
 * either STATE_PLAYING or STATE_STOPPED; any state other than PLAYING also clears
 * session.startPositionSec. setAndroidMediaSessionPlaybackState builds the allowed actions, extras
 * and position, and also switches the session active or inactive. setError publishes STATE_ERROR
 * first and then moves to STOPPED without pushing, so the error stays visible. Positions come from
 * getCurrentMediaTimeMs, measured from the program or recording start where one applies.
 */
package app.media.session

import android.os.Bundle
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.MainThread
import app.logging.AppLogger
import app.media.PlaybackUtils
import com.symerex.client.connect.core.media.authorization.PlaybackException
import com.symerex.client.connect.core.media.constants.MediaConstants
import com.symerex.client.connect.core.media.session.State
import com.symerex.client.crashlytics.Crashlytics

/** Maintains the playback state for apps MediaSession  */
class SessionStateManager(private val session: MediaSessionController) {
    companion object {
        private const val TAG = "SessionStateManager"
    }

    private var _state = State.STOPPED

    /** The current state of media session controller. Setting it updates the Android media session.  */
    var state: State
        get() = _state
        set(value) {
            setState(value, true)
        }

    /**
     * Pushes the initial STOPPED state, which also sets startPositionSec to -1; with the state
     * STOPPED, only ACTION_PLAY_FROM_URI is advertised.
     */
    init {
        updateAndroidSessionState(true)
    }

    /**
     * Also true when both ids are null.
     */
    fun isPlayingCurrentPlaybackSessionModel(): Boolean {
        val playerContentId = session.player?.getPlayingItemId()
        val modelContentId = session.playbackSessionModel?.getCurrentPlayingItem()?.getId()
        return playerContentId == modelContentId
    }

    /**
     * Both flags must be exactly true; a missing options object or model means no seeking.
     */
    fun seekSupported(): Boolean =
            session.playbackOptions?.isSeekEnabled == true && session.playbackSessionModel?.isSeekSupported == true

    /**
     * The state parameter is an Android PlaybackStateCompat int, separate from this.state. The
     * method returns the position it published.
     */
    fun setAndroidMediaSessionPlaybackState(state: Int,
                                            message: String? = null,
                                            androidError: Long = 0,
                                            diagnosticCode: String? = null): Long {
        val stateTimeMs: Long = getCurrentMediaTimeMs()
        var actions = PlaybackStateCompat.ACTION_PLAY_FROM_URI

        // While the state is STOPPED or no model exists, only play-from-URI is offered.
        if (this.session.playbackSessionModel != null && this.state != State.STOPPED) {
            actions = PlaybackStateCompat.ACTION_PLAY_FROM_URI or PlaybackStateCompat.ACTION_STOP
            if (session.getPlaybackSessionModel()?.playPauseSupported() == true)
                actions = actions or PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PAUSE
            if (seekSupported())
                actions = actions or PlaybackStateCompat.ACTION_SEEK_TO
        }
        AppLogger.getLog().v(TAG, "${session} set media session playback state to ${this.state} time "
                        + stateTimeMs + "ms")

        // LOADING follows this.state, not the int passed in. INITIAL_POSITION_SECS is -1 after any
        // change to a state other than PLAYING.
        val extras = Bundle()
        extras.putLong("ERRORCODE", androidError)
        extras.putLong("INITIAL_POSITION_SECS", session.startPositionSec)
        extras.putBoolean("LOADING", this.state.isTransitionState())
        if (diagnosticCode != null) {
            extras.putString("DIAGNOSTIC_CODE", diagnosticCode)
        }
        if (state == PlaybackStateCompat.STATE_BUFFERING) {
            // The buffering cause is added only when a player exists.
            session.player?.let {
                extras.putSerializable("BUFFERING_CAUSE", it.getBufferingCause())
            }
        }

        val androidState = PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(state, stateTimeMs, 1.0f)
                .setErrorMessage(androidError.toInt(), message)
                .setExtras(extras)
                .build()
        AppLogger.getLog().v(TAG, "setting playback state $androidState")
        session.mediaSession.setPlaybackState(androidState)

        // The session is inactive while nothing is playing or after an error.
        val setActive = when (state) {
            PlaybackStateCompat.STATE_NONE,
            PlaybackStateCompat.STATE_STOPPED,
            PlaybackStateCompat.STATE_ERROR -> false
            else -> true
        }
        session.mediaSession.isActive = setActive
        return stateTimeMs
    }

    /**
     * Uses the PlaybackException error type, or else 0. The exception is sent to Crashlytics here,
     * so logException is false in the call below to avoid a second report.
     */
    fun setError(ex: Throwable) {
        var androidError: Long = 0
        if (ex is PlaybackException) {
            androidError = (ex as PlaybackException).getPlaybackErrorType().toLong()
        }
        Crashlytics.logException(ex)
        setError(PlaybackUtils.getErrorMessage(session.activityRef.get(), ex), androidError, false)
    }

    /**
     * Rebuilds the current controller state, keeping its state and actions and refreshing only the
     * position.
     */
    fun updateAndroidMediaSessionTime() {
        val controller = session.mediaController
        val androidState = controller.playbackState
        val stateTimeMs = getCurrentMediaTimeMs()
        session.mediaSession.setPlaybackState(
                PlaybackStateCompat.Builder(androidState)
                        .setState(androidState.state, stateTimeMs, 1.0f)
                        .build())
    }

    /**
     * @param state      New media session state to transition to
     * @param updateTime Whether to push the playback state to the Android media session
     */
    @MainThread
    fun setState(state: State, updateTime: Boolean) {
        // Throws AssertionError when called off the main thread.
        if (Looper.getMainLooper() !== Looper.myLooper()) {
            throw AssertionError("May only set state from main thread")
        }
        // Setting the same state does nothing, so nothing is pushed even when updateTime is true.
        if (_state != state) {
            AppLogger.getLog().v(TAG, "set state ${this.state} -> $state, current player ${session.player}")
            _state = state
            updateAndroidSessionState(updateTime)
        }
    }

    /**
     * @param updateTime Whether to push the playback state to the Android media session
     */
    private fun updateAndroidSessionState(updateTime: Boolean) {
        // Transition and other non-PLAYING states are all reported as STATE_STOPPED.
        if (this.state === State.PLAYING) {
            if (updateTime) {
                setAndroidMediaSessionPlaybackState(PlaybackStateCompat.STATE_PLAYING)
            }
        } else {
            session.startPositionSec = -1L

            if (updateTime) {
                setAndroidMediaSessionPlaybackState(PlaybackStateCompat.STATE_STOPPED)
            }
        }
    }

    private fun getCurrentMediaTimeMs(): Long {
        if (isPlayingCurrentPlaybackSessionModel()) {
            // For example, a program start_time of 1000 s and a player media time of 1600 s give
            // 600000 ms; a player time before the program start is clamped to 0.
            if (session.playbackSessionModel?.getMediaType() === MediaConstants.MEDIA_TYPE.LIVE) {
                val programData = session.playbackSessionModel?.getCurrentPlayingProgramData()
                programData?.let {
                    session.player?.let {
                        val programStartTimeMs: Long = (programData.start_time.toLong() * 1000)
                        val playerTimeMs: Long = (it.getMediaTime() * 1000)
                        val stateTimeMs = Math.max(0, playerTimeMs - programStartTimeMs)
                        AppLogger.getLog().v(TAG, "player time ${playerTimeMs}ms program start time ${programStartTimeMs}ms media session time ${stateTimeMs}ms")
                        return stateTimeMs
                    }
                }
            } else if (session.playbackSessionModel?.getMediaType() === MediaConstants.MEDIA_TYPE.RECORDING) {
                val recording = session.playbackSessionModel?.getPlayingRecordingItem()
                recording?.let {
                    session.player?.let {
                        // Uses the same calculation as for live content, but measured from
                        // recording_start_time.
                        val recordingStartTimeMs: Long = (recording.recording_start_time * 1000)
                        val playerTimeMs: Long = (it.getMediaTime() * 1000)
                        val stateTimeMs = Math.max(0, playerTimeMs - recordingStartTimeMs)
                        AppLogger.getLog().v(TAG, "player time ${playerTimeMs}ms recording start time ${recordingStartTimeMs}ms media session time ${stateTimeMs}ms")
                        return stateTimeMs
                    }
                }
            } else {
                session.player?.let {
                    // Other media types report the raw player time converted to milliseconds.
                    return (it.getMediaTime() * 1000)
                }
            }
        }
        // Reached when the player's item differs from the model's, or when the program, recording
        // or player is missing.
        return PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN
    }

    fun setError(errorMsg: String? = null,
                 androidError: Long,
                 logException: Boolean,
                 diagnosticCode: String? = null) {
        // The code is written in hexadecimal; for example, 255 appears as "ff".
        val message = StringBuilder("error occurred during media playback:")
                .append(" code ").append(androidError.toString(16))
                .append(" message = \"").append(errorMsg).append("\"")
                .toString()
        AppLogger.getLog().e(TAG, message)
        if (logException) {
            Crashlytics.logException(Exception(message))
        }
        // The ERROR state must be published before the switch to STOPPED; otherwise a pushed
        // STOPPED would replace it. The LOADING extra still reflects the state from before the
        // error.
        setAndroidMediaSessionPlaybackState(PlaybackStateCompat.STATE_ERROR, errorMsg, androidError, diagnosticCode)
        // updateTime is false, so the Android state stays ERROR while startPositionSec is still
        // cleared; this does nothing if the state is already STOPPED.
        setState(State.STOPPED, false)
    }
}
