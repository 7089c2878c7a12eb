/*
 * A no-op PurchaseManager that reports nothing as purchased. Lookups return null or empty maps,
 * purchase and cancel fail at once through the listener, and requestSubscriptions succeeds at
 * once. DelegatingPurchaseService installs it for anonymous users.
 */
package app.vending.purchase

import app.vending.offers.OfferDetails
import com.symerex.client.vending.VendingManager
import com.symerex.client.vending.error.VendingException
import rx.Observable

class StubPurchaseService : PurchaseManager {
    /**
     * Emits a single empty map and completes, so subscribers never receive later updates.
     */
    override fun getPurchaseDetailsObservable(): Observable<Map<String, PurchasedDetails>> = Observable.just(HashMap())

    override fun getAllPurchaseDetails(): HashMap<String, PurchasedDetails> = HashMap()
    override fun getPrepaidSkuId(skuIds: MutableList<String>): String? = null
    override fun purchase(offerId: String?, skuId: String?, listener: PurchaseListener?) {
        // Fails synchronously with a generic error and an empty message. A null listener makes the
        // call do nothing.
        listener?.onFailure(VendingException(VendingManager.ErrorType.GENERIC_ERROR, ""))
    }

    override fun cancel(offerId: String?, skuId: String?, listener: PurchaseListener?) {
        listener?.onFailure(VendingException(VendingManager.ErrorType.GENERIC_ERROR, ""))
    }

    override fun purchase(offerId: String?, skuId: String?, prepaidSkuId: String?, listener: PurchaseListener?) {
        listener?.onFailure(VendingException(VendingManager.ErrorType.GENERIC_ERROR, ""))
    }

    override fun initialize() {
    }

    override fun getPurchasedDetails(offerId: String): PurchasedDetails? = null
    override fun requestSubscriptions(callback: PurchaseManager.Callback) {
        // Succeeds immediately, so callers waiting on the subscription request are not left
        // pending.
        callback.onSuccess()
    }

    override fun getPurchasedSkuId(skuIds: MutableList<String>): String? = null

    override fun setTrialOfferDetails(trialOfferDetails: MutableList<OfferDetails>) {
    }

}
