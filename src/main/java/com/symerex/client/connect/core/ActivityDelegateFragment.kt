package com.symerex.client.connect.core

import android.content.Intent
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import app.alert.Alert2

/**
 * A fragment that fills the whole of a container activity, which hands on its key, search,
 * intent and alert events. Each handler returns whether it consumed the event; by default none is
 * consumed and the activity handles it.
 */
open class ActivityDelegateFragment : Fragment() {

    open fun dispatchKeyEvent(event: KeyEvent): Boolean = false

    open fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = false

    open fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean = false

    open fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = false

    open fun onSearchRequested(): Boolean = false

    open fun handleAlert(alert: Alert2): Boolean = false

    open fun onNewIntent(intent: Intent) {}

    open fun onResumeFragments() {}

    open fun onUserInteraction() {}

    open fun onVisibleBehindCanceled() {}
}
