/*
 * Holds retry constants and a builder extension that registers the client's RetryErrorInterceptor
 * as an app interceptor, then returns the same builder for chaining.
 */
package app.network.interceptor.retry

import android.content.Context
import com.symerex.client.rest.MobiRestConnector

const val RETRY_LINEAR_BACKOFF_START_RANGE = 15L

const val RETRY_LINEAR_BACKOFF_END_RANGE = 30L

const val SINGLE_RETRY_LINEAR_BACKOFF_SECS = 30L

fun MobiRestConnector.Builder.addRetryAppInterceptors(context: Context): MobiRestConnector.Builder {
    addAppInterceptor(RetryErrorInterceptor(context))
    return this
}
