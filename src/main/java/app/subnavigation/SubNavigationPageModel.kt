/*
 * Turns an ActionButtonTile into what a sub-navigation child page needs: a screen name, a title, a
 * grid template and a data source. The tileQuery picks the source. popular.json gets a
 * popularity-recommendation source that carries a recommendation request and a search fallback
 * built from the same parameters. details.json, search.json or shared.json get a full-search
 * source. Each getter recomputes from the tile, so every read of dataSourceContainer builds new
 * request objects.
 */
package app.subnavigation

import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.log.event.payload.ContentInfo
import com.symerex.client.connect.core.ondemand.SearchRequest
import app.content.catalog.QueryParamUtils
import app.content.catalog.SearchParamsAdapter
import app.content.catalog.TemplateFormatter
import app.datasource.DataSourceFactory
import app.datasource.FallbackRequestData
import app.datasource.FullSearchRequest
import app.datasource.RecommendationRequest
import app.datasource2.DataSourceContainer
import app.tile.ActionButtonTile

class SubNavigationPageModel(private val actionButtonTile: ActionButtonTile) {

    val referrerCategory:ContentInfo.ReferrerCategoryType
        get() = ContentInfo.ReferrerCategoryType.SUB_NAV_CHILD_PAGE

    val screenName: String
        get() = String.format("Home/Sub-Navigation Buttons/%s", actionButtonTile.name)

    /**
     * Both checks ignore case, and poster takes precedence: "Landscape" gives landscape_grid,
     * while "landscape_poster" or a template without landscape gives poster_grid.
     */
    val resolvedTemplate: String
        get() = if (!actionButtonTile.template.contains(
                        POSTER_TEMPLATE, true)
                && actionButtonTile.template.contains(LANDSCAPE_TEMPLATE, true))
            "landscape_grid"
        else
            "poster_grid"

    /**
     * The branches are tested in order, so a query containing popular.json takes the first branch
     * even if it also names search.json. These checks are case-sensitive, and any other query
     * gives null.
     */
    val dataSourceContainer: DataSourceContainer?
        get() = if (actionButtonTile.tileQuery.contains(POPULAR_JSON)) {
            val fallbackQueryParams = RecommendationRequest()
            fallbackQueryParams.addAllFromEncodedQuery(extractQuery(actionButtonTile), true)
            // Defaults are switched off before the placeholder templates are resolved, and the
            // search request built from these parameters repeats the same two steps.
            fallbackQueryParams.allowDefaults = false
            fallbackQueryParams.resolvePlaceholders()

            val searchParams = SearchParamsAdapter()
                    .adaptToSearchQueryParams(fallbackQueryParams)
            searchParams.addQueryParam("ref_types", actionButtonTile.searchRefTypes)

            val searchRequest = SearchRequest(searchParams).allowSharedEpisodes(true)
            searchRequest.allowDefaults = false
            searchRequest.resolvePlaceholders()

            DataSourceContainer(
                    DataSourceFactory.createSource(ContentDataSource.Type.POPULARITY_RECOMMENDATION_WITH_FALLBACK),
                    FallbackRequestData(fallbackQueryParams, searchRequest)
            )
        } else if (actionButtonTile.tileQuery.contains(DETAILS_JSON)
                ||  actionButtonTile.tileQuery.contains(SEARCH_JSON)
                ||  actionButtonTile.tileQuery.contains(SHARED_JSON)) {

            val query = FullSearchRequest()
                    .allowSharedEpisodes(actionButtonTile.tileQuery.contains(SHARED_KEYWORD))
                    .query(extractQuery(actionButtonTile), true)
                    .allowDefaults(false)
            query.resolvePlaceholders()

            DataSourceContainer(
                    DataSourceFactory.createSource(ContentDataSource.Type.FULL_SEARCH_QUERY),
                    query
            )
        } else {
            null
        }

    val pageTitle: String
        get() = actionButtonTile.name

    /**
     * Returns the query from the '?' onward, with the '?' kept: "a/search.json?q=x" gives "?q=x".
     * If there is no '?', indexOf returns -1 and substring throws.
     */
    private fun extractQuery(actionButtonTile: ActionButtonTile): String {
        val tileQuery = actionButtonTile.tileQuery
        val qmIndex = tileQuery.indexOf('?')
        return tileQuery.substring(qmIndex)
    }

    companion object {
        const val POSTER_TEMPLATE = "poster"
        const val LANDSCAPE_TEMPLATE = "landscape"
        const val POPULAR_JSON = "popular.json"
        const val DETAILS_JSON = "details.json"
        const val SEARCH_JSON = "search.json"
        const val SHARED_JSON = "shared.json"
        const val SHARED_KEYWORD = "shared"

        /** Resolves the placeholder templates in the query parameters.  */
        fun QueryParamUtils.resolvePlaceholders(): QueryParamUtils {
            // Formats the templates in queryParamsMap in place and returns the same receiver so
            // calls can chain.
            TemplateFormatter().formatTemplatesInMap(queryParamsMap)
            return this
        }
    }
}
