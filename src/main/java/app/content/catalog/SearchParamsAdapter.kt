package app.content.catalog

import app.datasource.RecommendationRequest

/**
 * Turns the query of a recommendation request into the query of a search for the same items:
 * the search names genre, region and offer differently; other parameters keep their names.
 */
class SearchParamsAdapter {

    fun adaptToSearchQueryParams(request: RecommendationRequest): QueryParamUtils {
        val params = QueryParamUtils()
        for ((key, value) in request.queryParamsMap) {
            params.addQueryParam(SEARCH_KEYS[key] ?: key, value)
        }
        return params
    }

    private companion object {
        val SEARCH_KEYS = mapOf("genre" to "genre_list", "region" to "regions", "offer_id" to "offer_ids")
    }
}
