/*
 * Runs after the purchased table has been refreshed. If the refresh failed, it logs a warning,
 * signals completion and forwards the error. If the refresh succeeded, it posts a synchronous
 * cancel request stamped with the current server time. When the reply carries purchase info, it
 * refreshes the stored entry for the offer, signals completion and reports success.
 */
package app.vending.purchase;

import com.symerex.client.rest.MobiRestUtility;
import com.symerex.client.rest.data.CancelPostData;
import com.symerex.client.rest.data.PurchasedData;
import com.symerex.client.rest.data.TransactionResponse;
import com.symerex.client.util.ServerClock;
import com.symerex.client.vending.error.VendingException;

import java.io.IOException;

import retrofit2.Response;

//runs once the purchased table is refreshed, then cancels the offer
public class RefreshThenCancelCallback implements PurchaseManager.Callback {

    public final String offerId;
    public final String offerType;
    public final VendingPurchaseManager manager;
    public final PurchaseListener listener;

    public RefreshThenCancelCallback(VendingPurchaseManager manager, String offerId, String offerType,
                                     PurchaseListener listener) {
        this.manager = manager;
        this.offerId = offerId;
        this.offerType = offerType;
        this.listener = listener;
    }

    @Override
    public void onFailure(VendingException e) {
        VendingPurchaseManager.getLogger().warn("Unable to refresh purchased table before cancelling offer: {}",
                e != null ? e.getErrorMessage() : "");
        // Completion is signalled even though the refresh failed, before the listener is told.
        VendingPurchaseManager.notifyCompletion(manager);

        if (listener != null) {
            listener.onFailure(e);
        }
    }

    @Override
    public void onSuccess() {
        VendingPurchaseManager.getLogger().info("refreshed purchased offers before cancelling offer");

        PurchasedData purchased;
        Response<TransactionResponse> response = null;
        try {
            // Dividing server-clock milliseconds by 1000 gives whole seconds; for example, 1234567
            // ms becomes 1234.
            CancelPostData cancelPostData =
                    VendingPurchaseManager.buildCancelPostOf(manager, offerId, offerType,
                            ServerClock.getInstance().getCurrentServerTimeMillis() / 1000L);

            response = VendingPurchaseManager.getCoreApi(manager).cancel(
                    VendingPurchaseManager.getAuthController(manager).getAccessTokenBearer(), cancelPostData,
                    VendingPurchaseManager.getAppId(manager), "default").execute();

            VendingPurchaseManager.getLogger().info("cancelled offer {}, getting purchased", offerId);

            // On an error response, the method returns after reporting a failure built from that
            // response, and no completion notice is sent.
            if (MobiRestUtility.isErrorResponse(response)) {
                VendingPurchaseManager.getLogger().error("error canceling offer: {}", response.message());
                if (listener != null) {
                    listener.onFailure(new VendingException(response));
                }
                return;
            }

            TransactionResponse transactionResponse = response.body();
            // If either the body or its purchase_info is null, neither listener method runs and no
            // completion is signalled.
            purchased = transactionResponse != null ? transactionResponse.purchase_info : null;
            if (purchased != null) {
                // The cancel result replaces the status and durations of the already stored entry
                // for offerId.
                VendingPurchaseManager.refreshPurchaseOf(manager, offerId, purchased);
                VendingPurchaseManager.notifyCompletion(manager);

                if (listener != null) {
                    listener.onSuccess();
                }
            }
        } catch (IOException e) {
            VendingPurchaseManager.getLogger().error("error cancelling offer: {}", e.getMessage());

            if (listener != null) {
                listener.onFailure(new VendingException(response));
            }
        }
    }
}
