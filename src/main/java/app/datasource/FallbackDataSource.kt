package app.datasource

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import rx.Observable

/**
 * Fallback datasource first tries primary datasource and only if it is empty then switches to fallback request.
 * If [allowOriginalToBeUsed] is false, the fallback datasource is queried directly.
 */
open class FallbackDataSource(primaryDatasource: ContentDataSource<*>, fallbackDataSource: ContentDataSource<*>,
                         private val allowOriginalToBeUsed: Boolean) :
        ContentDataSource<FallbackRequestData>(primaryDatasource.type) {

    private val primaryDataSource = primaryDatasource
    private val fallbackDataSource = fallbackDataSource
    /**
     * True until the first call after construction or clear() picks the source.
     */
    private var firstRequest = true
    private var activeDataSource = if (allowOriginalToBeUsed) primaryDataSource else fallbackDataSource
    private var activeRequestData: Any? = null

    /**
     * Only the first call after construction or clear() looks at requestData. Later calls, such as
     * further pages, reuse the chosen source and request and ignore the argument.
     */
    override fun createObservable(requestData: FallbackRequestData?): Observable<ContentData> =
            if (firstRequest) {
                firstRequest = false
                // Chosen again here because clear() does not reset it, which undoes an earlier
                // switch to fallback.
                activeDataSource = if (allowOriginalToBeUsed) primaryDataSource else fallbackDataSource
                activeRequestData = if (allowOriginalToBeUsed) requestData?.originalRequest else requestData?.fallbackRequest
                if (activeDataSource == primaryDataSource) {
                    primaryDataSource
                            .getData(activeRequestData)
                            .switchIfEmpty(Observable.defer {
                                activeDataSource = fallbackDataSource
                                activeRequestData = requestData?.fallbackRequest
                                activeDataSource.getData(activeRequestData)
                            })
                } else {
                    activeDataSource.getData(activeRequestData)
                }
            } else {
                activeDataSource.getData(activeRequestData)
            }

    override fun clear() {
        firstRequest = true
        // Clears both, since either may have served the last request.
        primaryDataSource.clear()
        fallbackDataSource.clear()
    }

    /**
     * Follows the active source, so the answer can change after a switch to fallback.
     */
    override fun requiresAuth() = activeDataSource.requiresAuth()

    override fun hasMoreData() = activeDataSource.hasMoreData()

    override fun setMaxResults(maxResults: Int) {
        // Both sources get the same page size, so switching keeps the page length.
        primaryDataSource.maxResults = maxResults
        fallbackDataSource.maxResults = maxResults
    }

    /**
     * Create the new combined request
     * Request Data will be used only for the first active datasource passed
     * as "originalRequest" in FallbackRequestData, and on the second attempt
     * when we switch to fallback datasource "fallbackRequest" in FallbackRequestData
     * will be used instead.
     */
    override fun createRequestData() =
            FallbackRequestData(primaryDataSource.createRequestData(),
                    fallbackDataSource.createRequestData())
}
