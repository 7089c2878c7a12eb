/*
 * Builds a new movie search request on each createRequestData call, limited to VOD and program
 * items in the movies category and sorted newest year first. Timeslice params, child protection
 * and the subscription filter are added to the same request object before it is returned.
 */
package app.datasource

import app.content.catalog.FilterManager
import app.core.ProviderFacade
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.ondemand.SearchRequest

class MovieSearchDataSource : SearchDataSource(ContentDataSource.Type.MOVIE) {

    override fun createRequestData(): SearchRequest {
        val request = SearchRequest()
        // Timeslice params are added only when hide_upcoming_movies is set, and the flag is read
        // again on every call rather than cached.
        if (ProviderFacade.getClientConfig().getBoolean("hide_upcoming_movies")) {
            addTimesliceParams(request, false)
        }
        FilterManager.applyChildProtectionIfNeeded(request)
        // Fields and directions in sortBy pair up by position, so results sort by year descending,
        // then by availability_time descending.
        return request.ofType(SearchRequest.RefType.VOD)
                .ofType(SearchRequest.RefType.PROGRAM)
                    .allowSharedEpisodes(true)
                .addQuery("category", "movies")
                .addQuery("drm_rights", AppManager.getDRMRightsQueryValue())
                .sortBy("year,availability_time", "desc,desc")
                .applySubscriptionFilterIfRequired()
    }
}
