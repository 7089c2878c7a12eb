/*
 * Builds the list of raw offers available to the user, taking them from the aggregator or from the
 * paged offers API depending on the shop feature flag. rawOffers drives the chain: fetchOffers
 * picks the source, and the results are sorted by offer id, passed through the A/B pricing
 * transform and emitted once as a Single on a new thread. In the API path, the subscription and
 * free id lists are fetched in parallel on the IO scheduler, then merged, deduplicated and
 * numbered.
 */
package app.pricing

import android.content.Context
import app.logging.AppLogger
import app.vending.offer.RawOffersProvider
import app.vending.offers.RawOffer
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.ui.alert.ErrorType
import com.symerex.client.connect.core.ui.alert.SimpleException
import com.symerex.client.rest.CoreAPI
import com.symerex.client.rest.data.OfferIdsResponse
import rx.Observable
import rx.Single
import rx.functions.Func1
import rx.schedulers.Schedulers

internal class AvailableOffersSource(private val mContext: Context) : RawOffersProvider {

    private fun fetchOffers(): Observable<RawOffer> {
        // Fetch offers
        val newOfferStream = if (FeatureFlags.enableShop) {
            fetchOffersFromAggregator(mContext)
        } else {
            fetchOffersFromOffersApi(mContext)
        }
        return newOfferStream
    }

    private fun fetchOffersFromOffersApi(context: Context): Observable<RawOffer> {
        val api = AppManager.getModels().restConnectorWithRetries.getCoreServices(context)
        return Observable
                .merge(
                        fetchOfferIds(api, "subscription", "content").subscribeOn(Schedulers.io()),
                        fetchOfferIds(api, "free", "content").subscribeOn(Schedulers.io())
                )
                .flatMap({ response -> Observable.from(response.offer_ids) })
                .distinct()
                // Numbers the offers in the order they arrive
                .map(object : Func1<String, RawOffer> {
                    // One counter serves both merged id streams, so positions are unique across
                    // them. A repeated id is dropped by distinct before it takes a number.
                    var position = 0L

                    override fun call(offerId: String): RawOffer = RawOffer(offerId, "", emptyList(), position++)
                })
    }

    private fun fetchOffersFromAggregator(context: Context): Observable<RawOffer> {
        val availableOffers = AppManager.getDependencyProvider().provideAggregator().getAvailableOffers()

        return availableOffers
                .flatMap(PurchaseManager.instance.getServicesFilter(context))
                .flatMap { tiles -> Observable.from(tiles) }

                .map({ tile ->
                    val offerId = tile.ref_id
                    val thumbnailId = tile.thumbnail_id
                    val thumbnailFormatList = tile.thumbnail_format_list
                    val position = tile.display_position
                    // Here position comes from the tile's display_position, not from arrival
                    // order.
                    return@map RawOffer(offerId, thumbnailId, thumbnailFormatList, position.toLong())
                })
    }

    private fun fetchOfferIds(api: CoreAPI, offerType: String,
                      purchaseType: String): Observable<OfferIdsResponse> {
        // defer holds back the blocking paging loop until subscription, so it runs on the IO
        // thread chosen by subscribeOn.
        return Observable.defer {
            val result = OfferIdsResponse()
            var done = false
            while (!done) {
                // The offset is the number of ids collected so far, and each page asks for up to
                // 100 more.
                val response = api.getOfferIds(offerType, purchaseType, result.offer_ids.size, OFFER_IDS_RESPONSE_LENGTH, "launch_sequence").execute()
                val offerIdsResponse = response.body()
                if (offerIdsResponse == null) {
                    // A missing body ends the whole fetch with an error carrying the HTTP code and
                    // error text.
                    throw SimpleException(ErrorType.SERVER_ERROR, "Network error. Code: ${response.code()}, message: ${response.errorBody()?.string()}")
                }
                result.offer_ids.addAll(offerIdsResponse.offer_ids)
                result.total = offerIdsResponse.total
                // Paging stops when the collected count equals the server total or a page comes
                // back empty. For example, a total of 250 takes pages of 100, 100 and 50.
                done = result.total != null && result.total == result.offer_ids.size || (offerIdsResponse.offer_ids.size <= 0)
            }
            Observable.just(result)
        }
    }

    override val rawOffers: Single<List<RawOffer>> get() {
        return fetchOffers()
                .doOnSubscribe { log("AvailableOffersSource: Fetching offers... Shop enabled: ${FeatureFlags.enableShop}") }
                .toSortedList { o1, o2 -> o1.offerId.compareTo(o2.offerId) }
                .flatMap(AbPricingMerger.getInstance().AbPricingTransform())
                .subscribeOn(Schedulers.newThread())
                .toSingle()
                .doOnSuccess { available -> log("AvailableOffersSource: List of Offers has been determined. Size: ${available.size}") }
    }

    companion object {
        private const val OFFER_IDS_RESPONSE_LENGTH = 100
    }

    private fun log(debug: String) {
        AppLogger.log.d("VendingManager", debug)
    }

}
