/*
 * Repeatedly triggers a subscription refresh on a fixed interval through the injected Refresher,
 * and reports each outcome to a caller-supplied callback as true or false. Starting again replaces
 * any running timer. Stopping unsubscribes the timer and clears its handle, so stopping twice does
 * nothing.
 */
package app.vending.offer

import com.symerex.client.vending.VendingManager
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import rx.Observable
import rx.Subscription
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class PeriodicRefresher(manager: Refresher) {
    private val refresher: Refresher = manager

    /**
     * Logs under the VendingManager category rather than this class.
     */
    private val logger: Logger = LoggerFactory.getLogger(VendingManager::class.java)

    private var refreshIntervalSubscription: Subscription? = null

    fun startPeriodicRefresh(refreshIntervalSecs: Int, onRefreshed: Action1<Boolean>) {
        //Must stop first, in case it was already "running". Doesn't matter if already stopped.
        stopPeriodicRefresh()

        logger.info("Periodic Refresher: Starting Periodic Refresh called with interval $refreshIntervalSecs seconds")
        // The initial delay equals the period, so with 30 the first refresh fires after 30
        // seconds, not at start.
        refreshIntervalSubscription = Observable.interval(refreshIntervalSecs.toLong(), refreshIntervalSecs.toLong(), TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .subscribe({
                logger.info("Periodic Refresher: Periodic refresh triggers refresh Subscriptions")
                // If a refresh is already running, Refresher hands back that run, so overlapping
                // ticks don't start a second one.
                refresher.refreshSubscriptions()
                    .subscribe({ onRefreshed.call(true) }, { onRefreshed.call(false) })
            }, { e: Throwable ->
                logger.error("Periodic Refresher: Error in startPeriodicRefresh $e")
            })
    }

    fun stopPeriodicRefresh() {
        refreshIntervalSubscription?.let {
            logger.info("Periodic Refresher: Stopping Periodic Refresh")
            it.unsubscribe()
            refreshIntervalSubscription = null
        }
    }

}
