/*
 * Serves a featured-network screen from two independent sources. A one-shot request for the
 * network's details goes to the app-wide network data provider, and the result is mapped into
 * ContentData. Tile sections are delegated to an internal NetworkTilesModel, which is built from
 * the same aggregator, context, network id and screen config.
 */
package app.network.featured

import android.content.Context
import app.aggregator.AggregatorModel
import app.aggregator.sections.AggregatorModuleModel
import app.datasource.ContentDataMapper
import app.tilelist.model.FullTileList
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import rx.Observable
import rx.Single

open class FeaturedNetworkModel(aggregatorModel: AggregatorModel, context: Context, private val networkRefId: String, private val screenConfig: String = "") : AggregatorModuleModel {
    private val networkModel: NetworkTilesModel = NetworkTilesModel(aggregatorModel, context, networkRefId, screenConfig)

    /**
     * Emits one mapped ContentData, and any error from the provider request reaches the subscriber
     * unchanged because only a map is applied.
     */
    fun loadNetworkDetails(): Single<ContentData> =
            AppManager.getModels().networkDataProvider.requestNetworkData(networkRefId)
                    .map { ContentDataMapper.fromNetwork(it) }

    override fun loadSections(vararg sections: String): Observable<FullTileList> {
        return networkModel.loadSections(*sections)
    }

}
