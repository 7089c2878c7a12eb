/*
 * Checks that content has been purchased and, if it has not, resolves the check in one of two
 * ways. One way runs an in-app purchase flow. The other runs a purchase check on the main thread.
 * checkValidation reads the purchase state as soon as it is called, not on subscription.
 * startResolution picks its branch at call time from the device type and the shop feature flag.
 */
package app.authorization.checks

import android.content.Context
import analytics.tracking.AnalyticsTracker
import app.content.catalog.BaseHelper
import app.logging.AppLogger
import app.pricing.PurchaseChecks
import app.pricing.PurchaseManager
import app.vending.offers.OfferDetails
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.media.authorization.PlaybackException
import com.symerex.client.connect.core.media.constants.MediaConstants
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class PurchaseCheck(private val data: ContentData, private val context: Context) : PlaybackCheck {
    /**
     * Read once at construction and passed to the purchase flow.
     */
    private val mediaType: MediaConstants.MEDIA_TYPE = data.mediaType

    override fun getType(): Int {
        return 2
    }

    override fun checkValidation(): Observable<Boolean> {
        AppLogger.getPlaybackSequenceLogger().log("Subscriptions check")
        return Observable.just(PurchaseChecks.isPurchased(data))
    }

    override fun hasResolution(): Boolean = true

    override fun startResolution(): Observable<Boolean> {
        // On non-TV devices with the shop enabled, run the purchase flow; otherwise check on the main thread
        return if (!AppManager.isTVDevice() && FeatureFlags.enableShop) {
            // Nothing starts until subscription, and each subscriber launches its own purchase
            // flow. Cancel and error both end the stream with a PlaybackException carrying this
            // check's type, so the error alone does not tell them apart.
            Observable.create { subscriber ->
                PurchaseManager.getInstance().playAfterPurchased(data, mediaType, object : PurchaseManager.PurchaseCallback {
                    override fun onPurchased(offerDetails: List<OfferDetails>) {
                        // Offer details are recorded for analytics before true is emitted.
                        AnalyticsTracker.fillOfferInfo(offerDetails)
                        AnalyticsTracker.fillSubscriptionInfo(offerDetails)

                        subscriber.onNext(true)
                        subscriber.onCompleted()
                    }

                    override fun onPurchaseCanceled(errorMessage: String) {
                        subscriber.onError(PlaybackException(getType()))
                    }

                    override fun onPurchaseError(errorMessage: String) {
                        subscriber.onError(PlaybackException(getType()))
                    }
                })
            }
        } else {
            // fromCallable defers the check until subscription, and subscribeOn runs it on the
            // Android main thread.
            Observable.fromCallable { BaseHelper.isPurchasedOrShowError(data, context) }
                    .subscribeOn(AndroidSchedulers.mainThread())
        }
    }

}
