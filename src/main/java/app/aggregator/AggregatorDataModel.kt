/*
 * Fetches tiles from the aggregator REST API and exposes them as Rx observables. The simple calls
 * pass an id and the config params straight to AggregatorAPI. The V2 tile-list calls first fill a
 * RequestParams through addDefaultParams, then flatten each response through
 * validateAndUpdateTiles, which also swaps tile names for dictionary lookups. paginateTileListV2
 * repeats blocking page requests, feeding each response's next_tile_id back into the same params
 * until no valid id comes back.
 */
package app.aggregator

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.aggregator.rest.AggregatorAPI
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse
import com.symerex.client.connect.core.aggregator.rest.Tile
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.MobiRestConnector
import app.content.catalog.AppUtils
import app.content.catalog.ContentLoader
import app.content.catalog.FilterManager
import app.content.catalog.OfferHelper
import app.content.catalog.RequestParams
import app.core.ProviderFacade
import app.dictionary.ClientDictionary
import app.logging.AppLogger
import app.util.StringUtils
import app.util.TimeUtils
import rx.Emitter
import rx.functions.Func1

class AggregatorDataModel(private val mAggregatorAPI: AggregatorAPI) : AggregatorModel {
    override fun getAvailableOffers(): rx.Observable<List<Tile>> {
        // flatMap expands each Tiles response into its tile_items, and toList gathers them into
        // one list that is emitted only after the API observable completes.
        return mAggregatorAPI.getTile("shop-offers", AppUtils.getConfigParams()).flatMap(AvailableOffersMapper).toList()
    }

    object AvailableOffersMapper : Func1<AggregatorTileListResponse.Tiles, rx.Observable<out Tile>> {
        /**
         * A response whose tile_items has no first item adds nothing to the stream, so empty
         * responses do not reach the collected list.
         */
        override fun call(tiles: AggregatorTileListResponse.Tiles): rx.Observable<out Tile> {
            var availableOffersResponseObservable = rx.Observable.empty<Tile>()

            if (StringUtils.hasFirstItem(tiles.tile_items)) {
                availableOffersResponseObservable = rx.Observable.from(tiles.tile_items)
            }
            return availableOffersResponseObservable
        }
    }

    override fun getChannelListing(): rx.Observable<List<Tile>> {
        // Unlike getAvailableOffers, each response becomes its own list emission, with no
        // emptiness check on tile_items.
        return mAggregatorAPI.getTile("channel-listing", AppUtils.getConfigParams()).map(ChannelListingMapper)
    }

    object ChannelListingMapper : Func1<AggregatorTileListResponse.Tiles, List<Tile>> {
        override fun call(channelListingResponse: AggregatorTileListResponse.Tiles): List<Tile> {
            return channelListingResponse.tile_items
        }
    }

    fun getMarketingTile(tileId: String, retryContext: String): rx.Observable<AggregatorTileListResponse.Tiles> {
        // Uses the three-argument getTile overload, with retryContext passed before tileId.
        return mAggregatorAPI.getTile(retryContext, tileId, AppUtils.getConfigParams())
    }

    override fun getPromotedItems(offerId: String): rx.Observable<AggregatorTileListResponse.Tiles> {
        // The first argument is MobiRestConnector.CACHE_TIME_DEFAULT.
        return mAggregatorAPI.getPromotedItems(MobiRestConnector.CACHE_TIME_DEFAULT, offerId, AppUtils.getConfigParams())
    }

    override fun getTile(tileId: String): rx.Observable<AggregatorTileListResponse.Tiles> {
        return mAggregatorAPI.getTile(tileId, AppUtils.getConfigParams())
    }

    override fun getTileListV2(tileListId: String): rx.Observable<AggregatorTileListResponse.Tiles> {
        // A fresh RequestParams means only the defaults from addDefaultParams are sent.
        return getTileListV2(tileListId, RequestParams())
    }

    override fun paginateTileListV2(tileListId: String): rx.Observable<AggregatorTileListResponse.Tiles> {
        return paginateTileListV2(tileListId, RequestParams())
    }

    override fun paginateTileListV2(tileListId: String, params: RequestParams): rx.Observable<AggregatorTileListResponse.Tiles> {
        // The loop runs only when a subscriber subscribes, and it blocks that thread on each page.
        // BUFFER mode queues pages the downstream has not yet taken, and validateAndUpdateTiles
        // flattens every page into tiles.
        return rx.Observable.create(
                { emitter: Emitter<AggregatorTileListResponse> ->
                    var pageLength = ProviderFacade.getClientConfig().getInt("featured_screen_first_page_length")
                    // Cursor returned by the previous page, replaced from every response.
                    var nextTileId: String? = ""

                    // Keep loading pages until the response no longer carries a next tile id
                    do {
                        // The same params object is reused on every pass. The first page uses
                        // featured_screen_first_page_length, and each later page uses
                        // featured_screen_next_page_length, read again after every page.
                        params.addQueryParam("length", pageLength.toString())
                        if (StringUtils.isValid(nextTileId)) {
                            params.addQueryParam("next_tile_id", nextTileId!!)
                        }

                        try {
                            AppLogger.getLog().d(TAG, "Load next aggregator batch")

                            // Each call runs addDefaultParams on the shared params again. regions
                            // and offer_ids are guarded by hasQueryParam, so they are added only
                            // on the first pass, while addQueryParams runs again for the other
                            // defaults.
                            val tileResponse: AggregatorTileListResponse = getTileListV2Response(tileListId, params)
                                    .toBlocking()
                                    .first()
                            AppLogger.getLog().d(TAG, "Loaded batch")

                            nextTileId = tileResponse.next_tile_id

                            emitter.onNext(tileResponse)
                        } catch (exception: Exception) {
                            // On any failure the stream ends with that error and onCompleted is
                            // skipped. Pages already emitted stay delivered.
                            emitter.onError(exception)
                            return@create
                        }

                        pageLength = ProviderFacade.getClientConfig().getInt("featured_screen_next_page_length")
                    } while (StringUtils.isValid(nextTileId))

                    emitter.onCompleted()
                }, Emitter.BackpressureMode.BUFFER)
                .flatMap(validateAndUpdateTiles)
    }

    override fun getTileListV2(tileListId: String, params: RequestParams): rx.Observable<AggregatorTileListResponse.Tiles> {
        // One request only, and its tiles are emitted one by one.
        return getTileListV2Response(tileListId, params)
                .flatMap(validateAndUpdateTiles)
    }

    private fun getTileListV2Response(tileListId: String, params: RequestParams = RequestParams()): rx.Observable<AggregatorTileListResponse> {
        // addDefaultParams mutates the caller's object, so a RequestParams reused later still
        // carries these values.
        addDefaultParams(params)
        return mAggregatorAPI.getTileListV2(tileListId, params.convertToQueryMap())
    }

    private val validateAndUpdateTiles = object : Func1<AggregatorTileListResponse, rx.Observable<AggregatorTileListResponse.Tiles>> {
        override fun call(response: AggregatorTileListResponse): rx.Observable<AggregatorTileListResponse.Tiles> {
            // An empty tile list produces an empty observable, so that response emits nothing.
            if (StringUtils.isEmpty(response.tiles)) {
                return rx.Observable.empty()
            }

            // Tile names are changed in place on the response objects before they are emitted.
            response.tiles.forEach { tile -> tile.tile_name = getLocalizedTileName(tile.tile_name) }
            return rx.Observable.from(response.tiles)
        }
    }

    private fun getLocalizedTileName(key: String): String {
        // For example, "Top Picks!" becomes "top picks!" and then "top_picks_", giving the key
        // "aggregator_top_picks_". The original name is passed as the second argument.
        val replaceInvalidCharactersInKey = key.toLowerCase().replace(NON_ALPHANUMERIC_REGEX, "_")

        return ClientDictionary.getInstance().getString(RESOURCE_KEY_PREFIX + replaceInvalidCharactersInKey, key)
    }

    companion object {
        private val TAG = AggregatorDataModel::class.java.simpleName
        private const val RESOURCE_KEY_PREFIX = "aggregator_"
        const val ATTRIBUTE_TILE_ID = "tile_id"
        private val NON_ALPHANUMERIC_REGEX = Regex("[^A-Za-z0-9]")

        @JvmStatic
        var childModuleData: List<ContentData>? = null

        /**
         * Add the default query params to use for all queries to the aggregator.
         *
         * @param params the RequestParams object to add the query params to.
         */
        fun addDefaultParams(params: RequestParams) {
            // Regions come from the profile manager only when the caller has not already set them.
            if (!params.hasQueryParam("regions")) {
                val profileManager = AppManager.getDependencyProvider().provideProfileManager()
                val regionCodes = profileManager.sortedUserRegion

                params.addQueryParams("regions", regionCodes)
            }

            val drmRightsQueryValue = AppManager.getDRMRightsQueryValue()
            // drm_rights has no presence check and is added on every call.
            params.addQueryParams("drm_rights", drmRightsQueryValue)

            // Add the child protection ratings
            val protectionRatingKeys = FilterManager.getSortedChildProtectionRatingsIfEnabled()
            // Child protection ratings are sent only when the list is neither null nor empty.
            if (!protectionRatingKeys.isNullOrEmpty()) {
                params.addQueryParams("child_protection_rating", protectionRatingKeys)
            }

            if (AppUtils.isTimezoneParameterSupported()) {
                // add in the timezone query param
                val currentTimeZone = TimeUtils.getCurrentTimeZoneOffsetFromGMT()
                params.addQueryParams("timezone", currentTimeZone)
            }

            // Offer ids are looked up only if the caller did not supply them, and they are sent as
            // one sorted comma-separated value.
            if (!params.hasQueryParam("offer_ids")) {
                val offerIds = OfferHelper.getPurchasedOrInTrialOfferIds()

                if (StringUtils.hasFirstItem(offerIds)) {
                    val commaSeparatedOfferIds = StringUtils.listToSortedCSV(offerIds)
                    params.addQueryParams("offer_ids", commaSeparatedOfferIds)
                }
            }

            val presentPastCatalogTimeslice = ContentLoader.createPresentPastCatalogTimeslice(true)
            // When no timeslice is created, neither start_time nor timeslice is added.
            if (presentPastCatalogTimeslice != null) {
                params.addQueryParams("start_time", presentPastCatalogTimeslice.startTime.toString())
                params.addQueryParams("timeslice", presentPastCatalogTimeslice.timeslice.toString())
            }
        }
    }
}
