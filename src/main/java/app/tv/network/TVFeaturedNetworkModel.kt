package app.tv.network

import android.content.Context
import app.aggregator.AggregatorModel
import app.details.info.ScreenPageInfo
import app.network.featured.FeaturedNetworkModel

class TVFeaturedNetworkModel(
        aggregatorModel: AggregatorModel,
        context: Context,
        networkRefId: String?,
        private val pageTitle: String?,
        private val screenConfig: String = ""
    ) :
    FeaturedNetworkModel(aggregatorModel, context, networkRefId ?: "", screenConfig),
    ScreenPageInfo {
    override fun getPageTitle(): String {
        // A null title is returned as an empty string, never null.
        return pageTitle ?: ""
    }

    override fun getScreenName(): String {
        return "Network Page"
    }
}
