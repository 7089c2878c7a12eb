/*
 * Lets a caller hand Fresco a controller listener that overrides only the callbacks it needs, such
 * as onFinalImageSet or onFailure, because every callback here defaults to an empty body.
 */
package app.content.catalog;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.ControllerListener;

/**
 * A Fresco controller listener whose callbacks do nothing unless overridden.
 */
public interface ImageLoadListener extends ControllerListener<Object> {

    /**
     * Empty like the other five defaults, so an implementation with no overrides at all ignores
     * every event.
     */
    @Override
    default void onSubmit(String id, Object callerContext) {
    }

    @Override
    default void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
    }

    @Override
    default void onIntermediateImageSet(String id, Object imageInfo) {
    }

    @Override
    default void onIntermediateImageFailed(String id, Throwable throwable) {
    }

    @Override
    default void onFailure(String id, Throwable throwable) {
    }

    @Override
    default void onRelease(String id) {
    }
}
