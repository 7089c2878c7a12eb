/*
 * Adapts the featured network model for the TV page. Null network ids and titles become empty
 * strings, and the model reports a fixed screen name with the page title through ScreenPageInfo.
 */
package app.tv.network

import android.content.Context
import app.aggregator.AggregatorModel
import app.details.info.ScreenPageInfo
import app.network.featured.FeaturedNetworkModel

class TVFeaturedNetworkModel(
        aggregatorModel: AggregatorModel,
        context: Context,
        networkRefId: String?,
        pageTitle: String?,
        private val screenConfig: String = ""
    ) :
    FeaturedNetworkModel(aggregatorModel, context, networkRefId ?: "", screenConfig),
    ScreenPageInfo {
    override val pageTitle: String = pageTitle ?: ""

    override val screenName: String
        get() = "Network Page"
}
