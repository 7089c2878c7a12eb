/*
 * Holds the views of one offer entry on the shop details page, looked up once by id in the
 * constructor so binding code can reach them directly. It also carries two flags: whether the
 * entry is selected and whether its description is expanded.
 */
package app.shop.details;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.windstream.tv.platform.R;

/**
 * View holder for an offer on the shop details page.
 */
public class OfferDetailsViewHolder extends RecyclerView.ViewHolder {
    public View buttonGap;
    public TextView descriptionView;
    public ImageView thumbView;
    public Button actionButton;
    public Button learnMoreButton;
    public TextView priceView;
    /**
     * Never assigned in the constructor, so it stays null until other code sets it.
     */
    public Button shopButton;
    /**
     * Set to false in the constructor; isExpanded relies on the Java default of false.
     */
    public boolean selected;
    // The views of the description module; null in layouts without them.
    public TextView metadataText;
    public Button expandButton;
    public Button unsubscribeButton;
    public View unsubscribeSection;
    // Whether the user has expanded the description.
    public boolean isExpanded;
    
    /**
     * findViewById returns null for ids absent from the inflated layout, so any of these fields
     * may be null depending on the layout used.
     */
    public OfferDetailsViewHolder(View itemView) {
        super(itemView);
        this.priceView = itemView.findViewById(R.id.offer_details_price);
        this.descriptionView = itemView.findViewById(R.id.offer_details_description);
        this.thumbView = itemView.findViewById(R.id.offer_details_thumb);
        this.actionButton = itemView.findViewById(R.id.offer_details_action_button);
        this.learnMoreButton = itemView.findViewById(R.id.offer_details_learn_more);
        this.buttonGap = itemView.findViewById(R.id.offer_details_button_gap);
        this.metadataText = itemView.findViewById(R.id.offer_details_metadata);
        this.expandButton = itemView.findViewById(R.id.offer_details_expand);
        this.unsubscribeButton = itemView.findViewById(R.id.offer_details_unsubscribe_button);
        this.unsubscribeSection = itemView.findViewById(R.id.offer_details_unsubscribe_section);
        this.selected = false;
    }
}
