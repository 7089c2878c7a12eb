package app.network.interceptor.retry

import android.content.Context
import com.symerex.client.connect.core.rest.retry.RetryOptionInterceptor
import okhttp3.Interceptor
import okhttp3.Request

/**
 * Application of a retry interceptor that is specific to the client.
 */
class RetryErrorInterceptor(context: Context) : RetryOptionInterceptor(context) {
    /**
     * A new ErrorRetryer per call keeps lastResponse and exception from being shared between
     * requests.
     */
    override fun createRetryer(chain: Interceptor.Chain, request: Request): RetryOptionInterceptor.Retryer {
        return ErrorRetryer(chain, request)
    }
}
