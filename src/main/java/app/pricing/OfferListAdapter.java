/*
 * Binds a list of offer purchases to recycled list rows, each with a thumbnail, an optional notice
 * tag, a subscribe or trial button and a details button. getView inflates a row once, keeps its
 * child views in a ViewHolder stored as the view tag, and rebinds them for each position. Clicks
 * go to the PurchaseManager singleton taken at construction.
 */
package app.pricing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerex.client.vending.VendingManager;
import com.symerex.client.vending.constants.VendingConstants;

import app.content.catalog.ImageLoader;
import app.core.AppResources;
import app.dictionary.ClientDictionary;
import app.vending.offer.OfferPurchase;
import app.vending.offers.OfferDetails;

import java.util.List;

public class OfferListAdapter extends BaseAdapter {

    public static final String TAG = OfferListAdapter.class.getSimpleName();
    public Context context;
    public List<OfferPurchase> offers;
    public VendingManager vendingManager;
    public PurchaseManager services;

    public OfferListAdapter(Context context, List<OfferPurchase> offers) {
        this.context = context;
        this.offers = offers;
        this.vendingManager = VendingManager.getInstance();
        this.services = PurchaseManager.getInstance();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows appear; getItem does not check and needs a
        // non-null list.
        return offers == null ? 0 : offers.size();
    }

    @Override
    public OfferPurchase getItem(int position) {
        return offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        // With no row to reuse, one is inflated and its views are looked up once into the holder,
        // so later binds skip findViewById.
        if (convView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.dialog_offer_list_cell, null);

            holder.subscribeButton = (Button) view.findViewById(AppResources.Ids.dialog_offer_list_cell_btnSubscribe);
            holder.detailButton = (Button) view.findViewById(AppResources.Ids.dialog_offer_list_cell_btnDetail);
            holder.packageImage = (ImageView) view.findViewById(AppResources.Ids.dialog_offer_list_cell_package_image);
            holder.overlayTag = (TextView) view.findViewById(AppResources.Ids.overlay_tag);

            holder.packageImage.setDrawingCacheEnabled(false);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convView.getTag();
            view = convView;
        }

        if (offers != null) {

            final OfferPurchase offerPurchase = getItem(position);
            final OfferDetails details = offerPurchase.getOfferDetails();

            if (details != null) {

                // GONE rather than INVISIBLE removes the tag's space from the row when no notice
                // has been given.
                holder.overlayTag.setVisibility(details.hasBeenGivenNotice() ? View.VISIBLE : View.GONE);

                // Example: state TRIAL_AVAILABLE makes trial true, so the button reads the
                // localized start-trial label and a tap starts a trial; any other state shows the
                // formatted price and a tap subscribes.
                boolean trial = offerPurchase.getPurchaseState() == VendingConstants.PURCHASE_STATE.TRIAL_AVAILABLE;
                loadThumbnail(holder.packageImage, offerPurchase);
                holder.subscribeButton.setText(trial ?
                        ClientDictionary.getInstance().getString(AppResources.StringResources.library_action_start_trial) :
                        services.getOfferDialogFormattedPrice(details));
                // Listeners are set on every bind so a recycled row never acts on the offer it
                // showed before.
                holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        services.subscribeOrStartTrial(trial, details);
                    }
                });


                // The details button and the whole row share this listener, which passes the offer
                // id and a fixed number to pauseSubscriptionAttempt.
                View.OnClickListener detailsListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        services.pauseSubscriptionAttempt(details.getOfferId(), 39324);
                    }
                };
                holder.detailButton.setOnClickListener(detailsListener);
                view.setOnClickListener(detailsListener);
            }
        }

        return view;
    }

    private void loadThumbnail(final ImageView imageView, final OfferPurchase offerPurchase) {
        // The load asks for the view's width and height as set in its layout params, together with
        // the offer's thumbnail id and formats.
        final ViewGroup.LayoutParams params = imageView.getLayoutParams();

        new ImageLoader.Builder(imageView)
                .source(offerPurchase.getOfferDetails().getThumbnailId(),
                        offerPurchase.getOfferDetails().getThumbnailFormats())
                .size(params.width, params.height)
                .load();
    }

    public class ViewHolder {
        public Button subscribeButton;
        public Button detailButton;
        public ImageView packageImage;
        public TextView overlayTag;
    }
}
