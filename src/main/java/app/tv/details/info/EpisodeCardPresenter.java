/*
 * Presents episode tiles on a details screen. The constructor fixes the tile mode, card style and
 * record button through the builder. configureCard hands each card the row item listener before
 * the shared setup runs. onBindViewHolder adds episode-specific binding after the shared bind.
 * Items with no thumbnail, images or reference type are drawn as bare, transparent small tiles,
 * and all others carry their formatted description in the card's tag.
 */
package app.tv.details.info;

import android.content.res.Resources;
import android.graphics.Color;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import androidx.leanback.widget.Presenter;

import app.util.StringUtils;
import app.recording.options.RecordingPresenterFactory;
import app.tv.presenters.CardViewBuilder;
import app.tv.presenters.ContentCardAdapter;
import app.playback.AppResources.CardStyleRes;
import app.playback.AppResources.DimenIds;
import metadata.format.MetadataFormatter;

public class EpisodeCardPresenter extends ContentCardAdapter {

    /**
     * Passed to every card in configureCard, so it must be set through setRowItemEventListener
     * before cards are configured; a card configured earlier keeps whatever value was held at that
     * time.
     */
    public ItemSelectionListener rowItemEventListener;

    public EpisodeCardPresenter(RecordingPresenterFactory recordingPresenterFactory) {
        super(new CardViewBuilder(MODE_EPISODE_TILE)
                .cardViewStyle(CardStyleRes.EpisodeImageCardView)
                .recordButtonPresenter(recordingPresenterFactory)
                .disableUpcomingBadge());
    }

    @Override
    public void configureCard(DraweeCardView cardView) {
        cardView.setRowItemEventListener(this.rowItemEventListener);
        super.configureCard(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object object) {
        // The shared bind runs first, so the calls below come after it and take precedence for any
        // card property both of them set.
        super.onBindViewHolder(viewHolder, object);

        final Resources resources = viewHolder.view.getResources();
        final ContentData contentData = (ContentData)object;

        DraweeCardView cardView = ((DraweeCardView) viewHolder.view);

        SimpleDraweeView image = cardView.getMainImageView();
        GenericDraweeHierarchy hierarchy = image.getHierarchy();

        int placeHolderWidth = resources.getDimensionPixelSize(DimenIds.tv_tile_small_width);
        int placeHolderHeight = resources.getDimensionPixelSize(DimenIds.tv_tile_small_height);

        // The item counts as empty only when all three fields are empty; any one non-empty field
        // is enough to bind a normal tile.
        boolean contentIsEmpty =
                StringUtils.isEmpty(contentData.getThumbnailId())
                && StringUtils.isEmpty(contentData.getImages())
                && StringUtils.isEmpty(contentData.getRefType());

        // An empty item becomes a card of type 1 sized to the small tile dimensions, with
        // transparent card and image backgrounds and no placeholder image.
        if (contentIsEmpty) {
            cardView.setCardType(1);
            cardView.setBackgroundColor(Color.TRANSPARENT);
            cardView.setMainImageDimensions(placeHolderWidth, placeHolderHeight);
            cardView.hideUnselectedInfoArea(false);
            image.setBackgroundColor(Color.TRANSPARENT);
            hierarchy.setPlaceholderImage(null);
        } else {
            // The tag carries the item's description, rendered through the "{description}"
            // template of the metadata formatter.
            cardView.setTag(MetadataFormatter.formatContentData(contentData, "{description}"));
        }
    }

    /**
     * Sets the ItemSelectionListener that is handed to each card view.
     */
    public void setRowItemEventListener(ItemSelectionListener listener) {
        rowItemEventListener = listener;
    }
}
