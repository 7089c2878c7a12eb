/*
 * Provides a LinearLayout that only inflates a fixed layout into itself. Its companion creates one
 * for a given container, records it in a static slot and adds it at full width with wrapped
 * height.
 */
package com.symerex.client.connect.core.trickery

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import com.symerex.client.connect.core.R

class ReleaseOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Holds only the overlay from the latest injectInto call until replaced or cleared with
         * setInstance(null).
         */
        private var instance: ReleaseOverlay? = null
        fun getInstance(): ReleaseOverlay? {
            return instance
        }

        fun setInstance(instance: ReleaseOverlay?) {
            ReleaseOverlay.instance = instance
        }

        fun injectInto(container: ViewGroup) {
            val releaseOverlay = ReleaseOverlay(container.context)
            setInstance(releaseOverlay)
            container.addView(releaseOverlay, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    init {
        // Using this as root attaches the inflated children directly to the overlay.
        LayoutInflater.from(context).inflate(R.layout.release_overlay_layout, this)
    }
}
