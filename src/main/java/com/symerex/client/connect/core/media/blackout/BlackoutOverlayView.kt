package com.symerex.client.connect.core.media.blackout

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Covers the video while a blackout is in force: the blackout message ([Blackout.Type.TEXT]) or
 * the blackout image at the given URL ([Blackout.Type.IMAGE]) on black.
 */
class BlackoutOverlayView(val type: Blackout.Type, val argument: String, context: Context) : FrameLayout(context) {

    init {
        setBackgroundColor(Color.BLACK)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
        if (type == Blackout.Type.IMAGE && argument.isNotEmpty() && Fresco.hasBeenInitialized()) {
            addView(SimpleDraweeView(context).apply { setImageURI(Uri.parse(argument)) }, params)
        } else {
            addView(TextView(context).apply {
                text = argument
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
            }, params)
        }
    }

    /**
     * Fits the message to where the overlay shows: small in a secondary (non-main) session's
     * window, larger on a TV screen.
     */
    fun initView(isSecondarySession: Boolean, isTvDevice: Boolean) {
        val size = when {
            isSecondarySession -> 12f
            isTvDevice -> 24f
            else -> 16f
        }
        (getChildAt(0) as? TextView)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }
}
