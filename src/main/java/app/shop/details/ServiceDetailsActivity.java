/*
 * Service version of the pack detail screen. It creates a ServiceDetailsModel, uses the service
 * metadata delegate for the summary, and adds a screenshots row when the model reports loaded
 * screenshots. A progress view shown when the views are bound is hidden whether the screenshots
 * load or fail. Navigating up from an offer that is neither purchased nor in trial cancels the
 * pending purchase, finishes the activity and then throws.
 */
package app.shop.details;

import android.content.Intent;
import android.view.View;

import com.symerex.client.connect.mobile.shop.BaseOfferDetailsModel;
import com.symerex.client.connect.mobile.shop.ServiceDetailsModel;

import app.pricing.PurchaseManager;
import app.ui.module.ModulePresenterPair;
import app.vending.offer.OfferPurchase;

import com.windstream.tv.platform.R;

import java.util.List;

/**
 * This activity is responsible for displaying service details view
 */
public class ServiceDetailsActivity extends PackDetailActivity implements ServiceDetailsModel.ScreenshotsListener {

    // Shown while the screenshots load.
    public View screenshotsView;

    @Override
    public void bindViews() {
        super.bindViews();
        screenshotsView = findViewById(R.id.offer_details_screenshots_progress);
        // Visible from the start; only the two screenshot callbacks below hide it.
        screenshotsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindOfferSummary(OfferActionSheet offerActionSheet) {
        descriptionAdapter = new ServiceMetadataDelegate();
        // Assigns the inherited descriptionAdapter field before adding the summary pair to the
        // item list.
        items.add(new ModulePresenterPair<>(offerActionSheet, descriptionAdapter));
    }

    @Override
    public int getModelType() {
        return 1;
    }

    @Override
    public BaseOfferDetailsModel createModel() {
        return new ServiceDetailsModel(this);
    }

    @Override
    public void onScreenshotsLoaded(List<ServiceDetailsModel.Screenshot> screenshots) {
        ScreenshotsDelegate screenshotsDelegate = new ScreenshotsDelegate(this);
        // The screenshots row is appended after every item already in the list, then the whole
        // list is redrawn.
        items.add(new ModulePresenterPair<>(screenshots, screenshotsDelegate));
        adapter.notifyDataSetChanged();
        screenshotsView.setVisibility(View.GONE);
    }

    @Override
    public void onScreenshotsFailedToLoad(Throwable throwable) {
        screenshotsView.setVisibility(View.GONE);
    }

    @Override
    public boolean navigateUpTo(@androidx.annotation.NonNull Intent upIntent) {
        OfferPurchase offerPurchase = this.offerDetails;
        // A null offer, or one that is purchased or in trial, goes on to the normal up navigation.
        if (offerPurchase != null && !offerPurchase.isPurchased() && !offerPurchase.isInTrial()) {
            PurchaseManager.getInstance().purchaseCancel();
            super.finish();

            // Navigation of services is not supported at present.
            throw new UnsupportedOperationException("Services Navigation no longer supported.");
        }

        return super.navigateUpTo(upIntent);
    }
}
