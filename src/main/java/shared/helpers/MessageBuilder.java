package shared.helpers;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.symerex.client.connect.core.AppManager;

/**
 * Help for screens that speak their messages to an accessibility service.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    /**
     * Whether a spoken-feedback service (touch exploration) is on, so screens announce their
     * titles and move focus for it.
     */
    public static boolean isAccessibilityEnabled() {
        AccessibilityManager manager = (AccessibilityManager) AppManager.getContext()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * Whether row headers take focus, so that a spoken-feedback service can read them; that is
     * while such a service is on.
     */
    public static boolean isHeaderFocusEnabled() {
        return isAccessibilityEnabled();
    }

    /**
     * Whether menus must stay up instead of hiding on their own: true while spoken feedback is on,
     * since its user needs time to hear and move through them.
     */
    public static boolean isAutohideSuppressed() {
        return isAccessibilityEnabled();
    }
}
