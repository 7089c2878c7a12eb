/*
 * Logs a user in with one password-grant token request to the IDM service and turns the returned
 * token into authentication info. login calls getAuthToken, which builds the request body, posts
 * it through the service from getIdmAuthService, and throws when the response is an error. login
 * then also throws if the body is empty. Refresh returns a no-token result and logout does
 * nothing.
 */
package com.symerex.client.connect.core.login.mobiidm

import com.symerex.client.auth.AuthenticationException
import auth.refresh.TokenRefreshResult as RefreshResult
import com.symerex.client.auth.data.AuthenticationInfo
import app.logging.AppLogger
import com.symerex.client.rest.MobiRestUtility
import com.symerex.platform.identity.dto.Token
import okhttp3.OkHttpClient
import retrofit2.Response
import java.io.IOException

/**
 * Plugin responsible to perform authentication using SinglePass model via IDM.
 */
internal class SinglePassAuthPlugin : MobiAuthPlugin() {

    // Token refresh is not supported by this flow.
    override fun fetchAuthInfo(httpClient: OkHttpClient, oldAuthInfo: AuthenticationInfo?) = RefreshResult.noToken()

    /**
     * Perform login, and return [AuthenticationInfo].
     * @throws AuthenticationException in case of failure.
     */
    @Throws(AuthenticationException::class, IOException::class)
    public override fun login(httpClient: OkHttpClient, username: String, password: String): AuthenticationInfo? {
        AppLogger.getLog().d(TAG, "Single pass login invoked")

        val authTokenResponse = getAuthToken(httpClient, username, password)
        // A response that passes the error check can still have a null body, and that case is also
        // reported as an AuthenticationException built from the response.
        val authToken = authTokenResponse.body() ?: throw AuthenticationException(authTokenResponse)

        val authInfo: AuthenticationInfo = AuthenticationInfo.CREATOR.from(authToken, null)

        // User isn't returned when using this flow.
        return authInfo
    }

    @Throws(IOException::class, AuthenticationException::class)
    private fun getAuthToken(client: OkHttpClient, username: String, password: String): Response<Token> {
        // Only the credentials change per call; grant type, scope and credential source are fixed
        // constants from the companion object.
        val data: TokenRequestPostData = TokenRequestPostData().also {
            it.grant_type = GRANT_TYPE_PASSWORD
            it.username = username
            it.password = password

            it.scope = ROLE_VERIFIED_IDENTIFY
            it.ext_credential_source = OPERATOR_IDAM
        }

        val getTokenWithSinglePassService = getIdmAuthService(client)

        AppLogger.getLog().i(TAG, "getting auth token for userid and password")
        // execute() blocks the calling thread until the server answers, and transport failures
        // propagate as IOException.
        val response = getTokenWithSinglePassService.getAuthTokenFromIdmAuth(
                "authentication", data).execute()
        // Error responses are logged with their message and error body and then thrown, so callers
        // only receive responses that isErrorResponse accepted.
        if (MobiRestUtility.isErrorResponse(response)) {
            AppLogger.getLog().e(TAG, "loginWithUsernamePassword getAccessToken() Reason:" + response.message())
            AppLogger.getLog().e(TAG, "loginWithUsernamePassword getAccessToken() Body :" + response.errorBody())
            throw AuthenticationException(response)
        }

        return response
    }

    /**
     * Makes no server call, so no token is revoked on logout.
     */
    override fun logout(httpClient: OkHttpClient, authenticationInfo: AuthenticationInfo?) {
        // Nothing to do for this flow.
    }

    /**
     * Fixed values sent in every token request, plus the log tag.
     */
    private companion object {

        private const val GRANT_TYPE_PASSWORD = "password"
        private const val ROLE_VERIFIED_IDENTIFY = "role_verified_identity"
        private const val OPERATOR_IDAM = "operator_idam"

        private const val TAG = "SinglePassAuthPlugin"
    }
}
