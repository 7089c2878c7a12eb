/*
 * Abstracts the prepaid update that each refresh runs before requesting offers or subscriptions.
 */
package app.vending.offer

import rx.Completable

internal interface BillingDelegate {
    fun updatePrepaid(): Completable
}
