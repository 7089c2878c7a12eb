package app.shop.details;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.datasource2.DecoratorChain;
import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;
import app.ui.module.BaseItemAdapter;

import com.symerex.client.connect.core.AppManager;
import com.windstream.tv.platform.R;

import app.support.outline.shared.MessageBuilder;

import java.util.List;

/**
 * Adapter that shows a summary of an offer.
 *
 * <p>Shows a summary list of what's included in this offer.  We separate the
 * product list into relevant offer types and show counts of each type. The
 * list can change orientation based on the interaction model for the device.
 */
public class OfferSummaryAdapter extends BaseItemAdapter<List<OfferSummary>, OfferSummaryAdapter.SummaryViewHolder> {

    /**
     * Rebuilds every child on each bind, so rebinding a recycled holder never duplicates items. An
     * empty list leaves the row with no children and a weight sum of 0.
     */
    @Override
    public void bind(List<OfferSummary> item, SummaryViewHolder holder, final Activity activity, DecoratorChain chain) {

        LinearLayout rootLayout = (LinearLayout) holder.itemView;

        // Rebuild the summary elements of the Offer Details: a list of
        // channels/shows/movies/clips with the respective counts.
        rootLayout.removeAllViewsInLayout();

        // Even weight distribution between the summary items.
        rootLayout.setWeightSum(item.size());

        // Horizontal on tablets, vertical otherwise.
        rootLayout.setOrientation(AppManager.isTablet() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

        for ( final OfferSummary summary : item) {

            // Inflating against rootLayout without attaching gives the item LinearLayout params,
            // which the mobile width change below reads. The item is added by hand at the end of
            // the loop.
            View itemView = LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.activity_details_offer_summary_item, rootLayout, false);

            TextView summaryItemTitle = itemView.findViewById(R.id.summary_item_title);
            // The count is passed as the format argument of the type's string.
            summaryItemTitle.setText(activity.getString(getSummaryTextResId(summary), summary.getSize()));

            // Hide summary blocks that are not relevant to this offer
            if ( summary.getSize() == 0 ) {
                // A hidden item is still counted in the weight sum set above.
                itemView.setVisibility(View.GONE);
            }

            attachOfferClick(activity, summary, itemView);

            // On mobile the children take up the full width
            if ( AppManager.isMobile() ) {
                // These params are never null here, because the view was inflated with rootLayout
                // as its parent.
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(params);
            }

            rootLayout.addView(itemView);
        }
    }

    /**
     * SERIES and any unlisted type both use the shows text.
     */
    private int getSummaryTextResId(OfferSummary summary) {
        switch ( summary.getType() ) {
            case CHANNEL:
                return R.string.summary_text_channels;
            case CLIP:
                return R.string.summary_text_clips;
            case MOVIE:
                return R.string.summary_text_movies;
            case SERIES:
            default:
                return R.string.summary_text_shows;
        }
    }

    /*
    Opens the offer details of the summary item when clicked.
     */
    private void attachOfferClick(final Activity activity, final OfferSummary summary, View itemView) {
        if ( itemView != null ) {
            itemView.setOnClickListener(v -> {
                // CLEAR_TOP is passed so that an offer details screen already in the task is
                // reused.
                int[] flags = { Intent.FLAG_ACTIVITY_CLEAR_TOP };
                Intent extras = new Intent();
                extras.putExtra("offer_id", summary.getOfferId());
                extras.putExtra("offer_type", summary.getType());
                Navigator2.goTo(activity, DeepLinks.getOfferDetailsChild(), flags, 0, extras);
            });
        }
    }

    @Override
    public SummaryViewHolder createViewHolder(ViewGroup parent) {
        View itemView = MessageBuilder.inflate(parent, R.layout.activity_details_offer_summary_section, parent, false);
        return new SummaryViewHolder(itemView);
    }

    public static class SummaryViewHolder extends RecyclerView.ViewHolder {

        public SummaryViewHolder(View itemView) {
            super(itemView);
        }
    }

}
