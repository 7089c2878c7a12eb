package app.network.interceptor.retry

import app.logging.AppLogger
import auth.refresh.cannotRecoverWithTokenRefresh
import auth.refresh.generalAuthError
import auth.refresh.isProfileNotFoundAcctMgmtError
import auth.refresh.toErrorWrapper
import com.symerex.client.connect.core.rest.retry.RetryOptionInterceptor
import com.symerex.platform.core.dto.ErrorWrapper
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.HttpURLConnection.HTTP_CLIENT_TIMEOUT
import java.net.HttpURLConnection.HTTP_SERVER_ERROR

/**
 * A client-specific retry policy or lack thereof.
 */
class ErrorRetryer internal constructor(private val chain: Interceptor.Chain, private val request: Request) : RetryOptionInterceptor.Retryer() {
    /**
     * Neither field is reset between attempts, so after a later IOException lastResponse still
     * holds an earlier response.
     */
    override var lastResponse: Response? = null
    override var exception: IOException? = null

    /**
     * @see RetryOptionInterceptor.Retryer.doAttempt
     */
    override fun doAttempt(): Boolean {
        val isNeedToRetry: Boolean = try {
            lastResponse = chain.proceed(request)
            // 408 is tested first because it is below 500 and would otherwise fall into the
            // no-retry branch.
            when {
                lastResponse!!.code() == HTTP_CLIENT_TIMEOUT -> true // Retry if we timed out...
                lastResponse!!.code() < HTTP_SERVER_ERROR -> false // Don't retry if it's not a server error...
                // Only 5xx responses reach here; an IOException while reading the error body is
                // caught below and counts as retryable.
                hasAuthorizationHeader(request) -> shouldRetryResponse(lastResponse!!) // Only retry if token refresh has "recourse"...
                else -> true // Retry if it's a server error...
            }
        } catch (e: IOException) {
            // Network failures always ask for a retry; the exception is kept for the caller.
            exception = e
            true
        }
        if (isNeedToRetry) {
            AppLogger.log.w(
                    "RetryOptionInterceptor",
                    "need to retry call \"${chain.request().url()}\" - due to response code: ${lastResponse?.code()}"
            )
        }
        // True means this attempt is final, the inverse of isNeedToRetry.
        return !isNeedToRetry
    }

    /**
     * @param request A rest request.
     * @return Whether the request contains the Authorization header.
     */
    private fun hasAuthorizationHeader(request: Request): Boolean =
            (request.header("Authorization") != null) || (request.header("authorization") != null)

    /**
     * Intelligent retry
     *
     * Only retry if the error of the response can be recovered with a token refresh
     * (or is a profile-not-found account error) and isn't a general auth error.
     *
     * @param response A rest response whose error is tested.
     * @return Whether the request should be retried.
     */
    @Throws(IOException::class)
    private fun shouldRetryResponse(response: Response): Boolean = shouldRetryError(response.toErrorWrapper())

    /**
     * Intelligent retry
     *
     * Only retry if the error can be recovered with a token refresh
     * (or is a profile-not-found account error) and isn't a general auth error.
     *
     * @param errorWrapper A rest error to test.
     * @return Whether the request should be retried.
     */
    private fun shouldRetryError(errorWrapper: ErrorWrapper?): Boolean = (
            !errorWrapper.cannotRecoverWithTokenRefresh() || errorWrapper.isProfileNotFoundAcctMgmtError()
            ) && !errorWrapper.generalAuthError()
}
