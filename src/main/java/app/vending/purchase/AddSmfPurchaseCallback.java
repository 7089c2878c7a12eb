/*
 * Handles the result of fetching purchased data. On success it stores the purchase locally and
 * signals completion, then posts the purchase to the server with a blocking call. On failure it
 * only forwards the exception to the listener. Every access to the manager goes through static
 * helpers on VendingPurchaseManager that take the manager as their first argument.
 */
package app.vending.purchase;

import com.symerex.client.rest.data.PurchasePostData;
import com.symerex.client.rest.data.PurchasedData;
import com.symerex.client.rest.data.TransactionResponse;
import com.symerex.client.vending.error.VendingException;

import java.io.IOException;

import app.vending.offer.PurchasedDataCallback;
import retrofit2.Response;

//stores the purchased data locally, then adds the purchase to the server
public class AddSmfPurchaseCallback implements PurchasedDataCallback {

    public final VendingPurchaseManager manager;
    public final PurchaseListener listener;
    public final String offerId;
    public final String offerType;
    public final String sku;

    public AddSmfPurchaseCallback(VendingPurchaseManager manager, String offerId, String offerType, String sku,
                                  PurchaseListener listener) {
        this.manager = manager;
        this.offerId = offerId;
        this.offerType = offerType;
        this.sku = sku;
        this.listener = listener;
    }

    @Override
    public void onFailure(VendingException e) {
        // The listener may be null, so it is checked before each use in this class.
        if (listener != null) {
            listener.onFailure(e);
        }
    }

    @Override
    public void onSuccess(PurchasedData purchased) {
        // The local record is stored and completion is signalled before the server call, so
        // neither step depends on the post succeeding.
        VendingPurchaseManager.storePurchaseOf(manager, purchased, offerId);
        VendingPurchaseManager.notifyCompletion(manager);
        Response<TransactionResponse> response = null;
        try {
            // The post takes its time from the purchase's own created_time, while the refresh-then
            // callbacks use the server clock.
            PurchasePostData purchasePostData =
                    VendingPurchaseManager.buildPurchasePostOf(manager, offerId, offerType, sku,
                            purchased.created_time);
            // execute() runs the Retrofit call synchronously on the current thread, so this method
            // blocks until the server replies or an IOException is thrown.
            response = VendingPurchaseManager.getCoreApi(manager).purchase(
                    VendingPurchaseManager.getAuthController(manager).getAccessTokenBearer(),
                    purchasePostData, VendingPurchaseManager.getAppId(manager), "default").execute();

            VendingPurchaseManager.getLogger().info("Successfully added SMF purchasing offer into exampleco server");
        } catch (IOException e) {
            VendingPurchaseManager.getLogger().error(
                    "error while adding SMF purchasing offer into exampleco server: {}", e.getMessage());

            if (listener != null) {
                listener.onFailure(new VendingException(response));
            }
        }

        if (listener != null) {
            listener.onSuccess();
        }
    }
}
