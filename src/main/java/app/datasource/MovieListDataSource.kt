/*
 * Supplies the movie recommendation request, which is built once at construction from client
 * config and then returned by every createRequestData call.
 */
package app.datasource

import app.core.ProviderFacade
import com.symerex.client.connect.core.datasources.ContentDataSource

class MovieListDataSource : RecommendationDataSource(ContentDataSource.Type.MOVIE) {
    private val movieRequest: RecommendationRequest
    private val hideUpcomingMovies: Boolean

    init {
        hideUpcomingMovies = ProviderFacade.getClientConfig().getBoolean("hide_upcoming_movies")
        // The second argument is "playable" only when hide_upcoming_movies is set, and null
        // otherwise.
        movieRequest = RecommendationRequest("movie", if (hideUpcomingMovies) "playable" else null)
                .withDefaults()
                .applySubscriptionFilterIfRequired()
    }

    override fun createRequestData(): RecommendationRequest {
        // Falls back to 50 results when the request carries no maxResults.
        setMaxResults(movieRequest.maxResults ?: 50)
        return movieRequest
    }

}
