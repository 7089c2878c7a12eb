/*
 * Serves one fixed recommendation request for series, built once per instance.
 */
package app.datasource

import com.symerex.client.connect.core.datasources.ContentDataSource
import app.core.ProviderFacade

class SeriesDefaultDataSource : RecommendationDataSource(ContentDataSource.Type.SERIES) {

    /**
     * The config is read once, when the instance is created, so later config changes do not reach
     * this instance.
     */
    private val hideUpcomingShows: Boolean = ProviderFacade.getClientConfig().getBoolean("hide_upcoming_shows")
    private val seriesRequest: RecommendationRequest =
            RecommendationRequest("series", if (hideUpcomingShows) "playable" else null)
                    .withDefaults()
                    .applySubscriptionFilterIfRequired()

    override fun createRequestData(): RecommendationRequest {
        // Runs on every call: it uses the request's maxResults, or 50 when that is null.
        setMaxResults(seriesRequest.maxResults ?: 50)
        return seriesRequest
    }
}
