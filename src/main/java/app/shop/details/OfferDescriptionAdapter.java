package app.shop.details;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.content.catalog.ImageLoader;
import app.datasource.ContentDataMapper;
import app.datasource2.DecoratorChain;
import app.ui.module.BaseItemAdapter;
import app.util.StringUtils;
import app.vending.offers.OfferDetails;

import com.symerex.client.connect.core.AppManager;
import com.windstream.tv.platform.R;

import common.text.builder.support.MessageBuilder;

import java.util.List;

public abstract class OfferDescriptionAdapter<VH extends OfferDetailsViewHolder> extends BaseItemAdapter<OfferActionSheet, VH> {

    public static final int DESCRIPTION_MAX_LINES_MOBILE = 3;
    public static final int DESCRIPTION_MAX_LINES_TABLET = 4;

    @Override
    public void bind(OfferActionSheet item, VH holder,  Activity activity, DecoratorChain chain) {

        List<String> metaData = ContentDataMapper.fromOffer(item.getOffer()).formatMetadata();

        // Bind all the metadata line items to a single text view. Only if valid.
        bindMetadata(holder.metadataText, metaData);

        // Since we are binding the thumbnail here, we need to only call on tablets as
        // we provide a header banner
        if ( AppManager.isTablet() ) {
            bindThumbnailAndAction(activity, item, holder.thumbView, holder.actionButton);
        }

        // Binds description to the view and handles truncation and managing the state of the button.
        CharSequence description = item.getOffer().getOfferDetails().getDescription();
        if ( !TextUtils.equals(holder.descriptionView.getText(), description) ) {
            holder.isExpanded = false;
        }
        holder.descriptionView.setText(description);

        // collapse or expand description and offer package
        if ( holder.isExpanded ) {
            applyExpandedState(holder, true);
        } else {
            // The line count is only known after layout, so the truncation check waits for a
            // global layout pass. laidOut limits the check to the first pass, and later passes do
            // nothing.
            applyExpandedState(holder, true);
            holder.expandButton.setOnClickListener(null);
            holder.descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                boolean laidOut = false;
                @Override
                public void onGlobalLayout() {
                    // The check is strictly greater than the limit, so text of exactly 3 lines on
                    // mobile or 4 on tablet is neither truncated nor given an expand action.
                    if (!laidOut && holder.descriptionView.getLineCount() > getMaxLines()) {
                        // Collapse the description.
                        applyExpandedState(holder, false);
                        // Expand the description when clicked.
                        holder.expandButton.setOnClickListener(v -> {
                            // User has expanded it, remember the description state.
                            applyExpandedState(holder, true);
                            // The flag is kept on the holder, so a rebind takes the expanded
                            // branch above and skips the layout check.
                            holder.isExpanded = true;
                        });
                    }
                    laidOut = true;
                }
            });
        }

        // Set the unsubscribe state based on the offer state
        bindOfferState(activity, holder, item.getOffer());
    }

    /*
    Configure the visibility of the unsubscribe button and section based on the offer state.
     */
    private void bindOfferState(final Activity activity, VH holder, PromotedOffer offer) {

        // The offer counts as unsubscribable only when it is in trial or purchased and also has an
        // external link.
        boolean isUnsubscribable = (offer.isInTrial() || offer.isPurchased()) && OfferActionSheet.hasExternalLink(offer);

        if ( isUnsubscribable ) {
            holder.unsubscribeButton.setVisibility(View.VISIBLE);

            // Expose the unsubscribe in home block
            setViewVisible(holder.unsubscribeSection, true);

            ShopActions.bindPurchaseButton(activity, offer, holder.unsubscribeButton);
        } else {
            holder.unsubscribeButton.setVisibility(View.GONE);
            setViewVisible(holder.unsubscribeSection, false);
        }
    }

    private void setViewVisible(View view, boolean visible) {
        if ( view != null ) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    /*
    Joins the first and third metadata items, separated by a pipe when both are valid.
     */
    private void bindMetadata(TextView textView, List<String> metaData) {

        // metaData must hold at least three entries. Only indexes 0 and 2 are shown, and index 1
        // is skipped.
        String metaDataText1 = metaData.get(0);

        // If we have valid strings for the metadata lines, include the pipe character separator.
        String metaDataText2 = metaData.get(2);

        // For example, "HD" and "12 channels" give "HD | 12 channels". When either one is not
        // valid, no pipe is added.
        boolean includePipeSeparator = StringUtils.isValid(metaDataText1) && StringUtils.isValid(metaDataText2);

        String displayText = MessageBuilder.newBuilder(metaDataText1)
                .append(includePipeSeparator ? " | " : "")
                .append(metaDataText2)
                .toString();

        textView.setText(displayText);

        // The text view is hidden when nothing is left to show.
        if ( displayText.isEmpty() ) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }

    }

    private void applyExpandedState(OfferDetailsViewHolder holder, boolean enableExpandedState) {

        holder.expandButton.setVisibility(enableExpandedState ? View.GONE : View.VISIBLE);

        // Integer.MAX_VALUE lifts the line cap when the text is expanded.
        holder.descriptionView.setMaxLines(enableExpandedState ? Integer.MAX_VALUE : getMaxLines());
    }

    /*
    Binds the thumbnail image and the action button.
    Also used by the details activity on mobile.
     */
    public void bindThumbnailAndAction(Activity activity, final OfferActionSheet item, ImageView imageView, final Button actionButton) {

        final PromotedOffer taggedOffer = item.getOffer();
        OfferDetails details = taggedOffer.getOfferDetails();

        /*
        Use the thumbnail size that has been set on the imageview, otherwise use our generic size.
         */
        int customWidth = imageView.getLayoutParams().width;
        // A width greater than 0 is an explicit pixel size. MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) fall back to the shop tile resource size.
        int width = customWidth > 0 ? customWidth : activity.getResources().getInteger(R.integer.shop_tile_width);

        int customHeight = imageView.getLayoutParams().height;
        int height = customHeight > 0 ? customHeight : activity.getResources().getInteger(R.integer.shop_tile_height);

        new ImageLoader.Builder(imageView)
                .source(details.getThumbnailId(), details.getThumbnailFormats())
                .size(width, height)
                .load();

        // A purchase or trial without a selected option still gets the purchase button.
        final boolean isAlreadyPurchased = (taggedOffer.isInTrial() || taggedOffer.isPurchased()) && StringUtils.isValid(item.getSelectedOption());

        if ( isAlreadyPurchased ) {
            // show the option the offer was activated with
            actionButton.setText(item.getSelectedOption());
            actionButton.setOnClickListener(v -> {
                // Clicking re-runs the option the offer was activated with.
                item.handleOption(activity, taggedOffer, item.getSelectedOption());
            });

        } else {
            ShopActions.bindPurchaseButton(activity, taggedOffer, actionButton);
        }


    }

    private int getMaxLines() {
        return AppManager.isTablet() ? DESCRIPTION_MAX_LINES_TABLET : DESCRIPTION_MAX_LINES_MOBILE;
    }
}
