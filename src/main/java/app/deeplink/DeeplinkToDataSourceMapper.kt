package app.deeplink

import android.net.Uri
import app.datasource.DataSourceFactory
import app.datasource.FullSearchRequest
import app.datasource.RecommendationRequest
import app.datasource2.DataSourceQuery
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.flow.FlowAction

/**
 * Turns a voice deep link (`.../action/show/popular?...`, `profile_recommendations` or `search`)
 * into the data source query whose results the voice search page lists; the link's query
 * parameters are the request's.
 */
class DeeplinkToDataSourceMapper {

    fun mapDeeplinkToDataSource(action: FlowAction): DataSourceQuery {
        val query = Uri.parse(action.uri).encodedQuery
        return when (action.firstTarget) {
            "popular" -> recommendations(ContentDataSource.Type.POPULARITY_RECOMMENDATION, query)
            "profile_recommendations" -> recommendations(ContentDataSource.Type.PROFILE_RECOMMENDATION, query)
            else -> DataSourceQuery(DataSourceFactory.createSource(ContentDataSource.Type.FULL_SEARCH_QUERY),
                    FullSearchRequest().allowSharedEpisodes(false).query("?" + query.orEmpty(), true).allowDefaults(false))
        }
    }

    private fun recommendations(type: ContentDataSource.Type, query: String?): DataSourceQuery {
        val request = RecommendationRequest()
        request.addAllFromEncodedQuery(query, true)
        request.allowDefaults = false
        return DataSourceQuery(DataSourceFactory.createSource(type), request)
    }
}
