/*
 * Compact inline playback bar that inflates inline_controls, binds only the seek bar and an
 * equalizer image, and runs a frame animation on that image between the start and stop calls.
 */
package com.symerex.client.connect.mobile.playback

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.windstream.tv.platform.R

class InlinePlaybackControlsView: MobilePlaybackControlsView {

    var mEqualizerAnimation: AnimationDrawable? = null
    lateinit var equalizerView: ImageView
    override val isThumbnailOn: Boolean
        get() = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.inline_controls, this)
        seekBar = findViewById(R.id.playback_seekbar)
        equalizerView = findViewById(R.id.equalizer_image_view)
    }

    fun startEqualizerAnimation() {
        equalizerView.visibility = View.VISIBLE
        equalizerView.setBackgroundResource(R.drawable.equalizer)
        // The cast throws if the equalizer drawable is not an AnimationDrawable; the reference is
        // kept so that stopEqualizerAnimation can halt it.
        mEqualizerAnimation = equalizerView.background as AnimationDrawable
        mEqualizerAnimation?.start()
    }

    /**
     * Works with or without a prior start: stopping is skipped when no animation is held, and the
     * background is cleared either way.
     */
    fun stopEqualizerAnimation() {
        if (mEqualizerAnimation != null) {
            mEqualizerAnimation?.stop()
            mEqualizerAnimation = null
        }
        equalizerView.background = null
    }
}
