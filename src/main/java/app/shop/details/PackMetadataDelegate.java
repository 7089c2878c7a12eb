package app.shop.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.windstream.tv.platform.R;

/**
 * Description module for pack offers. Only the layout differs; binding comes from the parent
 * adapter.
 */
public class PackMetadataDelegate extends OfferDescriptionAdapter<OfferDetailsViewHolder> {

    @Override
    public OfferDetailsViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_details_pack_metadata, parent, false);
        return new OfferDetailsViewHolder(view);
    }
}
