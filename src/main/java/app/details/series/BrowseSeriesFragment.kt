/*
 * Picks a page model from the optional "network" argument and delegates the screen name, title,
 * data request, referrer category and image size mode to it. A non-empty network also records the
 * network with the analytics tracker and selects the network-specific model. An empty or missing
 * network selects the generic all-series model. Because pageModel is lateinit, every delegating
 * override needs onCreate to have run first; earlier access throws
 * UninitializedPropertyAccessException.
 */
package app.details.series

import android.os.Bundle
import com.symerex.client.connect.core.AppManager
import analytics.tracking.AnalyticsTracker
import com.symerex.client.connect.core.datasources.ContentDataSource
import app.datasource.DataSourceFactory
import app.datasource.FallbackCompositeRequest
import app.datasource.RecommendationRequest
import com.symerex.client.connect.core.log.event.payload.ContentInfo.ReferrerCategoryType
import app.datasource2.DataSourceContainer
import com.symerex.client.connect.core.ondemand.SearchRequest
import com.symerex.client.connect.core.util.ImmutableMap
import app.dictionary.ClientDictionary
import com.symerex.client.connect.tv.R
import app.tv.browseall.BrowseBaseFragment
import app.ui.tile.data.BrowsePageModel

class BrowseSeriesFragment : BrowseBaseFragment() {
    private val dictionary: ClientDictionary = AppManager.getDependencyProvider()
            .provideClientDictionary()
    private var network: String = ""
    private lateinit var pageModel: BrowsePageModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing arguments bundle or a missing key both give "", which leads to the generic
        // model below.
        network = arguments?.getString("network") ?: ""
        pageModel = if (network.isNotEmpty()) {
            AnalyticsTracker.setContentNetwork(network)
            NetworkSeriesBrowsePageModel(network, dictionary)
        } else {
            SeriesBrowsePageModel(dictionary)
        }
        // The model is assigned before super.onCreate runs, so it already exists once base-class
        // creation proceeds.
        super.onCreate(savedInstanceState)
    }

    override val screenName: String
        get() = pageModel.screenTag

    override fun getBrowseTitle(): String {
        return pageModel.pageTitle
    }

    override fun createDataRequest(): DataSourceContainer {
        return pageModel.dataSourceContainer
    }

    override fun getReferrerCategory(): ReferrerCategoryType {
        return pageModel.referrerCategory
    }

    override fun getImageSizeMode(): Int {
        return pageModel.imageSizeMode
    }

    /**
     * Generic model with a fixed tag, the BROWSE_SHOWS category, image size mode 2, and a SERIES
     * source that uses its own default request.
     */
    private open class SeriesBrowsePageModel(private val dictionary: ClientDictionary) : BrowsePageModel {

        override fun getPageTitle(): String {
            return dictionary.getString(R.string.all_shows_text)
        }

        override fun getDataSourceContainer(): DataSourceContainer {
            // Each call builds a new source and container, so repeated calls share no request
            // state.
            return DataSourceContainer(DataSourceFactory.createSource(ContentDataSource.Type.SERIES))
        }

        override fun getReferrerCategory(): ReferrerCategoryType {
            return ReferrerCategoryType.BROWSE_SHOWS
        }

        override fun getScreenTag(): String {
            return "TV/Browse All"
        }

        override fun getImageSizeMode(): Int {
            return 2
        }
    }

    /**
     * Inherits the referrer category and image size mode from the generic model, and replaces only
     * the title, data request and screen tag.
     */
    private open class NetworkSeriesBrowsePageModel(private val network: String,
                                                    private val dictionary: ClientDictionary) : SeriesBrowsePageModel(dictionary) {

        override fun getPageTitle(): String {
            // The {NETWORK_NAME} placeholder in the dictionary text is replaced with the network
            // argument.
            return dictionary.getStringReplaced(R.string.shows_on_network_text,
                                                ImmutableMap.of("{NETWORK_NAME}", network))
        }

        override fun getDataSourceContainer(): DataSourceContainer {
            val recommendationDS = DataSourceFactory.createSource(ContentDataSource.Type.SERIES)
            // These casts require the SERIES request data to be a FallbackCompositeRequest holding
            // a RecommendationRequest and a SearchRequest; any other shape throws
            // ClassCastException.
            val fallbackRequestData = recommendationDS.createRequestData() as FallbackCompositeRequest

            val recRequest = fallbackRequestData.originalRequest as RecommendationRequest
            val srRequest = fallbackRequestData.fallbackRequest as SearchRequest
            // The same network value filters both requests, under different parameter names, so
            // the fallback search stays limited to that network too.
            recRequest.addQueryParam("network", network)
            srRequest.addQueryParam("provider_networks", network)

            // The modified request data goes in with the source, whereas the generic model passes
            // the source alone.
            return DataSourceContainer(recommendationDS, fallbackRequestData)
        }

        override fun getScreenTag(): String {
            return "TV/Network Details"
        }
    }
}
