/*
 * Replaces a view's layout text with the client dictionary's string for the same resource id, when
 * the layout gives that text as a resource.
 */
package com.symerex.client.connect.core.ui;

import android.util.AttributeSet;
import android.widget.TextView;

import app.dictionary.ClientDictionary;

/** Sets a view's android:text resource through the client dictionary. */
final class Localizer {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private Localizer() {
    }

    static void localizeText(TextView view, AttributeSet attrs) {
        int resId = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        // A literal text or null attrs gives 0 and leaves the view as inflated. The layout editor
        // preview also skips the dictionary.
        if (resId != 0 && !view.isInEditMode()) {
            view.setText(ClientDictionary.getInstance().getString(resId));
        }
    }
}
