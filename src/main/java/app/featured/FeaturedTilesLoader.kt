/*
 * Supplies the tile stream for a featured-service section by querying the aggregator's paginated
 * tile list, filtered by provider network and offer ids. An empty offerIds string gives an empty
 * stream with no request.
 */
package app.featured

import android.content.Context
import app.aggregator.AggregatorModel
import app.aggregator.sections.AggregatorTileSectionModel
import app.content.catalog.AppUtils
import app.content.catalog.OfferHelper
import app.content.catalog.RequestParams
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse
import rx.Observable

class FeaturedTilesLoader(aggregatorModel: AggregatorModel, context: Context, private val offerIds: String, private val serviceRefId: String, private val screenConfig: String): AggregatorTileSectionModel(aggregatorModel, context) {

    override fun getTilesObservable(context: Context, aggregatorModel: AggregatorModel): Observable<AggregatorTileListResponse.Tiles> {
        return if (offerIds.isEmpty()){
            Observable.empty()
        } else {
            val requestParams = RequestParams()
            requestParams.addQueryParam("provider_networks", serviceRefId)

            // When unsubscribed content is hidden, only the comma-separated ids that are purchased
            // or in trial are kept. For example, "a,b,c" with purchased {b} becomes "b", and no
            // overlap gives an empty string.
            requestParams.addQueryParams("offer_ids", if (!AppUtils.showUnSubscribedContent()) offerIds.split(",").intersect(OfferHelper.getPurchasedOrInTrialOfferIds()).joinToString(",") else offerIds)

            // A non-empty screenConfig overrides both built-in screen names. Otherwise the feature
            // check picks the v2 name.
            aggregatorModel.paginateTileListV2(
                    if (screenConfig.isNotEmpty()) screenConfig
                    else if (AppUtils.isEnhancedRecommendationApiEnabled()) "featured-service-screen-v2" else "featured-service-screen",
                    requestParams)
        }
    }
}
