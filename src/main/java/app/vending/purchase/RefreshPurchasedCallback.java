/*
 * Handles refreshed purchase data for one offer: it updates the stored entry, signals completion
 * and tells the listener, or passes a failure straight on.
 */
package app.vending.purchase;

import com.symerex.client.rest.data.PurchasedData;
import com.symerex.client.vending.error.VendingException;

import app.vending.offer.PurchasedDataCallback;

//updates the stored purchase of the offer and notifies the listener
public class RefreshPurchasedCallback implements PurchasedDataCallback {

    public final PurchaseListener listener;
    public final VendingPurchaseManager manager;
    public final String offerId;

    public RefreshPurchasedCallback(VendingPurchaseManager manager, String offerId, PurchaseListener listener) {
        this.manager = manager;
        this.offerId = offerId;
        this.listener = listener;
    }

    @Override
    public void onFailure(VendingException e) {
        // The listener must be non-null, because neither method checks it.
        listener.onFailure(e);
    }

    @Override
    public void onSuccess(PurchasedData purchased) {
        // The existing entry for offerId is refreshed rather than a new purchase being stored, and
        // completion is signalled before the listener hears of success.
        VendingPurchaseManager.refreshPurchaseOf(manager, offerId, purchased);
        VendingPurchaseManager.notifyCompletion(manager);
        listener.onSuccess();
    }
}
