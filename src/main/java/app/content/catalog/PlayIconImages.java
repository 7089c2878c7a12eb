/*
 * Sends play-icon and play-button updates for image views to one static delegate, set through
 * injectInstance. Each method does nothing while the delegate or the view is null.
 */
package app.content.catalog;

import android.view.View;
import android.widget.ImageView;

import com.symerex.client.connect.core.datasources.ContentData;

import app.media.PlayableContent;

import java.util.List;

/**
 * This class gives the ability to update our play icon images.
 *
 * This class, if given a delegate, will update the play icon image. Without a delegate nothing
 * is updated.
 */
public class PlayIconImages {

    public static PlayIconCallback delegate;

    public static void injectInstance(PlayIconCallback instance) {
        delegate = instance;
    }

    public static void updatePlayIconImage(ImageView imageView, ContentData contentData) {
        // contentData is dereferenced only after the view and delegate checks pass, so it must be
        // non-null at that point. Shared-ref search hits are left unchanged.
        if (imageView != null && delegate != null && (contentData.getType() != ContentData.Type.SHARED_REF_SEARCH_HIT)) {
            // Content with nothing playable hides the icon. Otherwise the delegate styles the icon
            // from the content's SKUs before it is made visible.
            if (!PlayableContent.hasPlayableContent(contentData)) {
                imageView.setVisibility(View.GONE);
            } else {
                applyPlayIcon(imageView, contentData.getSkuIds());
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void applyPlayIcon(ImageView imageView, List<String> skuIds) {
        if (imageView != null && delegate != null) {
            delegate.updatePlayIconImage(imageView, skuIds);
        }

    }

    public static void updatePlayButtonImage(ImageView imageView, List<String> skuIds) {
        if (imageView != null && delegate != null) {
            // The two-argument overload always passes black as false.
            delegate.updatePlayButtonImage(imageView, skuIds, false);
        }
    }

    public static void updatePlayButtonImage(ImageView imageView, List<String> skuIds, boolean black) {
        if (imageView != null && delegate != null) {
            delegate.updatePlayButtonImage(imageView, skuIds, black);
        }
    }
}
