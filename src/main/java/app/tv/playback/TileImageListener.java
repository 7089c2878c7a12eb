/*
 * Fresco controller listener that fades the tile view out when an image request is submitted. It
 * fades the view back in once the final image is set, or, on failure, after the default marketing
 * image has been put in its place. It reads the view from its TileRotator and the animations from
 * that rotator's controller.
 */
package app.tv.playback;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;

import androidx.annotation.Nullable;

import app.logging.AppLogger;
import app.playback.AppResources;

public class TileImageListener extends BaseControllerListener {
    public final TileRotator rotator;

    public TileImageListener(TileRotator rotator) {
        this.rotator = rotator;
    }

    @Override
    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
        AppLogger.getLog().i(MarketingTileController.TAG, "Marketing tile is loaded successfully");
        rotator.view.startAnimation(rotator.controller.fadeInAnimation);
    }

    /**
     * The default image is set before fading in, so the faded-out view comes back showing it.
     */
    @Override
    public void onFailure(String id, Throwable throwable) {
        String errorMessage = "Failed to load marketing tile image id:" + id + " with exception : "
                + throwable.getMessage() + " Fallback to default marketing image.";
        AppLogger.getLog().e(MarketingTileController.TAG, errorMessage);
        rotator.view.setImageResource(AppResources.drawable.default_marketing_image);
        rotator.view.startAnimation(rotator.controller.fadeInAnimation);
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        rotator.view.startAnimation(rotator.controller.fadeOutAnimation);
    }
}
