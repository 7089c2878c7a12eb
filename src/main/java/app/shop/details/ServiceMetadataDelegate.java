/*
 * Service description delegate. It inflates the service metadata layout against the parent without
 * attaching it, and its holder sets the inherited shopButton to the service manage button.
 */
package app.shop.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.windstream.tv.platform.R;

public class ServiceMetadataDelegate extends OfferDescriptionAdapter<ServiceMetadataDelegate.ServiceMetadataViewHolder> {

    @Override
    public ServiceMetadataViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_details_service_metadata, parent, false);
        return new ServiceMetadataDelegate.ServiceMetadataViewHolder(view);
    }

    public static class ServiceMetadataViewHolder extends OfferDetailsViewHolder {

        public ServiceMetadataViewHolder(View view) {
            super(view);

            // Assigned after super, so it replaces any value the base constructor gave shopButton.
            shopButton = (Button) view.findViewById(R.id.service_manage_button);
        }
    }

}
