// Bridge for ExoPlayer 2.9's text.CaptionStyleCompat, which 2.14.2 keeps in the ui module: hands
// the caption style on to com.google.android.exoplayer2.ui.CaptionStyleCompat.
package com.google.android.exoplayer2.text;

import android.view.accessibility.CaptioningManager;

public final class CaptionStyleCompat {

    private CaptionStyleCompat() {
    }

    public static com.google.android.exoplayer2.ui.CaptionStyleCompat createFromCaptionStyle(
            CaptioningManager.CaptionStyle captionStyle) {
        return com.google.android.exoplayer2.ui.CaptionStyleCompat.createFromCaptionStyle(captionStyle);
    }
}
