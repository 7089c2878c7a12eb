/*
 * Per-call retry settings, which by default allow one retry with no toast, whether or not the user
 * is logged in.
 */
package app.network.interceptor.retry

data class RetryOption(
        val maxRetries: Int = 1,
        val shouldShowToast: Boolean = false,
        val retryOnlyIfLoggedIn: Boolean = false
)
