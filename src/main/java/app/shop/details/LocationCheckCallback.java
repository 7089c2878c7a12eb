/*
 * Continues a purchase once the location check started by PurchaseClickListener succeeds. It reads
 * the activity, offer details and trial flag from that listener and begins the purchase through
 * PurchaseManager; a failed check only logs a warning.
 */
package app.shop.details;

import com.symerex.client.connect.core.location.LocationChecker;

import app.logging.AppLogger;
import app.pricing.PurchaseManager;

public class LocationCheckCallback implements LocationChecker.LocationCallback {
    private final PurchaseClickListener purchaseClickListener;
    
    public LocationCheckCallback(PurchaseClickListener purchaseClickListener) {
        this.purchaseClickListener = purchaseClickListener;
    }
    
    @Override
    public boolean shouldResolveWithUI() {
        return true;
    }
    
    @Override
    public void onSuccess() {
        PurchaseManager.getInstance().beginPurchase(this.purchaseClickListener.activity,
                                                    this.purchaseClickListener.offerPurchase.getOfferDetails(),
                                                    this.purchaseClickListener.isTrial,
                                                    null);
    }
    
    @Override
    public void onFailure(boolean resolutionFailed) {
        // A failed check ends the flow here: no purchase starts, and resolutionFailed is not read.
        AppLogger.getLog().w(ShopActions.getLogTag(), "Location check failed on shop details page");
    }
}
