/*
 * Retry record for an API, whose hash depends only on retrySource.
 */
package app.network.interceptor.retry

data class RetryData(val api: String, val retrySource: String, val retryOption: RetryOption) {
    override fun hashCode(): Int = retrySource.hashCode()
}
