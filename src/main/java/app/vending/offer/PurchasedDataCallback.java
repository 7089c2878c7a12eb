package app.vending.offer;

import com.symerex.client.rest.data.PurchasedData;
import com.symerex.client.vending.error.VendingException;

/** Result of a purchase or unsubscribe made through a {@link VendingDelegate}. */
public interface PurchasedDataCallback {

    void onSuccess(PurchasedData purchased);

    void onFailure(VendingException e);
}
