package com.symerex.client.connect.core.rest.retry

import android.content.Context
import app.network.interceptor.retry.RETRY_LINEAR_BACKOFF_END_RANGE
import app.network.interceptor.retry.RETRY_LINEAR_BACKOFF_START_RANGE
import app.network.interceptor.retry.RetryOption
import app.network.interceptor.retry.RetryOptionProvider
import app.network.interceptor.retry.SINGLE_RETRY_LINEAR_BACKOFF_SECS
import com.symerex.client.connect.core.AppManager
import app.logging.AppLogger
import com.symerex.client.connect.core.login.LoginStatus
import com.symerex.client.connect.core.util.NetworkMonitor
import com.symerex.client.util.NetworkUtil
import java.io.IOException
import java.io.InterruptedIOException
import kotlinx.coroutines.runBlocking
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.Interceptor.Chain
import okhttp3.Request
import okhttp3.Response
import rx.subjects.PublishSubject
import kotlin.random.Random

/**
 * Retries only requests carrying the RETRY_OPTION header, and removes that header before sending.
 * Requests without it go straight through.
 */
abstract class RetryOptionInterceptor(private val context: Context) : Interceptor {

    private val retryOptionProvider = RetryOptionProvider()

    companion object {
        const val TAG = "RetryOptionInterceptor"
        const val RETRY_OPTION = "x-app-options"

        // Shared by all instances. A PublishSubject replays nothing, so a wait emitted while
        // nobody is subscribed is lost.
        private val waitTimeSubject: PublishSubject<Long> = PublishSubject.create()

        /**
         * Stream of the backoff times, in seconds, waited before retrying requests
         * whose retry option asks for a toast.
         */
        val waitTimeObservable: PublishSubject<Long> get() = waitTimeSubject
    }

    /**
     * Class to run API request.
     * fields [lastResponse] and [exception] should be set in [doAttempt] and
     * consumed by a caller after [tryNext] is called.
     */
    abstract class Retryer {
        /**
         * Response returned by last attempt.
         */
        abstract val lastResponse: Response?

        /**
         * Exception thrown by last attempt.
         */
        abstract val exception: IOException?

        /**
         * Called to run the API.  On entry [exception] and [lastResponse] should be reset.
         * One or both should be set before returning so callers know the result of the
         * attempt and can take the appropriate action.
         */
        abstract fun doAttempt(): Boolean

        /**
         * Called to try running the API.  Fails if [doAttempt] fails or network
         * is not available.
         */
        fun tryNext(context: Context): Boolean {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                throw IOException("network not available")
            }
            return doAttempt()
        }
    }

    /**
     * Create a [Retryer] which will be used to run API.
     */
    abstract fun createRetryer(chain: Chain, request: Request): Retryer

    /**
     * Retries the request through [retryer] up to [RetryOption.maxRetries] times, waiting a
     * growing backoff time before each attempt.  Each attempt is done by calling [Retryer.tryNext].
     * Stops when an attempt succeeds, the retries are used up, the call is canceled or
     * the option requires a logged in user and there is none.
     */
    private fun applyRetryPolicy(chain: Chain, retryer: Retryer, retryOption: RetryOption): Response? {
        var valid = false
        var attempts = 0
        var sleepTime = 0L
        // The loop also ends when the option needs a logged-in user and nobody is logged in.
        while (attempts++ < retryOption.maxRetries && !valid && !isAPICallCanceled(chain) && !shouldRetryOnLoginState(retryOption)) {
            // Release the previous attempt's response before it is replaced. An unclosed OkHttp
            // response keeps holding its connection.
            retryer.lastResponse?.close()
            checkCallNotCanceled(chain.call())

            // the wait adds up over the attempts
            sleepTime += getRetryBackOffTimeSec(retryOption.maxRetries)

            // The toast gets the total wait so far. With maxRetries 3 and draws of 20, 15 and 25,
            // the waits are 20, 35 and 60 seconds.
            showToastWhileRetry(retryOption, sleepTime)
            waitForBackoffTime(sleepTime)

            // Catches a cancel that happened during the wait before another attempt starts.
            checkCallNotCanceled(chain.call())
            valid = retryer.tryNext(context)
        }
        if (!valid) {
            AppLogger.log.w(TAG, "retries were not successful for url \"${chain.request().url()}\" after $attempts attempts")
            // With no exception, the last failed response, possibly null, goes back to the caller.
            retryer.exception?.let { throw it }
        }
        return retryer.lastResponse
    }

    override fun intercept(chain: Chain): Response {
        val request = chain.request()
        val requestRetryable = request.header(RETRY_OPTION)   // not null implies retryable
        if (requestRetryable != null) {
            val nakedRequest = request.newBuilder().removeHeader(RETRY_OPTION).build()
            val retryer = createRetryer(chain, nakedRequest)
            // The first attempt has no backoff.
            if (retryer.tryNext(context)) {
                // success, return response
                return retryer.lastResponse
                    ?: throw (retryer.exception ?: IOException("retryer returned success with no response"))
            } else {
                // need to retry the request
                val url = nakedRequest.url().toString()

                // No option for this url and header means no retries. The first attempt's
                // exception becomes the cause.
                val retryOption = retryOptionProvider.getRetryOption(url, requestRetryable) ?:
                    throw IOException(retryer.exception)

                // apply the specified retryOption algorithm
                return applyRetryPolicy(chain, retryer, retryOption) ?:
                    // no response: throw the retryer's exception, or an IOException
                    // so a caller always has an exception to handle
                    throw (retryer.exception ?: IOException("retryer returned success with no response"))
            }
        } else {
            // no retry, just return the response
            return chain.proceed(request)
        }
    }

    private fun checkCallNotCanceled(call: Call) {
        if (call.isCanceled) {
            throw IOException("call canceled")
        }
    }

    private fun showToastWhileRetry(retryOption: RetryOption, sleepTime: Long) {
        if (retryOption.shouldShowToast) {
            waitTimeSubject.onNext(sleepTime)
        }
    }

    private fun waitForBackoffTime(sleepTimeSec: Long) {
        // doWait's result, or a disconnect found before waiting, is thrown below.
        val ex: Throwable? = try {
            if (NetworkUtil.isNetworkAvailable(context)) {
                AppLogger.log.e(TAG, "sleeping $sleepTimeSec seconds before trying again")
                runBlocking { doWait(sleepTimeSec) }
            } else {
                IOException("network disconnected")
            }
        } catch (e: InterruptedException) {
            // An interrupt is turned into an IOException subtype, like the other failures here.
            InterruptedIOException(e.message)
        }
        if (ex != null) {
            throw ex
        }
    }

    suspend fun doWait(sleepTimeSec: Long): Throwable? {
        // wait until the network goes down or the time runs out
        val networkMonitor = NetworkMonitor(AppManager.dependencyProvider.provideNetworkManager())
        // Ends the wait as soon as the network drops, rather than sleeping the full time.
        if (networkMonitor.awaitNetworkDisconnect(sleepTimeSec) == NetworkMonitor.AwaitDisconnectResult.NETWORK_DISCONNECTED) {
            return IOException("network disconnected")
        }
        return null
    }

    private fun isAPICallCanceled(chain: Chain): Boolean {
        // A thread interrupt stops retrying just like a canceled call.
        return chain.call().isCanceled || Thread.currentThread().isInterrupted
    }

    /**
     * A single retry waits a fixed 30 seconds. Otherwise each wait is random, from 15 to 29
     * seconds.
     */
    private fun getRetryBackOffTimeSec(tries: Int): Long {
        return if (tries == 1) {
            SINGLE_RETRY_LINEAR_BACKOFF_SECS
        } else {
            Random.nextLong(RETRY_LINEAR_BACKOFF_START_RANGE, RETRY_LINEAR_BACKOFF_END_RANGE)
        }
    }

    private fun shouldRetryOnLoginState(retryOption: RetryOption): Boolean {
        return retryOption.retryOnlyIfLoggedIn &&
                AppManager.dependencyProvider.provideLoginController().loginStatus != LoginStatus.LoggedIn
    }
}
