/*
 * Defines string constants for an accessibility override property, plus a View helper that
 * announces focus to accessibility services.
 */
@file:JvmName("AccessibilityKt")

package app.content.catalog

import android.view.View

const val ACCESSIBILITY_OVERRIDE_PROPERTY = "debug.symerex.accessibility"
const val ACCESSIBILITY_DISABLE = "DISABLE"
const val ACCESSIBILITY_TALKBACK_KEY = "talkback"


/**
 * Post queues the event on the view's UI thread, so it is sent after work already queued there.
 */
fun View.requestAccessibilityFocus() = post { sendAccessibilityEvent(android.view
        .accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED)
}
