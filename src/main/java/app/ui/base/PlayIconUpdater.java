/*
 * Implements both play-image callbacks by delegating to the interface's default methods, with no
 * behavior of its own.
 */
package app.ui.base;

import android.widget.ImageView;

import app.content.catalog.PlayIconCallback;

import java.util.List;

/**
 * Uses the default play icon handling of {@link PlayIconCallback}.
 */
public class PlayIconUpdater implements PlayIconCallback {

    @Override
    public void updatePlayIconImage(ImageView imageView, List<String> imageUrls) {
        PlayIconCallback.super.updatePlayIconImage(imageView, imageUrls);
    }

    @Override
    public void updatePlayButtonImage(ImageView imageView, List<String> imageUrls, boolean readOnly) {
        PlayIconCallback.super.updatePlayButtonImage(imageView, imageUrls, readOnly);
    }
}
