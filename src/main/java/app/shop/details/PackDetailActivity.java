package app.shop.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import app.alert.ErrorAlert;
import analytics.tracking.AnalyticsTracker;
import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;
import app.pricing.AbPricingMerger;
import app.pricing.PurchaseManager;
import app.ui.details.DetailsBaseActivity;
import app.ui.module.ModuleAdapter;
import app.ui.module.ModulePresenterPair;
import app.util.StringUtils;
import app.vending.offers.OfferDetails;

import com.google.android.material.appbar.AppBarLayout;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.mobile.shop.BaseOfferDetailsModel;
import com.symerex.client.vending.VendingManager;
import com.symerex.client.vending.constants.VendingConstants;
import com.windstream.tv.platform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base details activity of an offer (pack), showing the offer as a grid of cards.
 */
public abstract class PackDetailActivity
        extends DetailsBaseActivity
        implements BaseOfferDetailsModel.OfferModelListener {

    /**
     * This name is reported to analytics when the action model loads.
     */
    public static final String PAGE_NAME = "Pack Detail Page";

    public ModuleAdapter adapter;

    public BaseOfferDetailsModel model;
    public List<ModulePresenterPair> items;

    // Required header components
    public Button actionButton;
    public ImageView thumbnail;

    /*
    Number of grid columns.
     */
    public static final int COLUMNS_MOBILE = 1;
    public static final int COLUMNS_TABLET = 3;

    public PromotedOffer offerDetails;

    public GridLayoutManager layoutManager;

    public OfferDescriptionAdapter descriptionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not stop onCreate, so the views are still set up.
        if (!FeatureFlags.getEnableShop()) {
            finish();
        }

        setContentView(R.layout.details_offer_activity);

        items = new ArrayList<>();
        adapter = new ModuleAdapter(items, this);

        bindViews();
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            model.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The unsubscribe runs only for an OK result with this request code. offerDetails stays
        // null until onOfferLoaded has run.
        if (requestCode == 39324 && resultCode == RESULT_OK) {
            if (offerDetails != null) {
                boolean isOfferInTrial = offerDetails.getPurchaseState() == VendingConstants.PURCHASE_STATE.TRIAL_ACTIVE;
                // The purchase manager is given this activity before the unsubscribe call.
                PurchaseManager.getInstance().setCurrentActivity(this);

                PurchaseManager.getInstance().unsubscribe(offerDetails.getOfferDetails(), isOfferInTrial, null);
            }
        }
    }

    @Override
    public boolean navigateUpTo(@NonNull Intent upIntent) {
        // Up cancels any pending purchase and opens the shop instead of the parent screen.
        // Returning true marks the navigation as handled.
        PurchaseManager.getInstance().purchaseCancel();
        finish();
        Navigator2.goTo(this, DeepLinks.getShop());
        return true;
    }

    @Override
    public String getScreenName() {
        // The screen name stays null until an offer has loaded.
        return offerDetails == null ? null : "Shop/Pack Details Page";
    }

    /*
    Sets up the header views and the grid of cards
     */
    @Override
    public void bindViews() {
        super.bindViews();

        thumbnail = findViewById(R.id.offer_details_thumb);
        actionButton = findViewById(R.id.offer_details_action_button);

        // Lay out the cards in a grid
        layoutManager = new GridLayoutManager(getApplicationContext(), getModelType());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // hide the action button when the header collapses on phones
        unsubscribeInHome();
    }

    /**
     * Cancels any running load and loads the offer, or its alternative if one is available.
     */
    @Override
    public void loadContent() {

        // Show spinner as we are starting a new load
        spinner.setVisibility(View.VISIBLE);

        // Triggers and awaits for callback
        if (model != null) model.cancel();

        // The earlier model is cancelled first, so only the newest load stays active. contentId is
        // replaced by the alternative offer, and a later reload starts from that replaced id.
        model = createModel();
        contentId = AbPricingMerger.getInstance().getAlternativeOfferIfAvailable(contentId);
        model.load(contentId);
    }

    @Override
    public void refreshUI(String pMessage) {
        loadContent();
    }

    /**
     * Success load handler.
     *
     * @param tagged - offer being displayed.
     */
    @Override
    public void onOfferLoaded(PromotedOffer tagged) {
        this.offerDetails = tagged;
    }

    /**
     * Rebuilds the cards once the action model of the offer is loaded.
     */
    @Override
    public void onOfferActionModelLoaded(OfferActionSheet actionSheet) {
        // items is the list held by the adapter. It is cleared and refilled before one full
        // notify.
        items.clear();

        bindOfferSummary(actionSheet);

        adapter.notifyDataSetChanged();

        spinner.setVisibility(View.GONE);

        /*
        On mobile the header thumbnail and action button are bound here.
         */
        if (AppManager.isMobile()) {
            // On mobile, the subclass must assign descriptionAdapter before the action model
            // loads.
            descriptionAdapter.bindThumbnailAndAction(this, actionSheet, thumbnail, actionButton);
        }

        // fill the analytics offer info
        startSequenceIfReady();

        logScreenView();
        // offerDetails must not be null here. onOfferLoaded has to run before the action model
        // arrives.
        AnalyticsTracker.logPurchaseTransactionScreenName(PAGE_NAME, offerDetails.getOfferDetails(), offerDetails);
    }

    /**
     * Fills the analytics offer info with the details of the offer's SKUs.
     */
    public void startSequenceIfReady() {

        // details stays null when the offer has no SKUs, and then no analytics info is filled.
        List<String> skuIds = offerDetails.getOfferDetails().getSkus();
        List<OfferDetails> details = null;
        if ( StringUtils.hasFirstItem(skuIds) ) {
            VendingManager vendingManager = VendingManager.getInstance();
            details = vendingManager.getOfferDetailsBySkuIds(skuIds, vendingManager.isPurchasedBySkuIds(skuIds));
        }
        if (StringUtils.isValid(details)) {
            AnalyticsTracker.fillOfferInfo(details);
        }
    }

    @Override
    public void onOfferFailedToLoad(Throwable pThrowable) {
        showError(pThrowable);
    }

    private void showError(Throwable error) {
        // A "Discontinued" message gets its own alert without analytics. Any other error shows the
        // generic alert.
        if ("Discontinued".equals(error.getMessage())) {
            new ErrorAlert.Builder(ErrorType.NETWORK_ERROR)
                    .title(R.string.dialog_offer_list_discontinued_title)
                    .message(R.string.dialog_content_error_text)
                    .noAnalytics()
                    .show();
        } else {
            new ErrorAlert.Builder(error).show();
        }

        // The spinner is hidden here on failure.
        spinner.setVisibility(View.GONE);
    }

    /**
     * Adds the cards of the offer for the loaded action sheet.
     *
     * @param actionSheet - information wrapper about the offer for displaying details
     */
    public abstract void bindOfferSummary(OfferActionSheet actionSheet);

    /**
     * Creates the model that loads the offer.
     *
     * @return BaseOfferDetailsModel
     */
    public abstract BaseOfferDetailsModel createModel();

    /**
     * Returns the number of grid columns.
     *
     * @return int
     */
    public abstract int getModelType();

    /**
     * Hides the action button when the app bar is collapsed on phones
     */
    private void unsubscribeInHome() {
        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.app_bar_layout);
        if (!AppManager.isTablet() && appBar != null) {
            appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                    // While the button is disabled, scrolling leaves its visibility as it is.
                    if (!actionButton.isEnabled())
                        return;
                    // The offset is negative while collapsing. For example, with a 600 px app bar
                    // and a 150 px toolbar, the button hides once the offset reaches -450.
                    if (Math.abs(offset) >= appBarLayout.getHeight() - toolbar.getHeight()) {
                        actionButton.setVisibility(View.GONE);
                    } else {
                        actionButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
