package app.scroll

import android.view.View

/**
 * Scales a view to the given factor while it has focus.
 */
class FocusScaleListener(val scale: Float): View.OnFocusChangeListener {

    /**
     * Losing focus resets the view to 1.0, not to any scale it had before focus.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            v.scaleX = scale
            v.scaleY = scale
        } else {
            v.scaleX = 1.0f
            v.scaleY = 1.0f
        }
    }
}
