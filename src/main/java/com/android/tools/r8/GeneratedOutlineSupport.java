// Stand-in for the helper class that the R8 shrinker generates for outlined code: only the outlined check that ProfileMenuFragment calls.
package com.android.tools.r8;

import shared.helpers.MessageBuilder;

/**
 * The outlined code that the settings menu calls.
 */
public final class GeneratedOutlineSupport {

    private GeneratedOutlineSupport() {
    }

    /**
     * Whether spoken feedback is on: then the menu's labels take focus so they are read out.
     */
    public static boolean b() {
        return MessageBuilder.isAccessibilityEnabled();
    }
}
