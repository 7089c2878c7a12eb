/*
 * Shop screen that shows offers in tabs, with data loaded by an OffersPresenter. onCreate sets up
 * the toolbar, drawer, tab pager and presenter and shows the spinner, then asks for data only once
 * the app startup sequence has completed. refreshUI posts a reload to the main thread. Results
 * come back through the OffersView callbacks: displayItems gives all offers to the pager adapter,
 * and showError raises an alert that closes the screen when dismissed. An idling resource is busy
 * during setup and goes idle after data or an error arrives.
 */
package app.shop.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.util.NetworkUtil;
import com.symerex.client.vending.VendingManager;
import com.symerex.client.vending.constants.VendingConstants;
import com.windstream.tv.platform.R;

import app.ui.base.BaseActivity;
import app.pricing.OffersContract;
import app.pricing.OffersPresenter;
import app.pricing.OffersView;
import app.pricing.PurchaseManager;
import app.alert.ErrorAlert;
import app.core.StartupListener;
import app.dictionary.ClientDictionary;
import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;
import app.vending.offer.OfferPurchase;

import java.util.List;

/**
 * Activity for displaying offers from shop content
 */

public class ShopActivity extends BaseActivity implements OffersView {

    public TabLayout tabLayout;

    public TabsPagerAdapter pagerAdapter;
    public ProgressBar progressBar;
    public OffersContract presenter;

    public app.testing.IdlingResourceWatcher idlingResource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish only marks the activity to close and execution continues, so the setup below
        // still runs when the shop is disabled.
        if (!FeatureFlags.getEnableShop()) {
            finish();
        }

        setContentView(R.layout.activity_shop);

        searchEnabled = true;
        // Main-looper handler that refreshUI uses to run reloads on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());

        idlingResource = app.testing.TestingKt.newIdlingResourceWatcher(this);

        drawerEnabled = true;
        // Marked busy before any loading starts; displayItems and showError set it back to idle.
        idlingResource.busy();
        setupToolbar();
        setupDrawer();
        setupViews();

        if (presenter == null) {
            presenter = new OffersPresenter(this);
        }

        showLoading();

        // Loading waits for the startup sequence. The null check covers the case where onDestroy
        // cleared the presenter before startup finished.
        subscribeToStartupSequence(new StartupListener() {
            @Override
            public void onStartupCompleted() {
                if (presenter != null) {
                    presenter.loadData();
                }
            }
        });

    }

    private void setupViews() {
        progressBar = (ProgressBar) findViewById(R.id.shop_spinner);

        ViewPager viewPager = (ViewPager) findViewById(R.id.shop_view_pager);
        pagerAdapter = new TabsPagerAdapter(this, this);
        viewPager.setAdapter(pagerAdapter);

        // Tablets use the bottom tab strip and phones use the top one.
        int tabsId = AppManager.isTablet() ? R.id.tabs_bottom : R.id.tabs;
        tabLayout = (TabLayout) findViewById(tabsId);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onViewDetached();
        }

        // The presenter is detached every time but cleared only when the activity is not being
        // recreated for a configuration change.
        if (!isChangingConfigurations()) {
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "Shop/Store Page";
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setTitle(ClientDictionary.getInstance().getString(R.string.shop_activity_name));
        }
    }

    @androidx.annotation.MainThread
    @Override
    public void displayItems(@androidx.annotation.NonNull List<OfferPurchase> offers) {

        if (tabLayout.getVisibility() != View.VISIBLE) {
            tabLayout.setVisibility(View.VISIBLE);
        }

        pagerAdapter.updateWithData(offers);

        idlingResource.idle();
    }

    @androidx.annotation.MainThread
    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @androidx.annotation.MainThread
    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(@androidx.annotation.Nullable Throwable throwable) {
        if (throwable != null) {
            new ErrorAlert.Builder(throwable).show();
        } else {
            // With no throwable, connectivity decides the error type: if the network is available
            // it is a server error, otherwise a network error.
            ErrorType error = NetworkUtil.isNetworkAvailable(getApplicationContext()) ?
                    ErrorType.SERVER_ERROR : ErrorType.NETWORK_ERROR;
            new ErrorAlert.Builder(error).show();
        }

        idlingResource.idle();
    }

    @Override
    public ErrorAlert.DismissListener getOnErrorListener() {
        return new ErrorAlert.DismissListener() {
            @Override
            public void onUserDismissedError(@androidx.annotation.NonNull ErrorType errorType) {
                // Dismissing any error, whatever its type, closes the shop.
                ShopActivity.this.finish();
            }
        };
    }

    @Override
    public void refreshUI(String resource) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.loadData();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The offer is looked up before the request code is checked, so the lookup runs for every
        // result that has an intent.
        OfferPurchase offer = handleDeepLink(data);

        // 39324 is the request code that openOfferDetails uses, so only a RESULT_OK from an offer
        // detail screen leads to an unsubscribe.
        if ((requestCode == 39324)
                && (resultCode == RESULT_OK)) {
            if (offer != null) {
                // Tells unsubscribe whether the offer's purchase state is an active trial.
                boolean hasTrialStatus = (offer.getPurchaseState() == VendingConstants.PURCHASE_STATE.TRIAL_ACTIVE);
                PurchaseManager.getInstance().setCurrentActivity(this);
                PurchaseManager.getInstance().unsubscribe(offer.getOfferDetails(), hasTrialStatus, null);
            }
        }
    }

    @androidx.annotation.Nullable
    private OfferPurchase handleDeepLink(Intent i) {
        if (i == null) {
            return null;
        }

        String offerId = i.getStringExtra("offerId");
        // The offer is found by the "offerId" extra; if the extra is missing, null is passed to
        // getOffer.
        return VendingManager.getInstance().getOffer(offerId);
    }

    private void openOfferDetails(OfferPurchase offer) {
        // Service offers open the external details link and other offers the regular one; both are
        // started for a result with the same request code.
        if (offer.isService()) {
            Navigator2.goTo(this, DeepLinks.getExternalOfferDetails(offer.getOfferId()), null, 39324);
        } else {
            Navigator2.goTo(this, DeepLinks.getOfferDetails(offer.getOfferId()), null, 39324);
        }
    }

    @Override
    public void onDescriptionButtonClicked(OfferPurchase offer) {
        openOfferDetails(offer);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and leaves the screen only when the drawer is closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }
}
