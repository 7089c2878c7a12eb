/*
 * Supplies the tile stream for one provider network by asking the aggregator to paginate a named
 * screen filtered on that network id. Each fetched tile list is then stamped with the id. The
 * screen name is picked in order: an explicit screenConfig, then a v2 name when enhanced
 * recommendations are enabled, otherwise the default name.
 */
package app.network.featured

import android.content.Context
import app.aggregator.AggregatorModel
import app.aggregator.sections.AggregatorTileSectionModel
import app.content.catalog.AppUtils
import app.content.catalog.RequestParams
import app.tilelist.model.FullTileList
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse
import rx.Observable

class NetworkTilesModel(aggregatorModel: AggregatorModel, context: Context, private val networkId: String, private val screenConfig: String) : AggregatorTileSectionModel(aggregatorModel, context) {

    override fun getTilesObservable(context: Context, aggregatorModel: AggregatorModel): Observable<AggregatorTileListResponse.Tiles> {
        // An empty networkId yields an empty observable, so no request is sent and subscribers see
        // completion with no tiles.
        return if (networkId.isEmpty()) Observable.empty() else {
            val params = RequestParams()
            // The id is sent both as a config parameter and as a query parameter under the same
            // key.
            params.addConfigParam("provider_networks", networkId)
            params.addQueryParam("provider_networks", networkId)
            aggregatorModel.paginateTileListV2(
                    when {
                        screenConfig.isNotEmpty() -> screenConfig
                        AppUtils.isEnhancedRecommendationApiEnabled() -> "featured-network-screen-v2"
                        else -> "featured-network-screen"
                    }, params
            )
        }
    }

    override fun fetchModules(vararg sections: String): Observable<FullTileList> {
        // Null lists pass through as null, and non-null lists get preferredNetwork set in place
        // before being emitted.
        return super.fetchModules(*sections).map { tileList: FullTileList? ->
            tileList?.apply {
                preferredNetwork = networkId
            }
            tileList
        }
    }

}
