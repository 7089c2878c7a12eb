/*
 * Keeps the access-token state held in configuration.authTokenStore: it answers token queries,
 * refreshes tokens, switches profiles, saves results and tells registered TokenStatusListeners
 * about the outcome. Refresh work takes refreshTokenLock, which lives in the companion object, and
 * while holding it calls @Synchronized getters that take the instance monitor. Each public refresh
 * runs its body inside runUninterruptibly. After that body returns, it throws InterruptedException
 * if the thread's interrupt flag is set, and only otherwise notifies listeners, so listeners are
 * called after the lock is released. saveResult decides what is persisted and turns interrupted
 * refresh errors into InterruptedException.
 */
package com.symerex.client.auth

import android.util.Log
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.auth.data.IdmCredentialInfo
import com.symerex.client.auth.data.TokenStatusListener
import com.symerex.client.auth.data.isAccessTokenExpiredOrInvalid
import com.symerex.client.auth.internal.AccessTokenRefresher
import com.symerex.client.util.runUninterruptibly
import java.io.InterruptedIOException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class AuthController(val configuration: AuthConfiguration) {

    companion object {
        /**
         * Mutable and shared by all instances, and every log call in this class reads it anew.
         * Assigning another LoggerGetter therefore redirects all later logging, including logging
         * through mobiLog.
         */
        var MobiLog: LoggerGetter = object : LoggerGetter {
            // A new logcat-backed logger on every call
            override fun getLog(): LoggerGetter.Logger = object : LoggerGetter.Logger {
                override fun d(tag: String, message: String) {
                    Log.d(tag, message)
                }

                override fun e(tag: String, message: String) {
                    Log.e(tag, message)
                }

                override fun i(tag: String, message: String) {
                    Log.i(tag, message)
                }

                override fun v(tag: String, message: String) {
                    Log.v(tag, message)
                }

                override fun w(tag: String, message: String) {
                    Log.w(tag, message)
                }
            }
        }

        /** The logger as the auth classes read it: mobiLog.log. */
        val mobiLog = MobiLogAccess()

        class MobiLogAccess {
            // Resolved on each read rather than cached, so a later assignment to MobiLog also
            // reaches code that holds mobiLog.
            val log: LoggerGetter.Logger
                get() = MobiLog.getLog()
        }

        /**
         * One lock for every AuthController in the process. It is reentrant, which lets
         * refreshAndSave and refreshAndSaveIfExpiredOrUnavailable lock it again while their
         * callers already hold it.
         */
        private val refreshTokenLock = ReentrantLock()

        interface LoggerGetter {
            fun getLog(): Logger

            interface Logger {
                fun d(tag: String, message: String)

                fun e(tag: String, message: String)

                fun i(tag: String, message: String)

                fun v(tag: String, message: String)

                fun w(tag: String, message: String)
            }
        }
    }

    /**
     * Adding the same listener twice keeps one entry. Iteration works on a snapshot, so a listener
     * may register or unregister during notification without breaking the loop.
     */
    private val tokenStatusListeners = CopyOnWriteArraySet<TokenStatusListener>()

    private fun notifyListeners(result: RefreshResult) {
        // Counts as failure when authInfo is null, when its isValid is false, or when
        // hasUnexpiredAndValidToken is false. For example, a result whose authInfo is valid but
        // whose token is expired goes to onTokenRefreshFailed.
        val tokenExpired = result.authInfo?.isValid != true || !result.hasUnexpiredAndValidToken
        if (tokenExpired) {
            MobiLog.getLog().i("Auth", "notifying listeners token refresh failed")
            for (listener in tokenStatusListeners) {
                listener.onTokenRefreshFailed(result)
            }
        } else {
            MobiLog.getLog().i("Auth", "notifying ${tokenStatusListeners.size} listeners of token refresh")
            for (listener in tokenStatusListeners) {
                listener.onTokenRefreshed(result)
            }
        }
    }

    private fun tokenIsExpired(authInfo: AuthenticationInfo): Boolean {
        // Expiry is judged against the timestamp kept in the store, not against any value inside
        // authInfo.
        val tokenTimestampSecs = configuration.authTokenStore.readMobiAccessTokenTimestampSecs()
        val expired = authInfo.isAccessTokenExpiredOrInvalid(tokenTimestampSecs)
        MobiLog.getLog().v("Auth", "has expired access token: $expired")
        return expired
    }

    /**
     * Refreshes over the network only when no valid token is stored. Otherwise it builds a result
     * from stored data, with no network call.
     */
    private fun refreshAndSaveIfExpiredOrUnavailable(): RefreshResult {
        refreshTokenLock.withLock {
            if (!hasValidAccessToken) {
                return refreshAndSave()
            }
            // Re-read because the stored auth info may no longer be present after the check
            // above.
            val authInfo = savedAuthInfo
            return if (authInfo != null) {
                MobiLog.getLog().i("Auth", "access token still valid")
                RefreshResult.refreshedToken(
                    authInfo,
                    configuration.authTokenStore.readMobiAccessTokenTimestampSecs()
                )
            } else {
                RefreshResult.noToken()
            }
        }
    }

    fun clearAuthentication() {
        refreshTokenLock.withLock {
            synchronized(this) {
                if (configuration.authTokenStore.readAuthInfo() == null) {
                    return
                }
                MobiLog.getLog().i("Auth", "clearAuthentication() START")
                val httpClient = configuration.authRestConnectorGetter().getHttpClient(configuration.context)
                // The logout gets the auth info before the store is cleared. If logout throws,
                // both the clear and the listener notification are skipped.
                configuration.idmPlugin.logout(httpClient, savedAuthInfo)
                configuration.authTokenStore.clear()
                notifyClearedAuth()
                MobiLog.getLog().i("Auth", "clearAuthentication() END")
            }
        }
    }

    val hasAccessToken: Boolean
        @Synchronized
        get() = configuration.authTokenStore.hasAccessToken

    /**
     * This is not the negation of hasValidAccessToken: with no stored auth info, both return
     * false.
     */
    val hasExpiredAccessToken: Boolean
        @Synchronized
        get() {
            val authInfo = configuration.authTokenStore.readAuthInfo()
            return if (authInfo != null) {
                tokenIsExpired(authInfo)
            } else {
                false
            }
        }

    val hasValidAccessToken: Boolean
        @Synchronized
        get() {
            val authInfo = configuration.authTokenStore.readAuthInfo()
            return if (authInfo != null) {
                !tokenIsExpired(authInfo)
            } else {
                false
            }
        }

    val accessToken: String?
        @Synchronized
        get() = configuration.authTokenStore.accessToken

    @Synchronized
    fun saveBillingId(billingId: String): Boolean {
        return configuration.authTokenStore.storeBillingId(billingId)
    }

    val billingId: String?
        @Synchronized
        get() = configuration.authTokenStore.readBillingId()

    val accessTokenBearer: String?
        @Synchronized
        get() {
            val token = accessToken
            val bearer = "Bearer $token"
            // Returns null for a null or empty token; otherwise returns "Bearer " followed by the
            // token.
            return if (token == null || token.isEmpty()) null else bearer
        }

    val refreshToken: String?
        @Synchronized
        get() {
            val authInfo = configuration.authTokenStore.readAuthInfo()
            val token = authInfo?.authTokenResponse?.refreshToken
            return if (token == null || token.isEmpty()) null else token
        }

    val idmCredential: IdmCredentialInfo?
        @Synchronized
        get() {
            val authInfo = configuration.authTokenStore.readAuthInfo()
            return authInfo?.idmCredentialInfo
        }

    internal val savedAuthInfo: AuthenticationInfo?
        @Synchronized
        get() = configuration.authTokenStore.readAuthInfo()

    /**
     * When the lock is free, it refreshes: always when force is true, otherwise only if the token
     * is expired or absent. When another thread holds the lock, it waits and reports what that
     * thread saved, with no refresh of its own, even when force is true. A thread that already
     * holds the lock succeeds at tryLock because the lock is reentrant.
     */
    @Throws(InterruptedException::class)
    fun refreshAccessToken(force: Boolean = false): RefreshResult {
        val result = runUninterruptibly {
            if (refreshTokenLock.tryLock()) {
                try {
                    if (force) {
                        MobiLog.getLog().i("Auth", "refreshAccessToken: forcing refresh of access token")
                        refreshAndSave()
                    } else {
                        refreshAndSaveIfExpiredOrUnavailable()
                    }
                } finally {
                    refreshTokenLock.unlock()
                }
            } else {
                // Another refresh is running: wait for it and return the saved token
                refreshTokenLock.withLock {
                    // The result carries whatever is stored together with the stored timestamp.
                    // notifyListeners then decides success or failure from the validity of that
                    // stored info.
                    savedAuthInfo?.let { authInfo ->
                        RefreshResult.refreshedToken(
                            authInfo,
                            configuration.authTokenStore.readMobiAccessTokenTimestampSecs()
                        )
                    } ?: RefreshResult.noToken()
                }
            }
        }

        // When interrupted, it throws before notifying, so listeners hear nothing about this call.
        if (Thread.currentThread().isInterrupted) {
            throw InterruptedException()
        }

        MobiLog.getLog().i("Auth", "refresh result: ${result.hasUnexpiredAndValidToken}, notifying listeners")
        notifyListeners(result)
        return result
    }

    @Throws(InterruptedException::class)
    fun refreshAccessTokenForCurrentIpAddress(): RefreshResult {
        val result = runUninterruptibly {
            refreshTokenLock.withLock {
                val profileId = configuration.profileInfoFetcher.currentProfileId
                val ipAddress = configuration.profileInfoFetcher.currentExternalIp
                val authInfo = savedAuthInfo
                // Branch order matters. An expired token is refreshed fully. Missing auth info
                // gives noToken. A missing profile id or IP address gives profileInfoNotAvailable.
                // Only a stored valid token with known profile and IP goes to refreshIfIpChanged.
                // hasExpiredAccessToken is false when nothing is stored, so the null case reaches
                // the second branch.
                val refreshResult = if (hasExpiredAccessToken) {
                    // Expired token: refresh it
                    newAccessTokenRefresher(authInfo).refreshAccessToken(
                        billingId,
                        configuration.enableSingleAuthPath
                    )
                } else if (authInfo == null) {
                    RefreshResult.noToken()
                } else if (profileId == null || ipAddress == null) {
                    RefreshResult.profileInfoNotAvailable()
                } else {
                    newAccessTokenRefresher(authInfo).refreshIfIpChanged(
                        configuration.authTokenStore,
                        profileId,
                        ipAddress
                    )
                }

                MobiLog.getLog().i(
                    "Auth",
                    "refreshAccessTokenForCurrentIpAddress: refresh result: ${refreshResult.hasUnexpiredAndValidToken}"
                )
                // The save is attempted only for a result with an unexpired, valid token. The
                // result is returned whether or not the save succeeds.
                if (refreshResult.hasUnexpiredAndValidToken && saveResult(refreshResult)) {
                    MobiLog.getLog().i(
                        "Auth",
                        "refreshAccessTokenForCurrentIpAddress: successfully refreshed and saved"
                    )
                } else {
                    MobiLog.getLog().e(
                        "Auth",
                        "refreshAccessTokenForCurrentIpAddress: could not successfully refresh or save access token: $refreshResult"
                    )
                }

                refreshResult
            }
        }

        if (Thread.currentThread().isInterrupted) {
            throw InterruptedException()
        }

        MobiLog.getLog().d("Auth", "refreshAccessTokenForCurrentIpAddress: notifying listeners")
        notifyListeners(result)
        return result
    }

    fun updateSingleAuthPassConfig(value: Boolean) {
        // Written without any lock. It takes effect on the next refresh that reads
        // configuration.enableSingleAuthPath.
        configuration.enableSingleAuthPath = value
    }

    @Throws(InterruptedException::class)
    fun switchProfiles(fromProfileId: String, toProfileId: String): RefreshResult {
        val result = runUninterruptibly {
            refreshTokenLock.withLock {
                MobiLog.getLog().i("Auth", "switchProfiles() START")
                try {
                    // Attempt to refresh before switching
                    refreshAndSaveIfExpiredOrUnavailable()
                    val authInfo = savedAuthInfo
                    // The labelled return leaves the runUninterruptibly lambda with this value.
                    // withLock still unlocks, and the finally block still logs END.
                    return@runUninterruptibly if (authInfo != null) {
                        val refreshResult = newAccessTokenRefresher(authInfo).switchProfileToken(fromProfileId, toProfileId)
                        if (refreshResult.hasUnexpiredAndValidToken) {
                            // The boolean from saveResult is ignored, so a failed save still
                            // returns the switch result as is.
                            saveResult(refreshResult)
                            MobiLog.getLog().i("Auth", "switch profile result: $refreshResult")
                        }
                        refreshResult
                    } else {
                        RefreshResult.noToken()
                    }
                } finally {
                    MobiLog.getLog().i("Auth", "switchProfiles() END")
                }
            }
        }

        if (Thread.currentThread().isInterrupted) {
            throw InterruptedException()
        }

        MobiLog.getLog().v("Auth", "switchProfiles: notifying listeners")
        notifyListeners(result)
        return result
    }

    @Synchronized
    fun replaceIdmInfo(idmCredentialInfo: IdmCredentialInfo): Boolean {
        val authInfo = savedAuthInfo
        return if (authInfo != null) {
            // Keeps the stored token response and replaces only the IDM credential. The new info
            // is saved with the stored timestamp. This method holds only the instance monitor, not
            // the refresh lock.
            val replaceResult = AuthenticationInfo.from(authInfo.authTokenResponse, idmCredentialInfo)
            val refreshResult = RefreshResult.refreshedToken(
                replaceResult,
                configuration.authTokenStore.readMobiAccessTokenTimestampSecs()
            )
            val result = saveResult(refreshResult)
            if (result) {
                notifyListeners(refreshResult)
            }
            result
        } else {
            false
        }
    }

    @Synchronized
    fun saveAuthInfo(authInfo: AuthenticationInfo, timestampSecs: Long): Boolean {
        // Listeners hear of the new auth info only when saveResult stores it.
        val refreshResult = RefreshResult.refreshedToken(authInfo, timestampSecs)
        val result = saveResult(refreshResult)
        if (result) {
            notifyListeners(refreshResult)
        }
        return result
    }

    fun registerTokenStatusListener(listener: TokenStatusListener) {
        MobiLog.getLog().v("Auth", "adding token status listener $listener")
        tokenStatusListeners.add(listener)
    }

    fun unregisterTokenStatusListener(listener: TokenStatusListener) {
        MobiLog.getLog().v("Auth", "removing token status listener $listener")
        tokenStatusListeners.remove(listener)
    }

    private fun notifyClearedAuth() {
        for (listener in tokenStatusListeners) {
            listener.onTokenCleared()
        }
    }

    /**
     * Refreshing with null saved auth info is allowed, since the refresher is built with a
     * nullable authInfo. Both branches return the same refreshResult, so callers cannot tell a
     * failed save from this return value.
     */
    private fun refreshAndSave(): RefreshResult {
        refreshTokenLock.withLock {
            val authInfo = savedAuthInfo
            MobiLog.getLog().i("Auth", "refreshing access token")
            val refreshResult = newAccessTokenRefresher(authInfo).refreshAccessToken(
                    billingId, configuration.enableSingleAuthPath)
            val result: RefreshResult = if (saveResult(refreshResult)) {
                MobiLog.getLog().i("Auth", "refreshAccessToken: successfully refreshed and saved access token")
                refreshResult
            } else {
                MobiLog.getLog().e(
                    "Auth",
                    "refreshAccessToken: could not successfully refresh or save access token: $refreshResult"
                )
                refreshResult
            }
            return result
        }
    }

    /**
     * A new refresher is built on every call. It captures the current profile id, the admin flag
     * and the stored timestamp as they are at that moment.
     */
    private fun newAccessTokenRefresher(authInfo: AuthenticationInfo?): AccessTokenRefresher {
        return AccessTokenRefresher(
            configuration.context,
            configuration.authRestConnectorGetter(),
            configuration.idmPlugin,
            configuration.profileInfoFetcher.currentProfileId,
            configuration.profileInfoFetcher.isAdminProfile,
            configuration.authApiGetter(),
            configuration.coreApiGetter(),
            authInfo,
            configuration.authTokenStore.readMobiAccessTokenTimestampSecs()
        )
    }

    private fun saveResult(result: RefreshResult): Boolean {
        // Reads and clears the interrupt flag before the store call. It is set again below
        // whenever this method throws.
        val interrupted = Thread.interrupted()
        val authInfo = result.authInfo
        val timestampSecs = result.timestampSecs
        // An expired token is still stored when its IDM credential is valid. For example,
        // hasUnexpiredAndValidToken false with idmCredentialInfo.isValid() true gives validResult
        // true. A null authInfo or a null timestamp always skips the store.
        val validResult = result.hasUnexpiredAndValidToken || authInfo?.idmCredentialInfo?.isValid() == true
        val success = if (authInfo != null && validResult && timestampSecs != null) {
            val saveResult = configuration.authTokenStore.store(authInfo, timestampSecs)
            when (saveResult) {
                true -> {
                    MobiLog.getLog().i("Auth", "saved auth info result successfully")
                    true
                }
                else -> {
                    MobiLog.getLog().e("Auth", "could not save refresh result: error persisting auth info")
                    false
                }
            }
        } else {
            MobiLog.getLog().e("Auth", "could not save refresh result: no token or expired token")
            false
        }

        // Handle the interruption scenario
        when (val error = result.error) {
            is InterruptedException -> {
                MobiLog.getLog().d("Auth", "re-throwing InterruptedException")
                Thread.currentThread().interrupt()
                throw error
            }
            is InterruptedIOException -> {
                MobiLog.getLog().d("Auth", "re-throwing InterruptedIOException")
                Thread.currentThread().interrupt()
                throw InterruptedException(error.message)
            }
            else -> if (interrupted) {
                MobiLog.getLog().d("Auth", "thread interrupted, throwing InterruptedException")
                Thread.currentThread().interrupt()
                throw InterruptedException()
            }
        }
        return success
    }
}
