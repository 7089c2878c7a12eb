/*
 * Provides the shared behavior of a mobile playback overlay: subclasses bind the views in
 * initView, and this class turns taps and seek-bar drags into calls on the MobilePlaybackControls
 * passed to setMediaController. That call must happen before any control is used. Drags go through
 * the inner SeekBarChangeListener, which clamps progress to the seek bar's start and end range and
 * checks backward or forward seekability before committing. Rewind and fast-forward taps move the
 * bar by ten seconds, show a running counter, and delay the real seek with a runnable on a
 * main-looper Handler. Metadata, rating, logo and blackout state come from the MediaSessionManager
 * singleton.
 */
package com.symerex.client.connect.mobile.playback

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.media.audio.AudioTrackPresenter
import com.symerex.client.connect.core.ui.RangedSeekBar
import com.symerex.client.connect.core.ui.ToastHelper
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps
import com.windstream.tv.platform.R
import app.cache.dialogs.DialogManager
import app.content.catalog.AppUtils
import app.dictionary.ClientDictionary
import app.logging.AppLogger
import app.media.MediaSessionManager
import app.mobile.playback.controls.MobilePlaybackControls
import app.mobile.playback.controls.PlaybackControlsView
import app.mobile.playback.controls.PlaybackSkipAnimator
import app.recording.ui.RecordingScreenFactory
import app.scroll.NetworkLogoBinder
import app.util.StringUtils
import app.util.TimeUtils
import media.audio.track.AudioTrackModel
import metadata.format.MetadataFormatter

abstract class MobilePlaybackControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PlaybackControlsView {

    companion object {
        const val TAG = "MobilePlaybackControlsView"
        /**
         * Debounce window: a tapped seek is only sent to the controller this long after the last
         * rewind or fast-forward tap.
         */
        const val SEEK_DELAY_MS = 650L
        /**
         * Seek-bar progress is in milliseconds, so this is the step a single tap moves the bar.
         * SEEK_BY_INTERVAL_SEC is the same step as shown in the counter text.
         */
        const val SEEK_BY_INTERVAL_MS = 10000
        const val SEEK_BY_INTERVAL_SEC = 10
    }

    protected var playbackControlsListener: PlaybackControlsListener? = null
    /**
     * Assigned only through setMediaController. Every seek, play and pause path dereferences it,
     * so it must be set before the user can touch the controls.
     */
    private lateinit var mediaPlaybackController: MobilePlaybackControls
    protected var recordButtonPresenter: RecordingScreenFactory? = null
    protected var audioTrackPresenter: AudioTrackPresenter? = null
    protected lateinit var audioModel: AudioTrackModel
    /**
     * Holds the pending delayed seek so that the next tap can cancel it before posting a new one.
     */
    private var seekRunnable: Runnable? = null
    /**
     * Seconds accumulated since the last committed tap-seek. Rewind and fast-forward share this
     * value, and hideCounter resets it to zero.
     */
    private var counter = 0  //seek counter

    //playback header
    protected lateinit var headerTextView1: TextView
    protected lateinit var headerTextView2: TextView
    protected lateinit var parentalRating: TextView
    protected lateinit var mediaQuality: TextView
    protected lateinit var rewindCounter: TextView
    protected lateinit var rewindSymbol: ViewGroup
    protected lateinit var forwardCounter: TextView
    protected lateinit var forwardSymbol: ViewGroup
    protected lateinit var headerThumb: ImageView

    //playback controls
    protected lateinit var playPauseBtn: ImageButton
    protected lateinit var forwardBtn: ImageButton
    protected lateinit var rewindBtn: ImageButton
    protected lateinit var skipBtn: ImageButton
    protected lateinit var seekbarCurrentText: TextView
    protected lateinit var seekbarTotalText: TextView
    protected lateinit var seekbarTimeIndicator: TextView
    protected lateinit var seekBar: RangedSeekBar
    protected lateinit var audioOptionsBtn: Button
    protected lateinit var recordButton: Button
    protected lateinit var backBtn: ImageButton
    protected lateinit var playBackHeaderView: View
    protected lateinit var playbackControlsHolder: View
    protected lateinit var seekControlsHolder: View
    protected lateinit var detailsButton: Button
    protected var showSkipBtn = false

    protected lateinit var rwdAnimator: PlaybackSkipAnimator
    protected lateinit var ffAnimator: PlaybackSkipAnimator
    /**
     * Attached to the seek bar only while setSeekBarVisibility(true) is in effect.
     */
    protected val seekBarChangeListener: SeekBarChangeListener = SeekBarChangeListener()

    private var uiHandler: Handler

    /**
     * initView runs first so the lateinit views are bound before anything else. uiHandler is
     * assigned afterward, so initView must not reach methods that post to it.
     */
    init {
        initView()
        uiHandler = Handler(Looper.getMainLooper())
    }

    abstract fun initView()

    /**
     * Turns a user drag into a clamped preview position and commits or cancels the seek when the
     * finger lifts.
     */
    inner class SeekBarChangeListener : SeekBar.OnSeekBarChangeListener {
        // Progress captured when the touch starts. It is not updated during the drag, so direction
        // is always judged against the starting point.
        private var lastProgress = 0
        private var isRewinding = false

        // Programmatic changes arrive with fromUser false and are ignored, so the
        // updateSeekBarProgress call inside seekTo does not re-enter this logic. When seeking in
        // the current direction is not allowed, the bar snaps back to lastProgress.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                isRewinding = progress < lastProgress
                var seekValue = if (isSeekAllowed()) progress else lastProgress
                seekTo(seekValue)
            }
        }

        // Stops the auto-hide timer and disables the three transport buttons while dragging, so
        // taps cannot race the drag. The controller is put into seeking mode before the drag
        // position is recorded.
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            playbackControlsListener?.cancelHideControlTask()
            setSeekTimeIndicatorVisibility(true)
            enableForwardBtn(false)
            enableRewindBtn(false)
            enablePlayBtn(false)
            mediaPlaybackController.startSeeking()
            lastProgress = seekBar.progress
        }

        // On an allowed direction the controller commits the seek and refreshes its paused state.
        // Otherwise a toast names the blocked direction and seeking mode is ended without a seek.
        // In both cases the indicator is hidden and the buttons are re-enabled.
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            playbackControlsListener?.scheduleHideControlTask()
            if (isSeekAllowed()) {
                mediaPlaybackController.seek()
                mediaPlaybackController.updateLiveSeekPause(mediaPlaybackController.isMediaPaused())
            } else {
                if (isRewinding) {
                    showRewindNotAllowed()
                } else {
                    showFastForwardNotAllowed()
                }
                mediaPlaybackController.endSeeking()
            }
            setSeekTimeIndicatorVisibility(false)
            enableForwardBtn(true)
            enableRewindBtn(true)
            enablePlayBtn(true)
        }

        // Moving backward needs general seekability, while moving forward needs the stricter
        // forward check from the controller.
        private fun isSeekAllowed() = if (isRewinding) {
            isContentSeekable()
        } else {
            isForwardSeekable()
        }

        private fun isForwardSeekable() =
            mediaPlaybackController.isContentForwardSeekable()

        private fun isContentSeekable() =
            mediaPlaybackController.isContentSeekable()

        private fun showRewindNotAllowed() {
            ToastHelper.show(
                context,
                ClientDictionary.getInstance().getString(R.string.playback_control_rw_not_allowed_msg),
                ToastHelper.Duration.SHORT,
                false
            )
        }

        private fun showFastForwardNotAllowed() {
            ToastHelper.show(
                context,
                ClientDictionary.getInstance().getString(R.string.playback_control_ff_not_allowed_msg),
                ToastHelper.Duration.SHORT,
                false
            )
        }

        // Clamps to [startRange, endRange]. For example, with a range of 5000 to 60000, a drag to
        // 70000 shows 60000 and a drag to 2000 shows 5000.
        private fun seekTo(progress: Int) {
            val max = seekBar.endRange.coerceAtMost(progress)
            updateSeekBarProgress(max.coerceAtLeast(seekBarStartRange))
            updateSeekTimeIndicator()
        }
    }

    override val isInLiveMode: Boolean
        get() = false

    /**
     * The animator is told it is the first tap only when the counter has just reached one
     * interval, for example 10 on the first tap. Later taps show 20, 30 and so on.
     */
    private fun showSeekCounter(isRwd: Boolean) {
        counter += SEEK_BY_INTERVAL_SEC // Update the seek counter
        if (isRwd) {
            rewindCounter.text = String.format("- %d", counter)
            rewindCounter.visibility = VISIBLE
            rewindSymbol.visibility = VISIBLE
            rwdAnimator.animate(counter == SEEK_BY_INTERVAL_SEC)
        } else {
            forwardCounter.text = String.format("+ %d", counter)
            forwardCounter.visibility = VISIBLE
            forwardSymbol.visibility = VISIBLE
            ffAnimator.animate(counter == SEEK_BY_INTERVAL_SEC)
        }
    }

    /**
     * Called from the delayed seek runnable, so the counter disappears and restarts from zero once
     * the batched seek is committed.
     */
    private fun hideCounter() {
        forwardCounter.visibility = INVISIBLE
        forwardSymbol.visibility = INVISIBLE
        ffAnimator.clearAnimation()
        rewindCounter.visibility = INVISIBLE
        rewindSymbol.visibility = INVISIBLE
        rwdAnimator.clearAnimation()
        counter = 0
    }

    /**
     * The indicator's left margin follows the thumb: usable track width times progress divided by
     * max. The product is done in Long because, for example, 1000 px times 3,600,000 ms is 3.6
     * billion, which exceeds Int. With max 0 the margin stays 0.
     */
    private fun updateSeekTimeIndicator() {
        val pos = IntArray(2)
        seekBar.getLocationOnScreen(pos)
        val seekBarWidth = seekBar.width - seekBar.paddingLeft - seekBar.paddingRight
        val params = seekbarTimeIndicator.layoutParams as? RelativeLayout.LayoutParams
        var seekbarTimeWidth: Long = 0
        if (seekBar.max > 0) {
            seekbarTimeWidth = seekBarWidth.toLong() * seekBar.progress / seekBar.max
        }
        val finalSeekbarTimeWidth = seekbarTimeWidth
        // The margin and text are applied in a posted runnable, so they show the progress value at
        // the time the runnable runs.
        uiHandler.post {
            if (params != null) {
                params.setMargins(finalSeekbarTimeWidth.toInt(), 0, 0, params.bottomMargin)
            }
            seekbarTimeIndicator.text = TimeUtils.formatTime(seekBar.progress)
        }
    }

    private fun setSeekTimeIndicatorVisibility(isVisible: Boolean) {
        seekbarTimeIndicator.visibility = if (isVisible) VISIBLE else GONE
        if (isVisible) {
            updateSeekTimeIndicator()
        }
    }

    /**
     * Debounces repeated taps. Each call cancels the pending seek, moves the bar at once, and
     * reposts. For example, three fast-forward taps from 100000 move the bar to 130000 (or
     * endRange if lower) and issue one seek 650 ms after the third tap.
     */
    private fun seekToPosition(progress: Int) {
        seekRunnable?.let { uiHandler.removeCallbacks(it) }
        updateSeekBarProgress(
            progress.coerceAtMost(seekBar.endRange).coerceAtLeast(seekBarStartRange)
        )
        seekRunnable = Runnable {
            hideCounter()
            mediaPlaybackController.seek()
            mediaPlaybackController.updateLiveSeekPause(mediaPlaybackController.isMediaPaused())
        }
        uiHandler.postDelayed(seekRunnable!!, SEEK_DELAY_MS)
    }

    override fun setControlsViewVisibility(isVisible: Boolean) {
        visibility = if (isVisible) VISIBLE else GONE
    }

    override fun enableForwardBtn(enable: Boolean) {
        forwardBtn.isEnabled = enable
    }

    override fun enableRewindBtn(enable: Boolean) {
        rewindBtn.isEnabled = enable
    }

    override fun enablePlayBtn(enable: Boolean) {
        playPauseBtn.isEnabled = enable
    }

    /**
     * Forwards to the listener if one is set. After clear(), back and details presses are dropped.
     */
    protected fun handleBackBtn() {
        playbackControlsListener?.onBackPressed()
    }

    protected fun handleDetailsBtn() {
        playbackControlsListener?.onDetailsBtnPressed()
    }

    override fun setRestartBtnVisibility(isVisible: Boolean) {
    }

    protected fun handleSkip() {
        // Method intentionally left empty.
    }

    fun clear() {
        this.playbackControlsListener = null
    }

    /**
     * The controller enters seeking mode on each tap. The committed seek happens later in the
     * runnable posted by seekToPosition.
     */
    protected fun rewind() {
        mediaPlaybackController.startSeeking()
        showSeekCounter(true)
        seekToPosition(seekBar.progress - SEEK_BY_INTERVAL_MS)
    }

    protected fun fastForward() {
        mediaPlaybackController.startSeeking()
        showSeekCounter(false)
        seekToPosition(seekBar.progress + SEEK_BY_INTERVAL_MS)
    }

    protected fun showAudioOptions() {
        DialogManager.getInstance().showAudioOptionsDialog(context, audioModel, audioTrackPresenter, mediaPlaybackController)
    }

    /**
     * Chooses the action from the controller's current playing state, not from the button icon,
     * then updates the icon to match the new state.
     */
    protected fun togglePlayPause() {
        if (mediaPlaybackController.isMediaPlaying()) {
            mediaPlaybackController.pause()
            setPlayPauseBtn(false)
        } else {
            mediaPlaybackController.resume()
            setPlayPauseBtn(true)
        }
    }

    /**
     * The icon change is posted to the main looper, while the accessibility description is set
     * immediately on the calling thread.
     */
    private fun setPlayPauseBtn(isPlaying: Boolean) {
        uiHandler.post {
            playPauseBtn.setImageResource(if (isPlaying) pauseResource else playResource)
        }
        playPauseBtn.contentDescription = if (isPlaying) {
            ClientDictionary.getInstance().getString(R.string.accessibility_pause)
        } else {
            ClientDictionary.getInstance().getString(R.string.accessibility_play)
        }
    }

    override val seekBarProgress: Long
        get() = seekBar.progress.toLong()

    override val seekBarStartRange: Int
        get() = seekBar.startRange

    /**
     * True in the layout that showSkippingOverlay produces: the view itself is shown but the
     * header is hidden.
     */
    override fun isSkippingOverlayVisible(): Boolean {
        return visibility == VISIBLE && playBackHeaderView.visibility != VISIBLE
    }

    override fun playbackStateChanged() {
        // Method intentionally left empty.
    }

    /**
     * The max is in milliseconds. The total label converts it to whole seconds, so 5,400,500 ms is
     * passed on as 5400.
     */
    override fun seekMaxDuration(maxDuration: Int) {
        AppLogger.getLog().d(TAG, "seek bar max {} ms", maxDuration)
        seekBar.max = maxDuration
        seekbarTotalText.text = AppUtils.formatVodPosition(maxDuration / 1000L)
    }

    /**
     * Clearing any running animation first means the new visibility is not overridden by an
     * animation still in progress.
     */
    private fun setViewVisibilityAnimated(view: View, canShow: Boolean) {
        view.clearAnimation()
        view.visibility = if (canShow) VISIBLE else INVISIBLE
    }

    override fun setFastForwardBtnVisibility(canShow: Boolean) {
        setViewVisibilityAnimated(forwardBtn, canShow)
    }

    fun setMediaController(controller: MobilePlaybackControls) {
        this.mediaPlaybackController = controller
    }

    /**
     * The flag means paused, so true shows the play icon and false shows the pause icon, the
     * reverse of setPlayPauseBtn's flag.
     */
    override fun setPlayBtnState(isPaused: Boolean) {
        playPauseBtn.setImageResource(if (isPaused) playResource else pauseResource)
    }

    /**
     * The play button stays hidden during the skipping overlay or when the controller says the
     * content cannot be paused, whatever the caller asks.
     */
    override fun setPlayBtnVisibility(canShow: Boolean) {
        val show =
            canShow && !isSkippingOverlayVisible() && mediaPlaybackController.isContentPausable()
        setViewVisibilityAnimated(playPauseBtn, show)
    }

    override fun setRewindBtnVisibility(canShow: Boolean) {
        setViewVisibilityAnimated(rewindBtn, canShow)
    }

    /**
     * Removing the listener while hidden keeps drags on a hidden bar from driving the controller.
     */
    override fun setSeekBarVisibility(isVisible: Boolean) {
        if (isVisible) {
            seekControlsHolder.visibility = VISIBLE
            seekBar.setOnSeekBarChangeListener(seekBarChangeListener)
        } else {
            seekControlsHolder.visibility = GONE
            seekBar.setOnSeekBarChangeListener(null)
        }
    }

    /**
     * mutate() gives this bar its own copy of the thumb drawable, so the alpha change does not
     * spread to other views sharing the same drawable state. Focus follows thumb visibility.
     */
    override fun setSeekThumbVisibility(isVisible: Boolean) {
        val alpha = if (isVisible) 255 else 0
        val thumb = seekBar.thumb?.mutate()
        thumb?.alpha = alpha
        seekBar.isFocusable = isVisible
    }

    override fun setLivePlaybackBtnVisibility(isVisible: Boolean) {
        // Method intentionally left empty.
    }

    override fun setSkipBtnVisibility(isVisible: Boolean) {
        uiHandler.post {
            skipBtn.visibility = if (isSkipEnabled()) VISIBLE else GONE
        }
    }

    // Skipping is not supported by this view, so the skip button stays hidden.
    private fun isSkipEnabled(): Boolean = false

    /**
     * Each time the overlay becomes visible, the blackout check runs again so the enabled state of
     * the controls is current.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            updateSeekBarAndButtonState()
        }
    }

    override fun setupRecordBtn(contentData: ContentData?) {
        contentData?.let {
            recordButtonPresenter?.bindView(recordButton, it, 4, null)
        }
    }

    /**
     * Hides the seek bar (detaching its listener), header and play button. Only the button for the
     * active direction stays visible, which is the state isSkippingOverlayVisible detects.
     */
    fun showSkippingOverlay(isRewind: Boolean) {
        setSeekBarVisibility(false)
        playBackHeaderView.visibility = GONE
        playPauseBtn.visibility = INVISIBLE
        forwardBtn.visibility = if (isRewind) INVISIBLE else VISIBLE
        rewindBtn.visibility = if (isRewind) VISIBLE else INVISIBLE
    }

    /**
     * Restores the seek bar listener and header. Each transport button's visibility is taken from
     * the caller.
     */
    fun hideSkippingOverlay(playVisible: Boolean, rewindVisible: Boolean, forwardVisible: Boolean) {
        setSeekBarVisibility(true)
        playBackHeaderView.visibility = VISIBLE
        playPauseBtn.visibility = if (playVisible) VISIBLE else INVISIBLE
        forwardBtn.visibility = if (forwardVisible) VISIBLE else INVISIBLE
        rewindBtn.visibility = if (rewindVisible) VISIBLE else INVISIBLE
    }

    /**
     * Live and recorded playback describe the current program, and other playback describes the
     * current item. The same object then feeds the header text and the logo loader, and it may be
     * null.
     */
    override fun updateMediaInfo() {
        val mediaSessionMgr = MediaSessionManager.getInstance()
        val mobiPlaybackSessionModel = mediaSessionMgr.currentPlaybackSessionModel
        val currentProgram = mobiPlaybackSessionModel?.currentPlayingProgram
        val dataToLoad = if (mediaPlaybackController.isLive() || mediaPlaybackController.isRecording()) {
            updateMetadataViews(
                currentProgram,
                headerTextView1,
                headerTextView2
            )
            currentProgram
        } else {
            val currentItem = mobiPlaybackSessionModel?.currentPlayingItem
            updateMetadataViews(
                currentItem,
                headerTextView1,
                headerTextView2
            )
            currentItem
        }
        headerThumb.let { NetworkLogoBinder.loadNetworkOrChannelLogoFor(dataToLoad, it) }
    }

    /**
     * A blacked-out program disables all transport controls and the seek bar. With no session, the
     * value defaults to false and everything is enabled.
     */
    fun updateSeekBarAndButtonState() {
        val disabled =
            MediaSessionManager.getInstance().mobiMediaSession?.isProgramBlackedOut ?: false
        playPauseBtn.isEnabled = !disabled
        seekBar.isEnabled = !disabled
        forwardBtn.isEnabled = !disabled
        rewindBtn.isEnabled = !disabled
    }

    /**
     * The label reads progress back from the bar after assignment, so it reflects any clamping the
     * SeekBar applies to 0..max.
     */
    override fun updateSeekBarProgress(progress: Int) {
        seekBar.progress = progress
        seekbarCurrentText.text = TimeUtils.formatTime(seekBar.progress)
    }

    /**
     * Sets the range that seekTo and seekToPosition clamp against.
     */
    override fun updateSeekRange(startPosMs: Long, endPosMs: Long) {
        AppLogger.getLog().v(
            TAG,
            "set seek range from {} to {}",
            startPosMs,
            endPosMs
        )
        seekBar.setRangeProgress(startPosMs.toInt(), endPosMs.toInt())
    }

    /**
     * The primary line comes from AppUtils. When voice-over is off, its content description is set
     * to the refType/id pair.
     */
    private fun updateMetadataViews(
        contentData: ContentData?,
        primary: TextView?,
        secondary: TextView?
    ) {
        val primaryData = AppUtils.getFormattedPrimaryData(contentData)
        primary?.text = primaryData
        if (!AppManager.getModels().voiceOver.isEnabled) {
            primary?.contentDescription = "${contentData?.refType}/${contentData?.id}"
        }

        // Movies show the year. Other content shows season and episode followed by the title.
        val line2 = if (ContentData.ContentType.MOVIE == contentData?.contentType) MetadataFormatter.formatContentData(contentData, "{year}") else
            MetadataFormatter.formatContentData(contentData, "{season_and_episode} - {title}")

        // When the second line equals the primary line, ignoring case, the secondary view is left
        // unchanged. Invalid formatted text clears it.
        if (!primaryData.equals(line2, true)) {
            secondary?.text = if (StringUtils.isValid(line2)) line2 else ""
        }

        updateRatingViews(contentData)
        updateSeekBarAndButtonState()
    }

    /**
     * The rating label is always shown. The quality badge appears only when the aspect-ratio token
     * is exactly "16x9".
     */
    private fun updateRatingViews(contentData: ContentData?) {
        val prating = TokenTranslationMaps.formatContentData("parental_guidance_rating", contentData)
        val aspectRatio = TokenTranslationMaps.formatContentData("media_aspect_ratio", contentData)
        parentalRating.visibility = VISIBLE
        parentalRating.text = prating
        mediaQuality.visibility =
            if ("16x9" == aspectRatio) VISIBLE else GONE
    }

    /**
     * Implemented by the host. Hide scheduling brackets each seek-bar drag, cancelled on touch
     * start and rescheduled on release.
     */
    interface PlaybackControlsListener {
        fun onBackPressed(): Boolean
        fun onDetailsBtnPressed()
        fun scheduleHideControlTask()
        fun cancelHideControlTask()
    }

    private val pauseResource
        get() = R.drawable.playback_btn_pause

    private val playResource
        get() = R.drawable.playback_control_btn_play
}
