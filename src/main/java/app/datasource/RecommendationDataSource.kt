/*
 * Serves popularity recommendations without requiring authentication: createObservable delegates
 * to the inherited fetchPage, and fetchRecommendations supplies the guide API call.
 */
package app.datasource

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.rest.data.RecommendationsResponse
import rx.Observable

/**
 * Fetches and handles recommendations
 */
open class RecommendationDataSource @JvmOverloads constructor(dataSourceType: ContentDataSource.Type = ContentDataSource.Type.POPULARITY_RECOMMENDATION) : BaseRecommendationDataSource(dataSourceType) {


    override fun fetchRecommendations(requestObject: RecommendationRequest):
            Observable<RecommendationsResponse> {

        // Only the request's query parameter map is sent, so refId, refType and the legacy fields
        // play no part in this call.
        return AppManager.getModels().guideAPI
            .getPopularityRecommendations(requestObject.queryParamsMap)
    }

    override fun requiresAuth() = false

    override fun createObservable(requestData: RecommendationRequest):
            Observable<ContentData> {
        return fetchPage(requestData)
    }
}
