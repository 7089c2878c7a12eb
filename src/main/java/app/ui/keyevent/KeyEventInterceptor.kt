package app.ui.keyevent

import android.view.KeyEvent

/**
 * This interface is to be used to hook into the TV's key event cycle.
 *
 * This interface should be used to listen to key events in order to trigger a specific behavior.
 *
 * @see KeyEvent
 */
interface KeyEventInterceptor {
    /**
     * Events are nullable, so every implementation must cope with a null KeyEvent.
     */
    fun dispatchKeyEvent(event: KeyEvent?): Boolean

    fun onKeyDown(keyCode: Int,
                  event: KeyEvent?): Boolean

    fun onKeyUp(keyCode: Int,
                event: KeyEvent?): Boolean
}
