/*
 * Builds the search request for series. It may limit the request to a timeslice, applies child
 * protection, allows shared episodes and adds the DRM rights query. It sorts by newest original
 * air date, then by newest start of availability, and applies the subscription filter.
 */
package app.datasource

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.ondemand.SearchRequest
import app.content.catalog.AppUtils
import app.content.catalog.FilterManager
import app.core.ProviderFacade

class SeriesDataSource : SearchDataSource(ContentDataSource.Type.SERIES) {
    override fun createRequestData(): SearchRequest {
        val request = SearchRequest()
        // Upcoming shows are hidden when the client config asks for it
        if (AppUtils.shouldUseV52Api() && ProviderFacade.getClientConfig().getBoolean("hide_upcoming_shows")) {
            // Both the v52 API check and the config flag must be true.
            addTimesliceParams(request, false)
        }
        // Runs on the bare request before the builder chain, so the chained settings are added
        // after it.
        FilterManager.applyChildProtectionIfNeeded(request)

        return request
                .allowSharedEpisodes(true)
                .ofType(SearchRequest.RefType.SERIES)
                .addQuery("drm_rights", AppManager.getDRMRightsQueryValue())
                .sortBy("original_air_date,start_of_availability", "desc,desc")
                .applySubscriptionFilterIfRequired()
    }
}
