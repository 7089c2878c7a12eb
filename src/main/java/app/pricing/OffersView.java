package app.pricing;

import java.util.List;

import app.vending.offer.OfferPurchase;

/** The shop screen that shows the offers. */
public interface OffersView {

    void displayItems(List<OfferPurchase> offers);

    void showLoading();

    void hideLoading();

    void showError(Throwable throwable);

    void onDescriptionButtonClicked(OfferPurchase offer);
}
