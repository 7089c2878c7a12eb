package app.ui.keyevent

import android.view.KeyEvent

/**
 * A [KeyEventInterceptor] with all methods implemented to a default value.
 *
 * This class should be used as base class for implementing specific key events.
 */
open class DefaultKeyEventInterceptor : KeyEventInterceptor {
    /**
     * Every method returns false, which reports the event as not consumed, so a subclass overrides
     * only the keys it handles.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int,
                           event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyUp(keyCode: Int,
                         event: KeyEvent?): Boolean {
        return false
    }
}
