package app.common;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Layout direction of the texts on screen.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    /** Whether the device's language is written right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
