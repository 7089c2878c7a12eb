/*
 * Obtains a new token pair for the session held in the constructor values and reports each handled
 * outcome as a TokenRefreshResult instead of throwing. The constructor values, including the
 * current auth info, its timestamp and the profile, are only read, so each instance works from one
 * fixed snapshot. refreshAccessToken, refreshIfIpChanged and switchProfileToken are the entry
 * points, and each blocks on its REST calls. Failed calls go through
 * refreshMobiTokenPairBasedOnThrowable, which can retry after an IP change through
 * handleNetworkChange or fetch a new pair through the IDM plugin. A token obtained from IDM may
 * then be switched back to the non-admin profile.
 */
package com.symerex.client.auth.internal

import android.content.Context
import app.util.DeviceInfo2
import app.util.TimeUtils
import auth.refresh.AuthTokenStore
import auth.refresh.IdmPlugin
import auth.refresh.TokenRefreshResult
import auth.refresh.isTokenExpireErrCode
import auth.refresh.toErrorWrapper
import com.symerex.client.auth.AuthController
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.auth.data.IdmCredentialInfo
import com.symerex.client.auth.data.Overrides
import com.symerex.client.rest.CoreAPI
import com.symerex.client.rest.MobiRestConnector
import com.symerex.client.util.runBlocking
import com.symerex.platform.identity.dto.SwitchProfileRequest
import com.symerex.platform.identity.dto.Token
import com.symerex.platform.identity.dto.TokensRequest
import com.symerex.platform.identity.rest.AuthManagerServiceApi
import retrofit2.HttpException
import rx.Single
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.ExecutionException

/**
 * helper class for refreshing the access tokens
 */
class AccessTokenRefresher(
    private val context: Context,
    private val authRestConnector: MobiRestConnector,
    private val idmPlugin: IdmPlugin,
    private val profileId: String?,
    private val isAdminProfile: Boolean,
    private val authApi: AuthManagerServiceApi,
    private val coreApi: CoreAPI,
    private val currAuthInfo: AuthenticationInfo?,
    private val currAuthInfoTimestampSecs: Long?
) {

    /**
     * Picks the first matching branch. If the IDM credential is missing, invalid or near
     * expiration, or the MOBI override TTL has passed, a new pair is fetched from IDM. Otherwise
     * the refresh-token grant is used. Both IDM branches need an external IDM and
     * singleAuthPathEnabled false. For example, singleAuthPathEnabled true always goes to
     * refreshMobiAccessToken with the single-pass request body. Interruption is rethrown as
     * InterruptedException. IOException and HttpException become result values.
     */
    @Throws(InterruptedException::class)
    fun refreshAccessToken(profileBillingId: String?, singleAuthPathEnabled: Boolean): TokenRefreshResult {
        val idmCredentialInfo = currAuthInfo?.idmCredentialInfo
        return try {
            when {
                // This branch is checked before the override TTL so that a bad credential is
                // always replaced first, whatever the TTL setting.
                !singleAuthPathEnabled && idmPlugin.isExternalIdm && (
                    idmCredentialInfo == null || idmCredentialInfo.isNotValid || idmCredentialInfo.isNearExpiration
                ) -> {
                    // Logs "not valid" for a missing or invalid credential, and "expired or near
                    // expired" for the near-expiration case.
                    AuthController.mobiLog.log.i("Auth", "idm credential is ${if (idmCredentialInfo == null || idmCredentialInfo.isNotValid) "not valid" else "expired or near expired"}")
                    fetchAuthInfoViaIDM()
                }
                !singleAuthPathEnabled && idmPlugin.isExternalIdm && mobiRefreshTokenOverrideExpired() -> {
                    AuthController.mobiLog.log.i("Auth", "MRT expiration override expired, refreshing via IDM")
                    fetchAuthInfoViaIDM()
                }
                else -> refreshMobiAccessToken(profileId, profileBillingId, singleAuthPathEnabled)
            }
        } catch (ie: InterruptedIOException) {
            // InterruptedIOException extends IOException, so this catch must stay before the
            // IOException one. Otherwise an interrupted call would be reported as an ordinary IO
            // failure.
            AuthController.mobiLog.log.e("Auth", DeviceInfo2.stackTrace(ie))
            // Catching the exception does not leave the thread interrupted, so the flag is set
            // again for callers that poll it.
            Thread.currentThread().interrupt() // Retain interrupted status
            throw InterruptedException("IO/REST call was interrupted")
        } catch (ie: InterruptedException) {
            AuthController.mobiLog.log.e("Auth", DeviceInfo2.stackTrace(ie))
            Thread.currentThread().interrupt() // Retain interrupted status
            throw ie
        } catch (ioe: IOException) {
            AuthController.mobiLog.log.e("Auth", DeviceInfo2.stackTrace(ioe))
            TokenRefreshResult.ioException(ioe)
        } catch (httpe: HttpException) {
            AuthController.mobiLog.log.e("Auth", DeviceInfo2.stackTrace(httpe))
            TokenRefreshResult.httpException(httpe)
        }
    }

    /**
     * Builds the refresh-token grant body. The external assertion, credential and source are
     * copied from the IDM credential, and each stays null when there is no credential.
     */
    private fun createPostDataForRefreshToken(authenticationInfo: AuthenticationInfo): TokensRequest {
        val postData = TokensRequest().refreshToken(authenticationInfo.authTokenResponse.refreshToken)
        postData.scope = authenticationInfo.authTokenResponse.scope
        postData.grantType = "refresh_token"
        postData.extAssertion = authenticationInfo.idmCredentialInfo?.externalAssertion
        postData.extCredential = authenticationInfo.idmCredentialInfo?.externalCredential
        postData.extAssertionSource = authenticationInfo.idmCredentialInfo?.externalAssertionSource
        return postData
    }

    /**
     * Builds the single-pass body. It sends the tenant id as billingId and a fixed
     * extCredentialSource, and it carries no external assertion or credential.
     */
    private fun createPostDataForSinglePassAuthRefreshToken(authenticationInfo: AuthenticationInfo, tenantId: String?): TokensRequest {
        val postData = TokensRequest().refreshToken(authenticationInfo.authTokenResponse.refreshToken)
        postData.scope = authenticationInfo.authTokenResponse.scope
        postData.grantType = "refresh_token"
        postData.billingId = tenantId
        postData.extCredentialSource = "operator_idam"
        return postData
    }

    /**
     * Calls handleNetworkChange with the current access token as a bearer header. On success it
     * stamps the new pair with the current time. A 401 or 403 with an external IDM falls back to
     * an IDM fetch. Any other failure becomes an error result.
     */
    private fun acquireUpdatedTokenForNewIp(authenticationInfo: AuthenticationInfo, profileId: String): TokenRefreshResult {
        AuthController.mobiLog.log.i("Auth", "trying to refresh for current ip")
        var authTokenResponse: Token? = null
        return try {
            val authHeader = "Bearer " + authenticationInfo.authTokenResponse.accessToken
            authTokenResponse = authApi.handleNetworkChange(profileId, authHeader, null).toSingle().runBlocking()
            AuthController.mobiLog.log.i("Auth", "handleNetworkChange() call success")
            // The IDM credential is carried over from the old auth info, because the token
            // response does not include it.
            TokenRefreshResult.refreshedToken(AuthenticationInfo.from(authTokenResponse, authenticationInfo.idmCredentialInfo), TimeUtils.getCurrentTimeSeconds())
        } catch (ee: ExecutionException) {
            val ce = ee.cause
            if (ce is HttpException && (ce.code() == 401 || ce.code() == 403) && idmPlugin.isExternalIdm) {
                AuthController.mobiLog.log.i("Auth", "handleNetworkChange http error: " + ce.code() + ". try new IDM pair.")
                return fetchAuthInfoViaIDM()
            } else {
                // authTokenResponse is assigned only after the call succeeds, so here the error
                // result carries no token pair.
                refreshError(ee, "handleNetworkChange", authTokenResponse)
            }
        }
    }

    /**
     * acquires an updated token pair if the external ip address has changed
     *
     * @param authTokenStore - token store
     * @param profileId - active profile Id
     * @param ipAddress - current external ip address
     * @return - the refresh result
     */
    fun refreshIfIpChanged(authTokenStore: AuthTokenStore, profileId: String, ipAddress: String): TokenRefreshResult {
        // With no current auth info there is nothing to refresh, so the IP check is never made.
        currAuthInfo ?: return TokenRefreshResult.noToken()
        if (profileId.isEmpty() || ipAddress.isEmpty()) {
            AuthController.mobiLog.log.e("Auth", "profile id and/or ipaddress not returned from profile fetcher")
            return TokenRefreshResult.profileInfoNotAvailable()
        }

        AuthController.mobiLog.log.i("Auth", "current profile id $profileId")
        AuthController.mobiLog.log.i("Auth", "current external ip $ipAddress")
        try {
            val apiObserver = coreApi.getIPVerified(profileId, ipAddress)
            // The blocking call reports its errors as ExecutionException, with the original error
            // as the cause, which the catch below passes to refreshError.
            val isIpChange = apiObserver.runBlocking().change
            return if (isIpChange) {
                AuthController.mobiLog.log.i("Auth", "IP changed, acquiring updated token with $profileId")
                acquireUpdatedTokenForNewIp(currAuthInfo, profileId)
            } else {
                AuthController.mobiLog.log.i("Auth", "IP not changed")
                // The unchanged pair keeps its stored timestamp rather than the current time, so
                // checks that depend on the token's age still count from the original issue time.
                TokenRefreshResult.refreshedToken(currAuthInfo, authTokenStore.readMobiAccessTokenTimestampSecs())
            }
        } catch (ee: ExecutionException) {
            return refreshError(ee, "getIPVerified", null)
        }
    }

    /**
     * switches the access token from one profile to another
     *
     * @param fromProfileId
     * @param toProfileId
     * @return
     */
    fun switchProfileToken(fromProfileId: String, toProfileId: String): TokenRefreshResult {
        // Tries the switch with the current pair. On failure it refreshes the pair once and
        // retries the switch with the refreshed pair.
        val currentAuthInfo = currAuthInfo ?: return TokenRefreshResult.noToken()
        AuthController.mobiLog.log.i("Auth", "Switch profile from $fromProfileId to $toProfileId")
        var updatedMobiTokenPair: Token? = null

        // The lambda records each successful pair in updatedMobiTokenPair, so the catch below can
        // still return it alongside an error.
        val profileSwitchSequence = { info: Token ->
                switchProfile(false, authApi, info, fromProfileId, toProfileId)
                    .doOnSuccess { newTokenPair -> updatedMobiTokenPair = newTokenPair }
                    .map { newTokenPair ->
                        TokenRefreshResult.refreshedToken(AuthenticationInfo.from(newTokenPair, currentAuthInfo.idmCredentialInfo), TimeUtils.getCurrentTimeSeconds())
                    }
        }

        return try {
            // on failure, refresh the token pair and retry the switch with it,
            // otherwise return the error result
            profileSwitchSequence(currentAuthInfo.authTokenResponse)
                .onErrorResumeNext { throwable ->
                    val result = refreshMobiTokenPairBasedOnThrowable(throwable, fromProfileId)
                    // The pair from the recovery result is kept even if the retry fails.
                    // refreshError then returns it, so the refreshed tokens are not lost.
                    updatedMobiTokenPair = result.authInfo?.authTokenResponse
                    // A recovery result with no token, such as an HTTP error, ends the sequence as
                    // it is. The retried switch sits outside onErrorResumeNext, so its failure
                    // reaches the catch rather than triggering another refresh.
                    updatedMobiTokenPair?.let(profileSwitchSequence) ?: Single.just(result)
                }
                .runBlocking()
        } catch (ee: ExecutionException) {
            refreshError(ee, "switchProfile", updatedMobiTokenPair)
        }
    }

    /**
     * wraps network errors and attempts to acquire a new MOBI access token pair
     * from the information contained in the throwable
     *
     * @return the refresh result for the new token pair, or the error result
     */
    private fun refreshMobiTokenPairBasedOnThrowable(throwable: Throwable, profileId: String?, resumeAfterReturnNoToken: Boolean = false): TokenRefreshResult {
        // Errors that are not HTTP, such as connection failures, are wrapped in an IOException
        // result.
        if (throwable !is HttpException) {
            return TokenRefreshResult.ioException(IOException(throwable))
        }
        // Checked in order: an IP change, then an expired token under single-pass, then an expired
        // token with an external IDM. Anything else becomes the HTTP error result.
        if (ipAddressHasChanged(throwable)) {
            // Recovery after an IP change needs both the current auth info and a profile id.
            currAuthInfo ?: return TokenRefreshResult.noToken()
            return if (profileId == null) {
                TokenRefreshResult.profileInfoNotAvailable()
            } else {
                acquireUpdatedTokenForNewIp(currAuthInfo, profileId)
            }
        } else if (resumeAfterReturnNoToken && isTokenExpireErrCode(throwable)) {
            // This may handle a case in 1PassAuth where
            // refresh token may have expired
            AuthController.mobiLog.log.d("Auth", "Refresh token failed for 1-pass Auth! returning RefreshTokensExpiredException!")
            return TokenRefreshResult.refreshTokensExpired()
        } else if (isTokenExpireErrCode(throwable) && idmPlugin.isExternalIdm) {
            // Assume expired refresh token. Try by refreshing pair using IDM.
            return fetchAuthInfoViaIDM()
        }
        return TokenRefreshResult.httpException(throwable)
    }

    /**
     * The code treats only the error code "IDM4015" in the error body as an IP change.
     */
    private fun ipAddressHasChanged(httpException: HttpException): Boolean {
        if (httpException.toErrorWrapper().errorCode == "IDM4015") {
            AuthController.mobiLog.log.i("Auth", "auth error was due to IP change")
            return true
        } else {
            AuthController.mobiLog.log.e("Auth", "auth error was not due to IP change (IDM4015)")
            return false
        }
    }

    /**
     * Logs the cause, then returns an unexpected-error result. When a token pair is given, the
     * result also carries it as auth info, with the current IDM credential and the current time.
     */
    private fun refreshError(e: ExecutionException, api: String, oldTokenPair: Token?): TokenRefreshResult {
        val ce = e.cause
        AuthController.mobiLog.log.e("Auth", "Error calling ${api} due to exception: ${ce?.toString()}")
        if (ce != null) {
            AuthController.mobiLog.log.e("Auth", DeviceInfo2.stackTrace(ce))
        }
        return oldTokenPair?.let {
            // If the exception has no cause, the ExecutionException itself is reported.
            TokenRefreshResult.unexpectedError(ce ?: e, AuthenticationInfo.from(it, currAuthInfo?.idmCredentialInfo), TimeUtils.getCurrentTimeSeconds())
        } ?: TokenRefreshResult.unexpectedError(ce ?: e)
    }

    /**
     * Check if the MOBI refresh token has expired based on the expiry override setting
     */
    private fun mobiRefreshTokenOverrideExpired(): Boolean {
        // Returns false when the override is null, zero or negative, or when there is no stored
        // timestamp. Otherwise it passes the timestamp and the TTL to TimeUtils.isExpired.
        Overrides.mobiRefreshTokenTtlGetter.invoke()?.let { ttl ->
            return ttl > 0 && currAuthInfoTimestampSecs?.let { timestampSecs ->
                TimeUtils.isExpired(timestampSecs, ttl.toLong())
            } ?: false
        }
        return false
    }

    /**
     * Check if the IDM credentials have expired based on the expiry override setting
     */
    private fun idmRefreshTokenOverrideExpired(idmCredentialInfo: IdmCredentialInfo): Boolean {
        // Same rule as the MOBI override, but it uses the timestamp of the external assertion.
        // With no override, or a TTL of 0 or less, the check returns false.
        Overrides.idmRefreshTokenTtlGetter.invoke()?.let { ttl ->
            return ttl > 0 && TimeUtils.isExpired(idmCredentialInfo.externalAssertionTimestampSecs, ttl.toLong())
        }
        return false
    }

    /**
     * Switches the token of the refresh result to the non-admin profile
     * unless it already belongs to that profile
     *
     * @param nonAdminProfileId
     * @param refreshResult
     * @return the switched result, or null if no switch was made
     */
    private fun switchBackToNonAdminProfile(nonAdminProfileId: String, refreshResult: TokenRefreshResult): TokenRefreshResult? {
        // Returns null when the refresh result has no token.
        val newTokenPair = refreshResult.authInfo?.authTokenResponse ?: return null
        try {
            val bearerAuthToken = "Bearer " + newTokenPair.accessToken
            // Asks which profile the new token belongs to, because a token fetched from IDM may
            // belong to a different profile than the one expected.
            val currentProfileId = coreApi.getCurrentProfile(bearerAuthToken).runBlocking().profile_id

            // only switch profiles if the target is not the current profile
            if (currentProfileId != nonAdminProfileId) {
                // Uses the alternate switchProfile overload, unlike switchProfileToken, which uses
                // the shorter one.
                val newAuthToken = switchProfile(true, authApi, newTokenPair, currentProfileId, nonAdminProfileId).runBlocking()
                val timestampSecs = TimeUtils.getCurrentTimeSeconds()
                val result = AuthenticationInfo.from(newAuthToken, refreshResult.authInfo.idmCredentialInfo)
                AuthController.mobiLog.log.i("Auth", "switched back to non-admin profile success")
                return TokenRefreshResult.refreshedToken(result, timestampSecs)
            } else {
                return null
            }
        } catch (ee: ExecutionException) {
            // The new pair is passed along so that a failed switch still returns the IDM token
            // instead of dropping it.
            return refreshError(ee, "switchBackToNonAdminProfile", newTokenPair)
        }
    }

    /**
     * Refresh MOBI token pair (blocking version) using service mobi service api
     * This method may take long time to finish (depending on network connectivity).
     *
     * @return the refresh result
     */
    private fun refreshMobiAccessToken(profileId: String?, tenantId: String?, singlePassAuthEnabled: Boolean): TokenRefreshResult {
        val currentAuthInfo = currAuthInfo ?: return TokenRefreshResult.noToken()
        AuthController.mobiLog.log.v("Auth", "current auth info: $currentAuthInfo")
        // The single-pass flag decides which body is sent. tenantId is used only in the
        // single-pass body.
        val post = if (singlePassAuthEnabled) createPostDataForSinglePassAuthRefreshToken(currentAuthInfo, tenantId) else createPostDataForRefreshToken(currentAuthInfo)
        AuthController.mobiLog.log.v("Auth", "created POST data for token refresh: $post profileid: $profileId")
        return try {
            val obs = authApi.getTokens(
                "authentication",
                post,
                null,
                null,
                null,
                null,
                null,
                null
            ).toSingle()
                .map {
                    // Prepare the refresh result
                    TokenRefreshResult.refreshedToken(AuthenticationInfo.from(it, currentAuthInfo.idmCredentialInfo), TimeUtils.getCurrentTimeSeconds())
                }
                .onErrorResumeNext {
                    // attempt to resolve failures due to IP change or expired tokens
                    Single.just(refreshMobiTokenPairBasedOnThrowable(it, profileId, singlePassAuthEnabled))
                }
            obs.runBlocking().also {
                AuthController.mobiLog.log.i("Auth", "refresh done")
            }
        } catch (ee: ExecutionException) {
            var ce = ee.cause
            if (ce is HttpException) {
                // For a 401 or 403, single-pass returns refreshTokensExpired, and otherwise an
                // external IDM triggers a new fetch. Without an external IDM, the error falls
                // through to refreshError.
                if (ce.code() == 401 || ce.code() == 403) { // Retry after fetching MOBI RT from IDP
                    AuthController.mobiLog.log.i("Auth", "refreshedToken http error: " + ce.code() + ". try refresh again.")
                    if (singlePassAuthEnabled) {
                        return TokenRefreshResult.refreshTokensExpired()
                    } else if (idmPlugin.isExternalIdm) {
                        return fetchAuthInfoViaIDM()
                    }
                }
            }
            refreshError(ee, "refreshMobiAccessToken", null)
        }
    }

    /**
     * fetches auth info via IDM
     * assumption here is that IDM already has the tokens in place
     *
     * @return
     */
    private fun fetchAuthInfoViaIDM(): TokenRefreshResult {
        // If the IDM override TTL has passed, no IDM call is made and the result is
        // refreshTokensExpired.
        currAuthInfo?.idmCredentialInfo?.let {
            if (idmRefreshTokenOverrideExpired(it)) {
                AuthController.mobiLog.log.i("Auth", "IRT expiration override expired, return no tokens")
                return TokenRefreshResult.refreshTokensExpired()
            }
        }

        AuthController.mobiLog.log.i("Auth", "fetching access token info from IDM")
        // The plugin receives the HTTP client built by authRestConnector, together with the
        // current auth info, which may be null.
        val idmResult = idmPlugin.fetchAuthInfo(authRestConnector.getHttpClient(context), currAuthInfo)

        // make sure the token obtained from idm belongs to the regular profile
        // instead of the admin profile
        if (!profileId.isNullOrEmpty() && idmResult.hasUnexpiredAndValidToken && !isAdminProfile) {
            AuthController.mobiLog.log.i("Auth", "switching back to non-admin profile id $profileId")
            return switchBackToNonAdminProfile(profileId!!, idmResult) ?: idmResult
        } else {
            return idmResult
        }
    }

    companion object {
        /**
         * Both overloads send the access token in the request body. useAltPath picks the overload
         * that takes a leading "authentication" argument.
         */
        private fun switchProfile(useAltPath: Boolean, api: AuthManagerServiceApi, token: Token, currentProfileId: String, newProfileId: String): Single<Token> {
            val request = SwitchProfileRequest().accessToken(token.accessToken)
            return if (useAltPath) {
                api.switchProfile("authentication", currentProfileId, newProfileId, request).toSingle()
            } else {
                api.switchProfile(currentProfileId, newProfileId, request).toSingle()
            }
        }
    }
}
