/*
 * Runs refreshes of offer and subscription data as Rx Completables and lets callers join an
 * in-flight run through a shared PublishSubject. A full refresh loads raw offers, updates prepaid,
 * requests offers, then requests subscriptions. A subscription refresh only updates prepaid and
 * requests subscriptions. Both methods are synchronized, store the running chain and its subject,
 * and clear both when the chain terminates so that the next call starts a new run.
 */
package app.vending.offer

import app.vending.offers.OfferRepository
import app.vending.offers.RawOffer
import app.vending.purchase.PurchaseManager
import com.symerex.client.vending.VendingManager
import com.symerex.client.vending.VendingState
import com.symerex.client.vending.error.VendingException
import org.slf4j.LoggerFactory
import rx.Completable
import rx.Subscription
import rx.functions.Action0
import rx.subjects.PublishSubject

/**
 * Manage refresh of offers and subscriptions.
 * Basic refresh is:
 * [refreshOffersAndSubscriptions]: tries to refresh offer data, then subscriptions
 * [refreshSubscriptions]: only refresh the subscriptions
 */
internal class Refresher(private val offersDataSource: OfferRepository,
                         private val subscriptionsDataSource: PurchaseManager,
                         private val state: VendingState,
                         private val rawOffersProvider: RawOffersProvider,
                         private val billingDelegate: BillingDelegate,
                         private val doAfterRefresh: Action0?) {
    /**
     * Handle of the running chain; a full refresh unsubscribes it before starting again.
     */
    private var currentRefresh: Subscription? = null
    /**
     * Non-null while a run is in progress; every Completable handed out during that run completes
     * or fails with it.
     */
    private var refreshPublishSubject: PublishSubject<Boolean>? = null

    private val logger = LoggerFactory.getLogger(VendingManager::class.java)

    /**
     * Refresh both offer and subscription data
     */
    @Synchronized
    fun refreshOffersAndSubscriptions(): Completable {
        logger.info("Refresher: Refresh Offers and Subscriptions is called")
        currentRefresh?.unsubscribe()
        // Unsubscribing the previous chain does not trigger its doAfterTerminate, so the old
        // subject survives and is reused here; earlier callers then get the result of this new
        // run.
        refreshPublishSubject = refreshPublishSubject ?: PublishSubject.create()
        state.refreshState = VendingState.RefreshState.REFRESHING

        currentRefresh = rawOffersProvider.rawOffers
            .flatMapCompletable { rawOffers ->
                billingDelegate.updatePrepaid()
                    .andThen(requestOffers(rawOffers))
                    .andThen(requestSubscriptions())
            }
            .doAfterTerminate { // unify some of the cleanup used in both cases
                // This runs after the subscribe handlers below, so the subject is still set when
                // they signal it.
                refreshPublishSubject = null
                currentRefresh = null
            }
            .subscribe({
                logger.info("Refresher: Successful Refresh of Offers and Subscriptions")
                doAfterRefresh?.call()

                // Only the full refresh sets refresh state; success gives UPDATED and an error
                // gives NEEDS_REFRESH.
                state.refreshState = VendingState.RefreshState.UPDATED
                refreshPublishSubject?.onCompleted()
            }, { e: Throwable ->
                logger
                    .error("Refresher: Error during Refresh of OffersDataSource and Subscriptions: $e")
                state.refreshState = VendingState.RefreshState.NEEDS_REFRESH
                refreshPublishSubject?.onError(e)
            })

        // If the chain already terminated inside subscribe, the subject has been cleared, and an
        // already-completed Completable is returned.
        return refreshPublishSubject?.toCompletable() ?: Completable.complete()
    }

    /**
     * Refresh only subscription data
     */
    @Synchronized
    fun refreshSubscriptions(): Completable {
        logger.info("Refresher: Refresh Subscriptions is called")
        // Joins any running refresh, full or subscription-only, instead of starting a second one;
        // unlike the full refresh, it never cancels a run.
        if (refreshPublishSubject != null) {
            logger.info("Refresher: Refresh is already running, hooking to existing process")
            return refreshPublishSubject!!.toCompletable()
        }

        refreshPublishSubject = PublishSubject.create()

        // Leaves refreshState unchanged on both success and failure.
        currentRefresh = billingDelegate.updatePrepaid()
            .andThen(requestSubscriptions())
            .doAfterTerminate { // unify some of the cleanup used in both cases
                refreshPublishSubject = null
                currentRefresh = null
            }
            .subscribe({
                logger.trace("Refresher: Successful Refresh of Subscriptions")
                doAfterRefresh?.call()

                refreshPublishSubject?.onCompleted()
            }, { e: Throwable ->
                logger.error("Refresher: Error during Refresh of Subscriptions: $e")

                refreshPublishSubject?.onError(e)
            })

        return refreshPublishSubject?.toCompletable() ?: Completable.complete()
    }

    private fun requestSubscriptions(): Completable {
        // Adding subscriptionDataSource errors to our general error stream
        return Completable.create { subscriber ->
            logger.trace("Refresher: Requesting Subscriptions Details...")
            // Bridges the callback API to a Completable, so a VendingException from the purchase
            // manager reaches the refresh's error handler.
            subscriptionsDataSource.requestSubscriptions(object : PurchaseManager.Callback {
                override fun onSuccess() {
                    logger.trace("Refresher: Requested Subscriptions Details successfully.")
                    subscriber.onCompleted()
                }

                override fun onFailure(e: VendingException) {
                    logger.error("Refresher: Error while requesting Subscriptions Details: $e")
                    subscriber.onError(e)
                }
            })
        }
    }

    /**
     * Only after offers load successfully is the purchase manager initialized and given the
     * repository's trial offers; if loading fails, neither step runs and the error passes on.
     */
    private fun requestOffers(offers: List<RawOffer>): Completable {
        return offersDataSource.requestOffers(offers)
            .doOnCompleted {
                subscriptionsDataSource.initialize()
                subscriptionsDataSource.setTrialOfferDetails(offersDataSource.trialOffers)
            }
    }
}
