package auth.token

import auth.refresh.TokenRefreshResult

/**
 * Callbacks for auth token events.
 */
interface TokenListener {

    /**
     * Called when a token refresh succeeded.
     *
     * @param refreshResult the result of a token refresh
     */
    fun onTokenRefreshed(refreshResult: TokenRefreshResult) {}

    /**
     * Invoked when a token refresh failed.
     *
     * @param refreshResult the result of a token refresh
     */
    fun onTokenRefreshFailed(refreshResult: TokenRefreshResult) {}

    /**
     * Invoked when the stored token is cleared.
     */
    fun onTokenCleared() {}
}
