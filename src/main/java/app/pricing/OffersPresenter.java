/*
 * Builds the list of offers shown to the view. It reads the vending manager's sorted offers and
 * drops suspended offers unless they are in trial or purchased. It then hands the result to the
 * view, or reports an error with no message when nothing is left, and hides the loading indicator.
 */
package app.pricing;

import com.symerex.client.vending.VendingManager;

import androidx.annotation.MainThread;

import app.util.StringUtils;
import app.vending.offer.OfferPurchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of the {@link app.pricing.OffersContract}.
 * 目前不需要处理其他业务逻辑，直接传数据下去即可。
 */
public final class OffersPresenter implements OffersContract {

    public OffersView view;

    public OffersPresenter(OffersView view) {
        this.view = view;
    }

    private List<OfferPurchase> getVisibleOffers() {
        List<OfferPurchase> displayedOffers = new ArrayList<>();
        List<OfferPurchase> offers = VendingManager.getInstance().getSortedOffers();

        for (OfferPurchase offer : offers) {
            // Add non-suspended offers all the time, suspended ones only while in trial or purchased.
            boolean isOfferSampling = offer.getOfferDetails().isSuspended();
            boolean isOfferSampled = offer.isInTrial() || offer.isPurchased();
            // Example: a suspended offer that is neither in trial nor purchased fails both tests
            // and is skipped, while any offer that is not suspended always passes.
            if (!isOfferSampling || isOfferSampled) {
                displayedOffers.add(offer);
            }
        }

        return displayedOffers;
    }

    @Override
    @MainThread
    public void loadData() {
        displayOffers(getVisibleOffers());
        view.hideLoading();
    }

    @Override
    public void onViewDetached() {
        this.view = null;
    }

    private void displayOffers(List<OfferPurchase> offers) {
        // An empty result is reported as an error with a null message instead of an empty list.
        if (StringUtils.isEmpty(offers)) {
            view.showError(null);
        } else {
            view.displayItems(offers);
        }
    }
}
