package app.vending.offers

import rx.Completable

interface OfferRepository {
    val trialOffers: List<OfferDetails>

    val offerDetails: Map<String, OfferDetails>

    /**
     * Both the ID and the result may be null, so callers must handle a missing offer as well as a
     * missing ID.
     */
    fun getOfferDetailsById(offerId: String?): OfferDetails?

    /**
     * Get the free skuId from a list of skuIds, or null if they are all priced
     */
    fun getFreeSkuId(skuIds: List<String>?): String?

    /**
     * Check if the offerDetails contains at least one of the skuIds specified
     */
    fun checkOfferDetailsContainsSkuIds(offerData: OfferDetails?, skuIds: List<String>?): Boolean

    /**
     * Requests the OfferDetails for the offer IDs specified.
     *
     * @param offers offer IDs and thumbnails for the offers to request details for
     * @return [Completable] to be subscribed to in order to execute request
     */
    fun requestOffers(offers: List<RawOffer>?): Completable
}
