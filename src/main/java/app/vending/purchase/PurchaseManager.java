package app.vending.purchase;

import com.symerex.client.vending.error.VendingException;

import app.vending.offers.OfferDetails;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The {@link PurchaseManager} interface defines retrieving user purchase information, and starting
 * the purchase and cancellation of an offer.
 */
public interface PurchaseManager {

	void cancel(String offerId, String prepaidItemId, PurchaseListener listener);

	Map<String, PurchasedDetails> getAllPurchaseDetails();

	/**
	 * Picks a SKU from skuIds that the user holds as prepaid, or returns null when none matches.
	 */
	String getPrepaidSkuId(List<String> skuIds);

	Observable<Map<String, PurchasedDetails>> getPurchaseDetailsObservable();

	PurchasedDetails getPurchasedDetails(String offerId);

	String getPurchasedSkuId(List<String> skuIds);

	void initialize();

	void purchase(String offerId, String skuId, PurchaseListener listener);

	/**
	 * prepaidItemId may be null; the three-argument overload passes null here.
	 */
	void purchase(String offerId, String prepaidItemId, String skuId, PurchaseListener listener);

	void requestSubscriptions(Callback callback);

	void setTrialOfferDetails(List<OfferDetails> trialOffers);

	/**
	 * Notified when a refresh of the purchased offers has finished.
	 */
	interface Callback {

		void onSuccess();

		void onFailure(VendingException exception);
	}
}
