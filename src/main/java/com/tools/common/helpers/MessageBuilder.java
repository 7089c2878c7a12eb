package com.tools.common.helpers;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.symerex.client.connect.core.AppManager;

/**
 * Focus rules of row headers on TV screens.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    /**
     * Row headers take focus only while a spoken-feedback service explores the screen, so it can
     * read each row's title; otherwise focus moves between the rows' items alone.
     */
    public static boolean isHeaderFocusEnabled() {
        AccessibilityManager manager = (AccessibilityManager) AppManager.getContext()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}
