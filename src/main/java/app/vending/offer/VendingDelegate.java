package app.vending.offer;

import com.symerex.client.rest.data.OfferData;
import com.symerex.client.rest.data.PurchasedData;

/**
 * Sells the offers of one third-party catalog, keyed by the catalog name in
 * {@link com.symerex.client.vending.VendingManager#getVendingDelegates()}.
 */
public interface VendingDelegate {

    /** The purchase the catalog holds for the offer, or null when there is none. */
    PurchasedData getPurchaseDataForOffer(OfferData offerData);

    void purchaseOffer(OfferData offerData, PurchasedDataCallback callback);

    void unsubscribeFromOffer(OfferData offerData, PurchasedDataCallback callback);
}
