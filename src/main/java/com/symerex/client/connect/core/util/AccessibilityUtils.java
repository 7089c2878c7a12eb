package com.symerex.client.connect.core.util;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Helpers for screen readers.
 */
public final class AccessibilityUtils {

    private AccessibilityUtils() {
    }

    /** Moves the screen reader's focus to the view, so it is read next. */
    public static void requestAccessibilityFocus(View view) {
        view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
