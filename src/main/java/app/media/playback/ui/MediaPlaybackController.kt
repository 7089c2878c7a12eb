/*
 * Drives a player's on-screen controls from a MediaControllerCompat. It listens for metadata and
 * playback-state callbacks and turns them into seek-bar range, seek-bar progress and button
 * visibility on the PlayerControls view, and it sends play, pause, stop and seek commands back
 * through the transport controls. The current PlaybackSession is read from MediaSessionManager on
 * every access, so each update reflects whatever is playing at that moment. Seek ranges are worked
 * out per media type (live or live mode, recording, VOD) in milliseconds relative to the program
 * or recording start. onStart registers the callback and onStop removes it and cancels the
 * auto-resume timer; startSeeking and endSeeking bracket a user drag, and seek calls endSeeking
 * itself.
 */
package app.media.playback.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.core.ProviderFacade
import app.epg.ChannelItem
import app.logging.AppLogger
import app.media.MediaSessionManager
import app.media.PlayableContent
import app.media.PlaybackUtils
import f.f.a.c.b.x0.playback.PlaybackSession
import app.media.session.MediaSessionFactory
import app.media.session.PlaybackActionHandler
import app.content.catalog.AppUtils
import app.content.catalog.maxFrom
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.media.constants.MediaConstants.MEDIA_TYPE
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.VideoOnDemandData
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

open class MediaPlaybackController(val context: Context, val playbackControlsView: PlayerControls, val mediaController: MediaControllerCompat) {

    companion object {
        @JvmField
        val TAG = MediaPlaybackController::class.java.simpleName

        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())
        const val AUTORESUME_DELAY_SECONDS = 5
    }

    /**
     * Set true by onStart; while it is false, playback-state callbacks return before touching the
     * view.
     */
    var playbackControlsViewVisible: Boolean = false
    /**
     * True from startSeeking until endSeeking; while set, playback-state callbacks do not move the
     * seek bar, so the user's drag position is not overwritten.
     */
    var inSeekMode: Boolean = false
    /**
     * Zero means nothing to restore; a nonzero value is pushed to the seek bar once in onStart and
     * then cleared so it is not applied again.
     */
    var savedSeekbarProgress: Int = 0

    /**
     * Pending timer that re-enables auto-resume after a seek; kept so a newer endSeeking or onStop
     * can cancel it.
     */
    var suspendAutoResumeTimer: Subscription? = null

    open fun onStart() {
        if (savedSeekbarProgress != 0) {
            playbackControlsView.updateSeekBarProgress(savedSeekbarProgress)
            savedSeekbarProgress = 0
        }

        playbackControlsViewVisible = true

        setupUI()

        // Registered only after setupUI, so the view already holds current range, progress and
        // buttons when the first callback arrives.
        mediaController.registerCallback(mediaControllerCallback, mainHandler)
    }

    open fun onStop() {
        mediaController.unregisterCallback(mediaControllerCallback)
        // Clearing the remembered state makes the first callback after the next onStart count as a
        // change, so buttons and progress are rebuilt even if the state matches the last one seen.
        mediaControllerCallback.lastState = null
        suspendAutoResumeTimer?.unsubscribe()
    }

    private fun setupUI() {
        val playbackSessionModel = playbackSessionModel

        // Metadata duration in ms, or 0 when there is no metadata.
        var mediaDuration: Int = mediaDurationMs.toInt()
        if (isRecording() && playbackSessionModel != null) {

            //handle recording ongoing seeks
            val recording = playbackSessionModel.playingRecordingItem
            // For an ongoing recording the metadata duration is replaced by the full program
            // length, e.g. start_time 1000 and end_time 4600 give (3600 * 1000) = 3,600,000 ms.
            if ("ongoing".equals(recording?.recording_status, ignoreCase = true)) {
                val program = playbackSessionModel.getCurrentPlayingProgramData()
                mediaDuration = ((program.end_time - program.start_time) * 1000).toInt()
            }
        }

        playbackControlsView.seekMaxDuration(mediaDuration)

        if (playbackSessionModel != null) {
            // Range is set before progress, and both only when a session exists.
            updateSeekRange(playbackSessionModel)
            setSeekProgressToCurrentPlaybackPosition(playbackSessionModel)

            playbackControlsView.updateMediaInfo()
        }

        setupControlButtons()
    }

    private val mediaControllerCallback = object : MediaControllerCompat.Callback() {
        // Last state that caused a full refresh; repeated callbacks with the same state number are
        // compared against it.
        var lastState: PlaybackStateCompat? = null

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            setupUI()
        }

        override fun onPlaybackStateChanged(newState: PlaybackStateCompat?) {
            //If the UI is not visible  - do nothing!
            if (!playbackControlsViewVisible) return

            // A recording that has become a past program must lose its go-live button even if the
            // state number has not changed.
            playbackSessionModel?.also { session ->
                //refresh the go live button once the playing recording has become a past program
                session.currentPlayingRecording?.also {
                    if (it.isPastProgram()) {
                        updateGoLiveButton()
                    }
                }
            }

            AppLogger.getLog().d(TAG, "onPlaybackStateChanged - LastState: " + (lastState?.getState() ?: -1) + ", currentState:" + newState?.getState())
            val playbackSessionModel = playbackSessionModel

            //An unchanged state only refreshes the seek position while playing
            if (lastState != null && lastState?.getState() == newState?.getState()) {
                if (newState?.getState() == PlaybackStateCompat.STATE_PLAYING && !inSeekMode) {
                    //update seek position (if we are not in seekmode)
                    setSeekProgressToCurrentPlaybackPosition(playbackSessionModel)
                }
            } else {
                // A new state can change whether play/pause, restart, record and go-live apply, so
                // all buttons are rebuilt here.
                lastState = newState

                setupControlButtons()

                // A stopped player has no useful position, so progress is left where it was.
                if (newState?.getState() != PlaybackStateCompat.STATE_STOPPED && !inSeekMode) {
                    setSeekProgressToCurrentPlaybackPosition(playbackSessionModel)
                }

                playbackControlsView.playbackStateChanged()
            }

            // Runs on every callback, including repeated states, because the live point and
            // ongoing-recording end move with wall-clock time.
            updateSeekRange(playbackSessionModel)
        }

    }

    open fun setupControlButtons() {
        setupPlayPauseBtn()
        updateRestartButton()
        setupRecordingBtn()
        updateGoLiveButton()

        // The seek thumb is shown only when the content reports itself seekable.
        playbackControlsView.setSeekThumbVisibility(isContentSeekable())
    }

    private val playbackSessionModel: PlaybackSession?
        get() = MediaSessionManager.getInstance().currentPlaybackSessionModel

    /**
     * Position of the live point in ms from the current program start, or null when no program
     * start is known; e.g. start_time 1000 and live wall time 2800 give (2800 - 1000) * 1000 =
     * 1,800,000.
     */
    private val liveSeekPointMs: Long?
        get() {
            val playbackSessionModel = playbackSessionModel

            val mediaSession = MediaSessionFactory.getSessionByToken(mediaController.sessionToken)
            val startTimeSeconds = playbackSessionModel?.currentPlayingProgram?.getProgramData()?.start_time

            return startTimeSeconds?.let {
                val playbackWallTimeSeconds = PlaybackUtils.getLivePointWalltimeSecs(mediaSession)

                //1000 to convert to ms from seconds
                (playbackWallTimeSeconds - it) * 1000
            }
        }

    private val mediaDurationMs: Long
        get() {
            // Duration in ms from the metadata, 0 when metadata is missing.
            return mediaController.getMetadata()?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: 0L
        }

    private val mediaPlaybackState: Int
        get() {
            // Falls back to STATE_NONE when the controller has no playback state.
            return (mediaController.getPlaybackState()?.getState()) ?: PlaybackStateCompat.STATE_NONE
        }

    /**
     * Only LIVE media can be at the live point. Position seconds plus program start_time give a
     * wall-clock second, which counts as live when within 5 s of the live point; e.g. position
     * 3,600,000 ms gives 3600, plus start 1000 is 4600, and 4600 + 5 >= 4603 is true.
     */
    private fun isAtLivePoint(playbackSessionModel: PlaybackSession): Boolean {
        if (playbackSessionModel.mediaType == MEDIA_TYPE.LIVE) {
            val livePointThresholdSeconds = 5

            val currentPositionInSeconds = getSeekPositionMs() / 1000
            val currentPlayingProgram = playbackSessionModel.currentPlayingProgram ?: return false
            val seekPositionMs = currentPositionInSeconds + currentPlayingProgram.getProgramData().start_time
            val mediaSession = MediaSessionFactory.getSessionByToken(mediaController.sessionToken)

            return (seekPositionMs) + livePointThresholdSeconds >= PlaybackUtils.getLivePointWalltimeSecs(mediaSession)
        }
        return false
    }

    fun setSeekProgressToCurrentPlaybackPosition(playbackSessionModel: PlaybackSession?) {
        // With no playback state, or while stopped or buffering, the seek bar keeps its current
        // progress.
        val state = mediaController.getPlaybackState()?.getState() ?: return
        if (state == PlaybackStateCompat.STATE_STOPPED || state == PlaybackStateCompat.STATE_BUFFERING) {
            return
        }

        val currentPosition = (mediaController.getPlaybackState().getPosition()).toInt()

        //For ongoing recordings the progress is offset by the seek bar start range
        var newProgress: Int = currentPosition
        // Ongoing-recording progress is shifted by the view's start range; seek subtracts the same
        // amount, so the two stay inverse.
        if (playbackSessionModel?.currentPlayingItem != null && RecordingUtils.hasOngoingRecording(playbackSessionModel.currentPlayingItem!!)) {
            newProgress += playbackControlsView.seekBarStartRange
        }

        playbackControlsView.updateSeekBarProgress(newProgress)
    }

    fun updateLiveSeekPause(isNeedMediaPaused: Boolean = false) {
        // With the default false this does nothing.
        if (isNeedMediaPaused)
            mediaController.getTransportControls().pause()
    }

    fun startSeeking() {
        inSeekMode = true
        // Auto-resume is disabled for the length of the drag.
        setAutoResume(false)
    }

    fun endSeeking() {
        inSeekMode = false

        // Cancelling any earlier timer means repeated seeks restart the 5 s countdown rather than
        // stacking timers.
        suspendAutoResumeTimer?.unsubscribe()
        suspendAutoResumeTimer = Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setAutoResume(true)
                }, {
                    AppLogger.getLog().e(TAG, "failed to turn on autoresume.")
                })
    }

    fun play() {
        mediaController.getTransportControls().play()
    }

    fun pause() {
        // Pause is sent only while playing, so other states are left alone.
        if (mediaPlaybackState == PlaybackStateCompat.STATE_PLAYING) {
            mediaController.getTransportControls().pause()
        }
    }

    fun resume() {
        // Play is sent only from the paused state.
        if (isMediaPaused()) play()
    }

    fun stop() {
        // Avoids sending stop to a player that is already stopped.
        if (mediaPlaybackState != PlaybackStateCompat.STATE_STOPPED) {
            mediaController.getTransportControls().stop()
        }
    }

    fun seek() {
        // Reverses the offset added by setSeekProgressToCurrentPlaybackPosition: the view's
        // progress minus the ongoing-recording start range is the media position sent to seekTo,
        // after thumbnail adjustment.
        val playbackSessionModel = playbackSessionModel

        //For ongoing recordings the seek bar is offset by its start range
        var start = 0
        if (playbackSessionModel?.currentPlayingItem != null && RecordingUtils.hasOngoingRecording(playbackSessionModel.currentPlayingItem!!)) {
            start = playbackControlsView.seekBarStartRange
        }

        val progressInSeconds = (playbackControlsView.seekBarProgress - start).toLong()
        mediaController.getTransportControls().seekTo(getAdjustedSeekPosition(progressInSeconds))

        // Ends seek mode and starts the auto-resume countdown after the seek command is sent.
        endSeeking()
    }

    //seek to ms based on live point
    fun goLive() {
        val liveSeekPointMs = liveSeekPointMs
        // With no known program start, no seek happens, but the channel is still saved below.
        if (liveSeekPointMs != null) {
            mediaController.getTransportControls().seekTo(liveSeekPointMs)
            val playbackState = mediaController.getPlaybackState()
            playbackControlsView.updateSeekBarProgress(playbackState.getPosition().toInt())
        }

        // The last viewed channel is saved whether or not a seek was issued.
        playbackSessionModel?.currentPlayingItem?.getChannelData()?.also { channel ->
            AppUtils.saveLastViewedChannel(channel)
        }
    }

    fun restart() {
        // Position 0 is the start of the media timeline.
        mediaController.getTransportControls().seekTo(0L)
    }

    open fun setupPlayPauseBtn() {
        //Check if this is stream pausable at all
        if (!isContentPausable()) {
            playbackControlsView.setPlayBtnVisibility(false)
            return
        }

        playbackControlsView.setPlayBtnVisibility(true)

        // A true state is set only when paused and false only when playing; any other state leaves
        // the button's state as it was.
        if (isMediaPaused()) {
            playbackControlsView.setPlayBtnState(true)
        } else if (isMediaPlaying()) {
            playbackControlsView.setPlayBtnState(false)
        }
    }

    fun setupRecordingBtn() {
        // With no session the record button is left untouched.
        val playbackSessionModel = playbackSessionModel ?: return

        playbackControlsView.setupRecordBtn(playbackSessionModel.currentPlayingProgram)
    }

    private fun updateRestartButton() {
        // Restart is hidden only for LIVE content whose session offers no start-over options (null
        // or empty); every other media type always shows it.
        var hideRestart = false
        if (isLive()) {
            val startOverPlaybackOptionModel = playbackSessionModel?.startOverPlaybackOptionModel
            hideRestart = startOverPlaybackOptionModel?.startOverOptions.isNullOrEmpty()
        }

        val showRestart = !(isLive() && hideRestart)
        playbackControlsView.setRestartBtnVisibility(showRestart)
    }

    private fun updateGoLiveButton() {
        val isUserOutOfHome = AppUtils.isUserOutOfHome()
        val isUserInHome = !isUserOutOfHome

        val playbackSessionModel = playbackSessionModel
        var isLiveContent: Boolean = false
        var isAllowedOutOfHome = false
        var atLivePoint = false

        if (playbackSessionModel != null) {
            // Catch-up playback counts as live content only while the view is in live mode.
            isLiveContent = playbackSessionModel.mediaType == MEDIA_TYPE.LIVE || (playbackControlsView.isInLiveMode && playbackSessionModel.isCatchup)
            atLivePoint = isAtLivePoint(playbackSessionModel)

            isAllowedOutOfHome = PlayableContent.isOutOfHomePlaybackEnabledContent(playbackSessionModel.currentPlayingItem)

            //We should not show live button when the playing recording is already a past program
            var isCurrentProgramRecorded = playbackSessionModel.currentPlayingRecording?.isPastProgram() ?: false
            // A recording that has become a past program cancels the live flag even for live
            // media.
            isLiveContent = isLiveContent && !isCurrentProgramRecorded
        }

        //Go live is shown when:
        // * User is in home
        // * User is out of home but the content is out of home available
        // * User is live playing or live catchup playing
        // * We are not at the live point (only checked for live media type)
        val showGoLive = (isUserInHome || isAllowedOutOfHome) && isLiveContent && !atLivePoint

        playbackControlsView.setLivePlaybackBtnVisibility(showGoLive)
    }

    /**
     * Picks the range calculation by media type; live and live-mode playback need both a current
     * program and its channel from the EPG loader, and without either the range is not updated at
     * all.
     */
    private fun updateSeekRange(playbackSessionModel: PlaybackSession?) {
        //Let clients know about our new Seekable range!
        if (isLive() || playbackControlsView.isInLiveMode) {
            var program = playbackSessionModel?.getCurrentPlayingProgram()
            if (program != null) {
                val channel = AppManager.getModels().getEpgDataLoader().getChannel(program.getProgramData().channel_id)
                if (channel != null) {
                    updateSeekRangeForLivePlaybackMode(channel, program.getProgramData(), playbackSessionModel?.getPlayingRecordingItem())
                }
            }
        } else if (isRecording()) {
            updateSeekRangeForRecordingPlaybackMode(playbackSessionModel?.getPlayingRecordingItem(), playbackSessionModel?.getCurrentPlayingProgramData())
        } else {
            val odItem = playbackSessionModel?.currentPlayingItem?.getVodData()
            if (odItem != null) {
                updateSeekRangeForVodPlaybackMode(odItem)
            } else {
                AppLogger.getLog().w(TAG, "onDemandItem is null for updateSeekRangeForVodPlaybackMode")
            }
        }
    }

    private fun updateSeekRangeForLivePlaybackMode(channelData: ChannelItem, program: ProgramData, recording: Recording?) {
        val mediaSession = MediaSessionFactory.getSessionByToken(mediaController.sessionToken)
        // -1 when there is no media session or timeshift helper, so the later maxOf falls back to
        // the program start.
        val timeshiftBufferStart = mediaSession?.timeshiftHelper?.getTimeshiftBufferAbsStartTimeSecs(channelData) ?: (-1).toLong()
        val livePointPosition = PlaybackUtils.getLivePointWalltimeSecs(mediaSession)

        var startTime = program.start_time
        var endTime: Long = livePointPosition

        // Without playback-state extras the range collapses to 0..0.
        val extras = mediaController.getPlaybackState()?.extras
        if (extras != null) {
            // For non-seekable content the start stays at the program start and the end at the
            // live point, giving 0 to (live - start) * 1000.
            if (!isContentSeekable()) {
                startTime = program.start_time
            } else if (program.is_catchup_enabled || program.is_startover_enabled) {
                // Recorded or ongoing recordings run from program start up to whichever comes
                // first of program end and live point.
                if (recording != null && RecordingUtils.isRecordedOrOngoing(recording)) { //Always play only the recorded part
                    startTime = program.start_time
                    endTime = minOf(program.end_time, livePointPosition)
                } else { //Not recorded: use the timeshift buffer range
                    startTime = timeshiftBufferStartSecs(extras, program, timeshiftBufferStart)
                    endTime = timeshiftBufferEndSecs(program, livePointPosition)
                }
            } else { //Neither catchup nor startover
                if (program.is_timeshift_enabled) {
                    startTime = timeshiftBufferStartSecs(extras, program, timeshiftBufferStart)
                    endTime = timeshiftBufferEndSecs(program, livePointPosition)
                } else {
                    // Worked example: program 1000 to 4600, buffer start 1500, live point 3000
                    // give 1500 to 3000, then 500 to 2000 relative, then 500,000 to 2,000,000 ms.
                    startTime = maxOf(program.start_time, timeshiftBufferStart)
                    endTime = minOf(program.end_time, livePointPosition)
                }
            }

            //Make the range relative to the program start
            startTime -= program.start_time
            // Both ends are shifted so 0 is the program start, matching positions the player
            // reports.
            endTime -= program.start_time

            //Convert to milliseconds
            startTime *= 1000
            endTime *= 1000
        } else {
            startTime = 0
            endTime = 0
        }

        playbackControlsView.updateSeekRange(startTime, endTime)
    }

    private fun timeshiftBufferStartSecs(extras: Bundle, program: ProgramData, timeshiftBufferStart: Long): Long {
        // The start combines the player's initial position from the extras, the program start and
        // the timeshift buffer start through maxFrom.
        return maxFrom(extras.getLong("INITIAL_POSITION_SECS"),
                program.start_time,
                timeshiftBufferStart)
    }

    private fun timeshiftBufferEndSecs(program: ProgramData, livePointPosition: Long): Long {
        // The end never passes the program end or the live point.
        return minOf(program.end_time, livePointPosition)
    }

    private fun updateSeekRangeForRecordingPlaybackMode(recording: Recording?, program: ProgramData?) {
        // Either value missing leaves the range untouched.
        if (recording == null || program == null) return

        //Let clients know about our new Seekable range!
        val recordingTimestamps = RecordingUtils.getRecordingStartAndEndTime(recording)
        // Completed recording: range 0 to duration - 1 s, e.g. a 3600 s recording gives 3599 s,
        // then 3,599,000 ms.
        var endTime: Long = recordingTimestamps.endTimeAbsTimestamp - recordingTimestamps.startTimeAbsTimestamp - 1
        var startTime: Long = 0

        if ("ongoing".equals(recording.recording_status, ignoreCase = true)) {
            //Simulate the way live streaming works - set the current seek poition and length in relation to dynamic values
            endTime = PlaybackUtils.getLivePointWalltimeSecs(MediaSessionFactory.getSessionByToken(mediaController.sessionToken)) - recordingTimestamps.startTimeAbsTimestamp

            //Without startover or catchup the end is reduced by the client recording delay
            val clientRecordingDelaySeconds = if (program.is_startover_enabled || program.is_catchup_enabled) {
                0
            } else {
                // Read from client config, in seconds.
                ProviderFacade.getClientConfig().getInt("recording_delay_sec")
            }

            //endtime is represented in seconds, while we want it in ms
            endTime = (endTime - clientRecordingDelaySeconds) * 1000

            //Offset of the recording start relative to the program start, in ms
            startTime = (recordingTimestamps.startTimeAbsTimestamp - program.start_time) * 1000

            //offset end time by the same ammount that we are before the program
            endTime = endTime + startTime
        } else {
            //converted to ms.
            endTime *= 1000
        }
        playbackControlsView.updateSeekRange(startTime, endTime)
    }

    private fun updateSeekRangeForVodPlaybackMode(odItem: VideoOnDemandData) {
        //Let clients know about our new Seekable range!
        val endTime = (odItem.duration ?: 0L) * 1000
        playbackControlsView.updateSeekRange(0, endTime)
    }

    private fun setAutoResume(turnOn: Boolean) {
        // Delegates to PlaybackActionHandler for this controller.
        PlaybackActionHandler.setAutoResume(mediaController, turnOn)
    }

    /**
     * Moves the seek position back by 6000 ms (not below 0) when the thumbnail list is shown for non-VOD content.
     */
    private fun getAdjustedSeekPosition(progressSeconds: Long): Long {
        // Adjustment applies only when the client config flag is on and the view currently shows
        // thumbnails.
        val useThumbnailList = ProviderFacade.getClientConfig().getBoolean("use_thumbnail_list")

        if (useThumbnailList && playbackControlsView.isThumbnailOn) {
            val playbackSessionModel = playbackSessionModel

            if (playbackSessionModel?.mediaType != MEDIA_TYPE.VOD) {
                // Clamped at 0; e.g. 4000 gives 0, 10000 gives 4000.
                return Math.max(0L, progressSeconds - 6000)
            }
        }

        return progressSeconds
    }

    fun isContentPausable(): Boolean = PlaybackUtils.isContentPausable(mediaController)

    /**
     * Decided from both the session and the controller state.
     */
    fun isContentSeekable(): Boolean = PlaybackUtils.isContentSeekable(playbackSessionModel, mediaController)

    fun isMediaPaused() = (mediaPlaybackState == PlaybackStateCompat.STATE_PAUSED)

    /**
     * False when there is no session.
     */
    fun isRecording() = playbackSessionModel?.mediaType == MEDIA_TYPE.RECORDING

    fun isLive() = playbackSessionModel?.mediaType == MEDIA_TYPE.LIVE

    fun isMediaPlaying() = (mediaPlaybackState == PlaybackStateCompat.STATE_PLAYING)

    val mediaDuration: Long
        get() {
            // Whole seconds by integer division, e.g. 90,500 ms gives 90.
            return mediaDurationMs / 1000
        }

    fun getSeekPositionMs(): Long {
        val playbackState = mediaController.getPlaybackState()
        // Position in ms straight from the playback state.
        return playbackState.getPosition()
    }

    val seekPosition: Long
        get() {
            // Whole seconds of the current position, truncated.
            return getSeekPositionMs() / 1000
        }

    fun isContentForwardSeekable(): Boolean {
        val playbackSessionModel = playbackSessionModel
        // A missing session counts as not forward-seekable; both this flag and general seekability
        // are needed.
        var isForwardSeekable: Boolean = (playbackSessionModel?.isSeekForwardEnabled() ?: false)
        return isContentSeekable() && isForwardSeekable
    }
}
