package com.symerex.client.connect.core.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

/**
 * Helpers for the app's custom views.
 */
public final class UiUtils {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private UiUtils() {
    }

    /** The string resource id of the view's android:text attribute, or -1 when it has none. */
    public static int getTextResourceFromAttributeSet(AttributeSet attrs) {
        return attrs == null ? -1 : attrs.getAttributeResourceValue(ANDROID_NS, "text", -1);
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
