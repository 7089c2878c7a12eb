/*
 * Shows a list of offer purchases as cards in a RecyclerView. It keeps the caller's list by
 * reference and does not copy it, so changes made to that list appear after a notify. Each bind
 * fills in the price line, description, notice tag and purchase button, then loads the thumbnail.
 * A tap on the thumbnail or the description area logs a selection to both analytics loggers, then
 * passes the offer to the OffersView listener.
 */
package app.shop.details;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent;
import com.windstream.tv.platform.R;

import analytics.tracking.AnalyticsTracker;
import app.logging.AppLogger;
import app.datasource.ContentDataMapper;
import app.util.StringUtils;
import app.vending.offer.OfferPurchase;
import app.vending.offers.OfferDetails;
import app.pricing.OffersView;
import app.content.catalog.ImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * An adapter to wrap a list of offers to be used with a RecyclerView
 */

public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.OfferViewHolder> {

    public final Activity activity;
    public final OffersView listener;
    /**
     * TabsPagerAdapter clears and refills this same list in place and then notifies, so the list
     * must not be swapped for another one.
     */
    public final List<OfferPurchase> offers;

    public OfferListAdapter(Activity activity, OffersView listener, @androidx.annotation.NonNull final List<OfferPurchase> offers) {
        this.activity = activity;
        this.offers = offers;
        this.listener = listener;
    }

    private void bindOffer(final OfferViewHolder viewHolder, @androidx.annotation.NonNull final OfferPurchase offer) {
        OfferDetails offerDetails = offer.getOfferDetails();

        // Only entries 0 and 2 are used, as duration and price, so the metadata list must have at
        // least three entries or get throws.
        List<String> metadata = ContentDataMapper.fromOffer(offer).formatMetadata();
        String durationText = metadata.get(0);
        String priceText = metadata.get(2);

        // The separator appears only when both parts are valid: "2 hours" and "$4.99" give "2
        // hours | $4.99". If either part is not valid, the two are joined with no separator.
        boolean shouldDividerBeVisible = (StringUtils.isValid(durationText) && StringUtils.isValid(priceText));
        String metadataDivider = shouldDividerBeVisible ? " | " : "";

        String valueText = durationText + metadataDivider + priceText;
        viewHolder.priceText.setText(valueText);
        // The price row is hidden only when the joined text is empty.
        viewHolder.priceText.setVisibility(valueText.isEmpty()? View.GONE : View.VISIBLE);

        viewHolder.descriptionText.setText(offerDetails.getDescription());
        viewHolder.overlayTag.setVisibility(offerDetails.hasBeenGivenNotice() ? View.VISIBLE : View.GONE);
        ShopActions.bindPurchaseButton(activity, offer, viewHolder.purchaseButton);
        // This must run after bindPurchaseButton because it copies that button's visibility. A
        // hidden button makes the divider INVISIBLE, which keeps its space in the layout, not
        // GONE.
        viewHolder.dividerImage.setVisibility(viewHolder.purchaseButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);

        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so it reflects moves made since
                // binding. It can be NO_POSITION (-1) while the item is being removed.
                logOfferSelection(viewHolder.getAdapterPosition(), offer);
                listener.onDescriptionButtonClicked(offer);
            }
        });
        viewHolder.descriptionArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOfferSelection(viewHolder.getAdapterPosition(), offer);
                listener.onDescriptionButtonClicked(offer);
            }
        });
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    @Override
    public void onBindViewHolder(OfferViewHolder holder, int position) {
        // Guards against a position past the end of the shared list. In that case the holder keeps
        // whatever it showed before.
        if (offers.size() <= position) {
            return;
        }

        OfferPurchase offer = offers.get(position);
        bindOffer(holder, offer);
        loadThumbnail(holder.thumbnail, offer.getOfferDetails().getThumbnailId());
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout params on the cell's XML root are not applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_shop_cell, null);
        return new OfferViewHolder(view);
    }

    private void logOfferSelection(int position, OfferPurchase offer) {
        // Only the position is filled in, once as an int and once as a string; every other
        // navigation field is empty or null.
        AnalyticsTracker.fillNavigationInfo(
                        "", "", position, "", "",
                        null, "", "", "", "", String.valueOf(position), "");
        AnalyticsTracker.fillOfferInfo(Collections.singletonList(offer.getOfferDetails()));
        AnalyticsTracker.logDetailPageSelectedEvent();

        // Resets the shared navigation info before setting the index, so fields from earlier
        // events are not carried into this one.
        AppLogger.getLog().getNavigationInfo().resetNavigationInfo();
        AppLogger.getLog().getNavigationInfo().SelectedIndex = String.valueOf(position);
        AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());

    }

    private void loadThumbnail(ImageView imageView, String thumbnailId) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int width = layoutParams.width;
        // A size of zero or less, such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), is replaced by
        // the configured tile size. This way the loader always gets concrete pixel dimensions.
        if (width <= 0) {
            width = activity.getResources().getInteger(R.integer.shop_tile_width);
        }

        int height = layoutParams.height;
        if (height <= 0) {
            height = activity.getResources().getInteger(R.integer.shop_tile_height);
        }

        new ImageLoader.Builder(imageView)
                .source(thumbnailId, "PNG")
                .size(width, height)
                .load();
    }

    /**
     * Looks up each cell view once, at creation, so binding does not repeat findViewById.
     */
    public class OfferViewHolder extends RecyclerView.ViewHolder {

        public final TextView priceText;
        public final TextView descriptionText;
        public final TextView purchaseButton;
        public final ImageView thumbnail;
        public final ImageView dividerImage;
        public final ViewGroup descriptionArea;
        public final TextView overlayTag;

        public OfferViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.shop_package_image);
            priceText = itemView.findViewById(R.id.shop_package_price);
            descriptionText = itemView.findViewById(R.id.shop_package_description);
            descriptionArea = itemView.findViewById(R.id.shop_package_description_area);
            dividerImage = itemView.findViewById(R.id.shop_package_description_divider);
            purchaseButton = itemView.findViewById(R.id.shop_package_purchase_btn);
            overlayTag = itemView.findViewById(R.id.overlay_tag);
        }
    }

}
