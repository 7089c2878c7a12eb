package com.symerex.client.connect.core.media.blackout

import android.content.Context
import android.graphics.Color
import android.net.Uri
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
}
