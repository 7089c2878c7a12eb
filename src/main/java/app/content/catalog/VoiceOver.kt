package app.content.catalog

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemProperties
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

/**
 * Speaks messages through the accessibility service that is on (TalkBack on phones, VoiceView on
 * Fire TV). The debug property [ACCESSIBILITY_OVERRIDE_PROPERTY] can turn it off
 * ([ACCESSIBILITY_DISABLE]) or on as if TalkBack ran ([ACCESSIBILITY_TALKBACK_KEY]).
 */
class VoiceOver(context: Context) {

    private val context: Context = context.applicationContext ?: context
    private val handler = Handler(Looper.getMainLooper())

    private val accessibilityManager: AccessibilityManager?
        get() = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

    private val override: String
        get() = SystemProperties.get(ACCESSIBILITY_OVERRIDE_PROPERTY, "")

    /** Whether a spoken-feedback service is on, so screens speak and wait before moving focus. */
    val isEnabled: Boolean
        get() {
            val override = override
            if (override.equals(ACCESSIBILITY_DISABLE, ignoreCase = true)) return false
            if (override.equals(ACCESSIBILITY_TALKBACK_KEY, ignoreCase = true)) return true
            val manager = accessibilityManager ?: return false
            return manager.isEnabled && manager.isTouchExplorationEnabled
        }

    /** Whether the spoken-feedback service that is on is TalkBack. */
    val isTalkBackEnabled: Boolean
        get() {
            val override = override
            if (override.equals(ACCESSIBILITY_DISABLE, ignoreCase = true)) return false
            if (override.equals(ACCESSIBILITY_TALKBACK_KEY, ignoreCase = true)) return true
            val manager = accessibilityManager ?: return false
            if (!manager.isEnabled) return false
            return manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
                .any { it.id?.contains(ACCESSIBILITY_TALKBACK_KEY, ignoreCase = true) == true }
        }

    /** Speaks [text] now; nothing happens when voice over is off or the text is empty. */
    fun announce(text: CharSequence?) {
        if (text.isNullOrEmpty() || !isEnabled) return
        val manager = accessibilityManager ?: return
        if (!manager.isEnabled) return
        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
        event.className = javaClass.name
        event.packageName = context.packageName
        event.text.add(text)
        manager.sendAccessibilityEvent(event)
    }

    /** Speaks [text] after [delayMs] milliseconds, so it is not cut off by the screen's own speech. */
    fun announceWithDelay(text: CharSequence?, delayMs: Long) {
        handler.postDelayed({ announce(text) }, delayMs)
    }
}
