package app.content.catalog;

import android.graphics.Color;
import android.widget.ImageView;

import com.symerex.client.vending.VendingManager;

import java.util.List;

/**
 * Styles the play icon of a tile and the play button of a page after the content's SKUs: a play
 * icon where the user holds one of them, a lock where not.
 */
public interface PlayIconCallback {

    default void updatePlayIconImage(ImageView imageView, List<String> skuIds) {
        imageView.setImageResource(isPurchased(skuIds) ? android.R.drawable.ic_media_play : android.R.drawable.ic_lock_lock);
    }

    /**
     * black draws the icon in black, for light backgrounds; otherwise it keeps its own colour.
     */
    default void updatePlayButtonImage(ImageView imageView, List<String> skuIds, boolean black) {
        updatePlayIconImage(imageView, skuIds);
        if (black) {
            imageView.setColorFilter(Color.BLACK);
        } else {
            imageView.clearColorFilter();
        }
    }

    /** A null list counts as not purchased. */
    static boolean isPurchased(List<String> skuIds) {
        return skuIds != null && VendingManager.getInstance().isPurchasedBySkuIds(skuIds);
    }
}
