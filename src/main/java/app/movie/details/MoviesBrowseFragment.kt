/*
 * Shows a movie browse screen, either all movies or one network's movies, chosen by the "network"
 * fragment argument. onCreate picks a page model before base setup, and the other overrides just
 * delegate title, screen name, data request, referrer category and image size to it. The network
 * model extends the all-movies model, changing only title, screen tag and data request.
 */
package app.movie.details

import android.os.Bundle
import app.datasource.DataSourceFactory
import app.datasource.FallbackCompositeRequest
import app.datasource.RecommendationRequest
import app.datasource2.DataSourceContainer
import app.dictionary.ClientDictionary
import app.tv.browseall.BrowseBaseFragment
import app.ui.tile.data.BrowsePageModel
import analytics.tracking.AnalyticsTracker
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.log.event.payload.ContentInfo
import com.symerex.client.connect.core.ondemand.SearchRequest
import com.symerex.client.connect.core.util.ImmutableMap
import com.symerex.client.connect.tv.R

/**
 * The fragment to browse movies
 */
class MoviesBrowseFragment : BrowseBaseFragment() {
    /**
     * Fetched once per fragment and passed to the chosen page model for its title strings.
     */
    private val dictionary = AppManager.getDependencyProvider().provideClientDictionary()
    private lateinit var pageModel: BrowsePageModel
    private var network = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing bundle or key gives an empty string; e.g. network "N" selects
        // NetworkMoviesPageModel, no argument selects AllMoviesPageModel.
        network = arguments?.getString("network") ?: ""
        pageModel = when {
            network.isNotEmpty() -> {
                AnalyticsTracker.setContentNetwork(network)
                NetworkMoviesPageModel(network, dictionary)
            }
            else -> AllMoviesPageModel(dictionary)
        }
        // Runs after pageModel is set, so overrides reading the lateinit property during base
        // setup don't throw UninitializedPropertyAccessException.
        super.onCreate(savedInstanceState)
    }

    override val screenName: String
        get() = pageModel.screenTag

    override fun createDataRequest(): DataSourceContainer = pageModel.dataSourceContainer

    override fun getBrowseTitle(): String = pageModel.pageTitle

    override fun getReferrerCategory(): ContentInfo.ReferrerCategoryType = pageModel.referrerCategory

    override fun getImageSizeMode(): Int = pageModel.imageSizeMode

    /** The data model for paging the browse UI for a network  */
    class NetworkMoviesPageModel(private val network: String,
                                 private val dictionary: ClientDictionary) : AllMoviesPageModel(dictionary) {

        /**
         * Substitutes the network for the {NETWORK_NAME} token, e.g. network "N" yields the
         * movies-on-network text naming N.
         */
        override fun getPageTitle(): String = dictionary.getStringReplaced(R.string.movies_on_network_text,
                    ImmutableMap.of("{NETWORK_NAME}", network))

        /**
         * Narrows the movie source's default request to the network: recommendations by "network",
         * the search fallback by "provider_networks". The casts require exactly this request
         * shape, else ClassCastException.
         */
        override fun getDataSourceContainer(): DataSourceContainer = DataSourceFactory.createSource(ContentDataSource.Type.MOVIE).run {
                (createRequestData() as FallbackCompositeRequest).let {
                    val originalRequest = it.originalRequest as RecommendationRequest
                    val fallbackRequest = it.fallbackRequest as SearchRequest
                    originalRequest.addQueryParam("network", network)
                    fallbackRequest.addQueryParam("provider_networks", network)
                    DataSourceContainer(this, it)
                }
            }

        override fun getScreenTag(): String = "Movies/Network Details"
    }

    /** The data model for paging the browse UI  */
    open class AllMoviesPageModel(private val dictionary: ClientDictionary) : BrowsePageModel {
        override fun getPageTitle(): String = dictionary.getString(R.string.all_movies_text)

        /**
         * Wraps the movie source with no explicit request, unlike the network model.
         */
        override fun getDataSourceContainer(): DataSourceContainer = DataSourceContainer(DataSourceFactory.createSource(ContentDataSource.Type.MOVIE))

        /**
         * The network model inherits this category and the image size mode unchanged.
         */
        override fun getReferrerCategory(): ContentInfo.ReferrerCategoryType = ContentInfo.ReferrerCategoryType.BROWSE_MOVIES

        override fun getImageSizeMode(): Int = 2

        override fun getScreenTag(): String = "Movies/Browse All"
    }
}
