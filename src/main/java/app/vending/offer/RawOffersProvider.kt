package app.vending.offer

import app.vending.offers.RawOffer
import rx.Single

/**
 * Interface to provide a list of [RawOffer]s in a specific
 * format.
 */
internal interface RawOffersProvider {
    /**
     * An error here fails the whole offers-and-subscriptions refresh.
     */
    val rawOffers: Single<List<RawOffer>>
}
