/*
 * Runs after the purchased table has been refreshed. If the refresh failed, it logs an error,
 * signals completion and forwards the exception. If the refresh succeeded, it builds a purchase
 * request stamped with the current server time in seconds and posts it synchronously. When the
 * reply carries purchase info, it stores that purchase for the offer, signals completion and
 * reports success.
 */
package app.vending.purchase;

import com.symerex.client.rest.MobiRestUtility;
import com.symerex.client.rest.data.PurchasePostData;
import com.symerex.client.rest.data.PurchasedData;
import com.symerex.client.rest.data.TransactionResponse;
import com.symerex.client.util.ServerClock;
import com.symerex.client.vending.error.VendingException;

import java.io.IOException;

import retrofit2.Response;

//runs once the purchased table is refreshed, then purchases the offer
public class RefreshThenPurchaseCallback implements PurchaseManager.Callback {

    public final VendingPurchaseManager manager;
    public final PurchaseListener listener;
    public final String offerId;
    public final String offerType;
    public final String sku;

    public RefreshThenPurchaseCallback(VendingPurchaseManager manager, String offerId, String offerType, String sku,
                                       PurchaseListener listener) {
        this.manager = manager;
        this.offerId = offerId;
        this.offerType = offerType;
        this.sku = sku;
        this.listener = listener;
    }

    @Override
    public void onFailure(VendingException e) {
        VendingPurchaseManager.getLogger().error("Unable to refresh purchased table before purchasing offer: {}",
                e != null ? e.getErrorMessage() : "");
        // Completion is announced on refresh failure too, so anything waiting on the manager is
        // released.
        VendingPurchaseManager.notifyCompletion(manager);

        if (listener != null) {
            listener.onFailure(e);
        }
    }

    @Override
    public void onSuccess() {
        VendingPurchaseManager.getLogger().info(
                "refreshed purchased offers before purchasing offer: now start purchasing");

        PurchasedData purchased = null;
        Response<TransactionResponse> response = null;
        try {
            PurchasePostData purchasePostData =
                    VendingPurchaseManager.buildPurchasePostOf(manager, offerId, offerType, sku,
                            ServerClock.getInstance().getCurrentServerTimeMillis() / 1000L);

            response = VendingPurchaseManager.getCoreApi(manager).purchase(
                    VendingPurchaseManager.getAuthController(manager).getAccessTokenBearer(),
                    purchasePostData, VendingPurchaseManager.getAppId(manager), "default").execute();

            VendingPurchaseManager.getLogger().info("purchased offer {}, getting purchased", offerId);

            // An error response stops processing here: the listener gets a failure wrapping the
            // response, and nothing is stored or announced.
            if (MobiRestUtility.isErrorResponse(response)) {
                VendingPurchaseManager.getLogger().error("error purchasing offer: {}", response.message());
                if (listener != null) {
                    listener.onFailure(new VendingException(response));
                }
                return;
            }

            TransactionResponse transactionResponse = response.body();
            // A missing body or missing purchase_info leaves purchased null, so nothing is stored
            // and neither listener method is called.
            purchased = transactionResponse != null ? transactionResponse.purchase_info : null;
            if (purchased != null) {
                // The new purchase is stored as a fresh entry, whereas the cancel path refreshes
                // an existing one.
                VendingPurchaseManager.storePurchaseOf(manager, purchased, offerId);
                VendingPurchaseManager.notifyCompletion(manager);

                if (listener != null) {
                    listener.onSuccess();
                }
            }
        } catch (IOException e) {
            // Here the listener is told of the failure before the error is logged, the reverse of
            // the order used in the cancel callback.
            if (listener != null) {
                listener.onFailure(new VendingException(response));
            }

            VendingPurchaseManager.getLogger().error("error purchasing offer: {}", e.getMessage());
        }
    }
}
