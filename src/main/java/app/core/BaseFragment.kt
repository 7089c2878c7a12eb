/*
 * Gives fragments empty hooks for alerts, key events, intents and other activity callbacks, so
 * subclasses override only what they need. These are plain open methods, not Fragment overrides,
 * so they run only when other code calls them. Each Boolean hook returns false by default.
 */
package app.core

import android.content.Intent
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import app.alert.Alert2 as AbstractAlert

open class BaseFragment : Fragment() {
    open fun handleAlert(alert: AbstractAlert): Boolean {
        return false
    }

    open fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return false
    }

    open fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    open fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    open fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    open fun onNewIntent(intent: Intent) {
    }

    open fun onResumeFragments() {
    }

    open fun onSearchRequested(): Boolean {
        return false
    }

    open fun onUserInteraction() {
    }

    open fun onVisibleBehindCanceled() {
    }
}
