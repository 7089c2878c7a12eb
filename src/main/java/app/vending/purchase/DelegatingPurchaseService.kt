/*
 * Forwards every PurchaseManager call to a swappable delegate, so callers keep one instance while
 * the user signs in or out. switchToAuthenticated installs a VendingPurchaseManager built from the
 * given session objects, and switchToAnonymous installs a StubPurchaseService. One of these must
 * run before any forwarded call.
 */
package app.vending.purchase

import android.content.Context
import app.vending.offers.OfferDetails
import com.symerex.client.auth.AuthController
import com.symerex.client.rest.CoreAPI
import com.symerex.client.vending.VendingManager
import rx.Observable
import rx.functions.Action0

class DelegatingPurchaseService : PurchaseManager {
    override fun getAllPurchaseDetails(): Map<String, PurchasedDetails> = delegate.allPurchaseDetails

    override fun getPrepaidSkuId(skuIds: MutableList<String>): String? = delegate.getPrepaidSkuId(skuIds)

    /**
     * Returns the current delegate's observable, so a subscriber stays bound to the delegate that
     * was present at call time, even after a later switch.
     */
    override fun getPurchaseDetailsObservable(): Observable<Map<String, PurchasedDetails>> {
        return delegate.purchaseDetailsObservable
    }

    override fun getPurchasedDetails(offerId: String): PurchasedDetails? {
        return delegate.getPurchasedDetails(offerId)
    }

    override fun initialize() {
        delegate.initialize()
    }

    override fun purchase(offerId: String?, skuId: String?, listener: PurchaseListener?) {
        delegate.purchase(offerId, skuId, listener)
    }

    override fun purchase(offerId: String?, skuId: String?, prepaidSkuId: String?, listener: PurchaseListener?) {
        delegate.purchase(offerId, skuId, prepaidSkuId, listener)
    }

    override fun cancel(offerId: String?, skuId: String?, listener: PurchaseListener?) {
        delegate.cancel(offerId, skuId, listener)
    }

    override fun requestSubscriptions(callback: PurchaseManager.Callback) {
        delegate.requestSubscriptions(callback)
    }

    override fun getPurchasedSkuId(skuIds: MutableList<String>): String? = delegate.getPurchasedSkuId(skuIds)

    /**
     * Every override reads this, so reading it before either switch method has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delegate: PurchaseManager

    fun switchToAuthenticated(
        manager: VendingManager,
        context: Context,
        coreAPI: CoreAPI,
        profileId: String,
        auth: AuthController,
        internalPurchasesEnabled: Boolean,
        loadOffersAction: Action0?
    ) {
        // Replaces any previous delegate without calling initialize on the new one, so callers
        // must call initialize() themselves.
        delegate = VendingPurchaseManager(
            manager, context, coreAPI, profileId, auth, internalPurchasesEnabled, loadOffersAction
        )
    }

    fun switchToAnonymous() {
        // Used when no user is signed in, so purchase and cancel calls then fail through the
        // listener.
        delegate = StubPurchaseService()
    }

    override fun setTrialOfferDetails(trialOfferDetails: MutableList<OfferDetails>) {
        delegate.setTrialOfferDetails(trialOfferDetails)
    }

}
