/*
 * Full-screen playback control bar that inflates the playback_controls layout into itself and
 * binds each control view to fields it inherits from MobilePlaybackControlsView. All button taps
 * go through one shared listener, which first calls scheduleHideControlTask and then runs the
 * action for that button. Those fields are only assigned inside initView, so it must run before
 * any of them are used.
 */
package com.symerex.client.connect.mobile.playback

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import app.mobile.playback.controls.PlaybackSkipAnimator
import com.windstream.tv.platform.R

class FullScreenPlaybackControlsView: MobilePlaybackControlsView {
    /**
     * This bar always reports the thumbnail as off, whatever the layout contains.
     */
    override val isThumbnailOn: Boolean
        get() = false

    @JvmOverloads
    constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the inflated views to this view, so the findViewById
        // calls below can find them.
        inflater.inflate(R.layout.playback_controls, this)
        headerTextView1 = findViewById(R.id.playback_txt_title1)
        headerThumb = findViewById(R.id.playback_thumb)
        headerTextView2 = findViewById(R.id.playback_txt_title2)
        parentalRating = findViewById(R.id.parental_rating)
        mediaQuality = findViewById(R.id.media_quality)
        playPauseBtn = findViewById(R.id.playback_btn_playpause)
        forwardBtn = findViewById(R.id.playback_btn_forward)
        rewindBtn = findViewById(R.id.playback_btn_rewind)
        seekbarCurrentText = findViewById(R.id.playback_txt_seekcurrent)
        seekBar = findViewById(R.id.playback_seekbar)
        seekbarTotalText = findViewById(R.id.playback_txt_seektotal)
        seekbarTimeIndicator = findViewById(R.id.playback_txt_seektime)
        skipBtn = findViewById(R.id.playback_btn_skip)
        audioOptionsBtn = findViewById(R.id.playback_btn_audio_options)
        recordButton = findViewById(R.id.playback_btn_record)
        backBtn = findViewById(R.id.back_btn)
        playBackHeaderView = findViewById(R.id.titlebar_container)
        playbackControlsHolder = findViewById(R.id.control_center)
        seekControlsHolder = findViewById(R.id.controls_layout)
        rewindCounter = findViewById(R.id.rewind_counter)
        rewindSymbol = findViewById(R.id.rwd_skip_tap)
        forwardCounter = findViewById(R.id.forward_counter)
        forwardSymbol = findViewById(R.id.ff_skip_tap)
        detailsButton = findViewById<Button>(R.id.playback_btn_details)

        // Every tap calls scheduleHideControlTask before acting; when no controls listener is set,
        // that step is skipped and only the action runs.
        val clickListener = View.OnClickListener { view ->
            playbackControlsListener?.scheduleHideControlTask()
            // A view id not listed here falls through without any action.
            when (view.id) {
                R.id.playback_btn_playpause -> togglePlayPause()
                R.id.playback_btn_forward -> fastForward()
                R.id.playback_btn_rewind -> rewind()
                R.id.playback_btn_skip -> handleSkip()
                R.id.playback_btn_audio_options -> showAudioOptions()
                R.id.back_btn -> handleBackBtn()
                R.id.playback_btn_details -> handleDetailsBtn()
            }
        }

        playPauseBtn.setOnClickListener(clickListener)
        forwardBtn.setOnClickListener(clickListener)
        rewindBtn.setOnClickListener(clickListener)
        skipBtn.setOnClickListener(clickListener)
        audioOptionsBtn.setOnClickListener(clickListener)
        backBtn.setOnClickListener(clickListener)
        detailsButton.setOnClickListener(clickListener)

        // Seek bar changes go to the shared seekBarChangeListener rather than to the click
        // listener.
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener)
        showSkipBtn = false
        // Forward and rewind each get their own animator on their own tap symbol, differing only
        // in the boolean flag passed.
        ffAnimator = PlaybackSkipAnimator(forwardSymbol, false)
        rwdAnimator = PlaybackSkipAnimator(rewindSymbol, true)
    }
}
