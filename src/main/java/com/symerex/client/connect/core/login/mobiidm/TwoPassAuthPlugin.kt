package com.symerex.client.connect.core.login.mobiidm

import android.content.Context
import com.google.gson.JsonSyntaxException
import com.symerex.client.auth.AuthenticationException
import auth.refresh.TokenRefreshResult as RefreshResult
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.auth.data.IdmCredentialInfo
import com.symerex.client.auth.isInternalServerError
import com.symerex.client.auth.isSuspendedErrorCode
import com.symerex.client.auth.isTokenExpireErrCode
import com.symerex.client.auth.shouldRetryIDAMRefresh
import auth.refresh.toErrorWrapper
import app.logging.AppLogger
import app.content.catalog.AppUtils
import app.content.catalog.CarrierHelper
import app.content.catalog.SharedPrefsManager
import app.content.catalog.logError
import com.symerex.client.rest.MobiRestUtility
import app.util.DeviceInfo2
import app.util.StringUtils
import app.util.TimeUtils
import com.symerex.platform.identity.dto.Token
import okhttp3.OkHttpClient
import java.io.IOException
import java.util.UUID
import retrofit2.HttpException
import retrofit2.Response

/**
 * Two step login: the user's credentials are exchanged for an IDAM token, the IDAM token is used to
 * read the user's billing id, and the IDAM token together with the billing id is then exchanged for
 * a MOBI token.
 */
internal class TwoPassAuthPlugin(private val context: Context) : MobiAuthPlugin() {

  /**
   * Once the App client has the `billing_id`, the Mobi Token is requested from the IDM
   * authentication server
   *
   * @param httpClient HTTP client used for the request
   * @param idmTokenPair the access token information
   * @param billingId billing ID of this user
   *
   * @return `RefreshResult` holding the new authentication info, or no token
   */
  @Throws(IOException::class, AuthenticationException::class)
  private fun fetchMobiTokenUsingIdmAccessToken(
    httpClient: OkHttpClient,
    idmTokenPair: Token,
    billingId: String?
  ): RefreshResult {
    val idmAuthService = getIdmAuthService(httpClient)

    val data = TokenRequestPostData().apply {
      grant_type = "ext_assertion"
      ext_assertion = idmTokenPair.accessToken
      ext_assertion_source = "idamservice"
      ext_credential = billingId
      scope = "role_verified_identity"
    }

    val response = idmAuthService.getAuthTokenFromIdmAuth("authentication", data).execute()

    // The time is read once, right after the call, and used both as the MOBI token's refresh time
    // and as the IDAM credential's issue time, so the two stay aligned.
    val currentTime = TimeUtils.getCurrentTimeSeconds()

    // A non-success status throws, while a success with an empty body falls through to noToken.
    if (!response.isSuccessful) {
      throw AuthenticationException(response)
    }

    val publicToken = response.body()
    if (publicToken != null) {
      val idmCredentialInfo = createIdmCredentialInfo(idmTokenPair, currentTime, billingId)
      return RefreshResult.refreshedToken(AuthenticationInfo.from(publicToken, idmCredentialInfo), currentTime)
    }
    AppLogger.log.e(TAG, "fetching mobi token failed for some reason, returning no token")
    return RefreshResult.noToken()
  }

  @Suppress("RedundantSemicolon")
  @Throws(IOException::class)
  private fun getAuthToken(httpClient: OkHttpClient, username: String, password: String): Response<Token> {
    val deviceId = DeviceInfo2.getDeviceId(context)

    val postData = TokenRequestPostData().apply {
      grant_type = "password"
      oauth_client_id = CarrierHelper.getClientId()
      oauth_client_secret = CarrierHelper.getClientSecret()
      email = username
      this.password = password
      // Ids that are invalid or two characters or shorter are replaced by a random UUID, so a new
      // id is sent on every such login.
      native_device_id = if (StringUtils.isValid(deviceId) && deviceId.length > 2) deviceId else UUID.randomUUID().toString()
    }

    val idmAuthService = getIdmAuthService(httpClient)
    AppLogger.log.i(TAG, "getting auth token for email and password")
    val response = idmAuthService.getOAuthToken(postData).execute()
    if (MobiRestUtility.isErrorResponse(response)) {
      AppLogger.log.d(TAG, "loginWithUsernamePassword getAccessToken() Reason: ${response.message()}")
      AppLogger.log.d(TAG, "loginWithUsernamePassword getAccessToken() Body: ${response.errorBody()}")
    }
    return response
  }

  @Suppress("RedundantSemicolon")
  @Throws(IOException::class)
  private fun getUserInfo(httpClient: OkHttpClient, accessToken: String): Response<IdmUserData> {
    val idmAuthService = getIdmAuthService(httpClient)
    val response = idmAuthService.getOAuthUserInfo("authentication", accessToken).execute()
    if (MobiRestUtility.isErrorResponse(response)) {
      AppLogger.log.d(TAG, "getUserInfo() Reason: ${response.message()}")
      AppLogger.log.d(TAG, "getUserInfo() Body: ${response.errorBody()}")
    }
    return response
  }

  /**
   * True when single pass auth is enabled, which means this two pass flow no longer matches the
   * configured mode.
   */
  private fun isAuthModeChanged(): Boolean = AppUtils.isSinglePassAuthEnabled()

  /**
   * Performs the IDAM refresh if possible. Use IDMService and refresh token to fetch the
   * new access token and then get the user info and use userInfo as ext_credential to get the
   * mobi token.
   *
   * @param httpClient HTTP client used for the requests
   * @param oldAuthInfo current authentication info
   *
   * @return the refresh result
   */
  override fun fetchAuthInfo(
    httpClient: OkHttpClient,
    oldAuthInfo: AuthenticationInfo?
  ): RefreshResult {
    // Without stored IDAM credentials there is no refresh token to use, so nothing can be
    // refreshed.
    oldAuthInfo ?: return RefreshResult.noToken()
    val idmTokenPair = oldAuthInfo.idmCredentialInfo ?: return RefreshResult.noToken()

    // Set once a new IDAM token was received; used to build the auth info reported on failure
    var idmCredentialInfo: IdmCredentialInfo? = null
    try {
      val postData = TokenRequestPostData().apply {
        grant_type = "refresh_token"
        oauth_client_id = CarrierHelper.getClientId()
        oauth_client_secret = CarrierHelper.getClientSecret()
        email = SharedPrefsManager.getInstance().lastLoggedUsername
        refresh_token = idmTokenPair.refreshToken
      }

      val idmAuthService = getIdmAuthService(httpClient)
      AppLogger.log.i(TAG, "renewing IDAM token")
      val response: Response<Token> = idmAuthService.getRenewedOAuthToken("authentication", postData).execute()

      if (!response.isSuccessful) {
        val errorWrapper = response.toErrorWrapper()
        val code = response.code()
        // Order matters: a suspended account wins over any status code, a 5xx means mode change
        // only when single pass auth is enabled, and expiry applies only when the error is not
        // marked for retry.
        return when {
          errorWrapper.isSuspendedErrorCode() -> {
            RefreshResult.accountSuspended(code, errorWrapper.errorCode)
          }
          code.isInternalServerError() && isAuthModeChanged() -> {
            RefreshResult.authenticationModeChanged()
          }
          !errorWrapper.shouldRetryIDAMRefresh() && code.isTokenExpireErrCode() -> {
            RefreshResult.refreshTokensExpired()
          }
          else -> RefreshResult.httpException(HttpException(response))
        }
      }

      val accessTokenResponse: Token? = response.body()
      // A body whose access token is null or empty is treated the same as a missing body.
      val accessToken: Token? = if (accessTokenResponse?.accessToken.isNullOrEmpty()) null else accessTokenResponse

      if (accessToken != null) {
        val currentTime = TimeUtils.getCurrentTimeSeconds()
        // Built before the user info call, keeping the previous billing id, so the catch block can
        // still report the new IDAM token if a later step throws.
        idmCredentialInfo = createIdmCredentialInfo(accessToken, currentTime, idmTokenPair.externalCredential)
        AppLogger.log.i(TAG, "got idam token, getting user info")
        AppLogger.log.d(TAG, "new idam token received")

        val userInfoResponse: Response<IdmUserData> = getUserInfo(httpClient, accessToken.accessToken)
        val userInfo = userInfoResponse.body()
        if (userInfoResponse.isSuccessful && userInfo != null) {
          AppLogger.log.i(TAG, "got user info, now getting mobi token")
          AppLogger.log.updateExternalUserId(userInfo.billing_id)
          return fetchMobiTokenUsingIdmAccessToken(httpClient, accessToken, userInfo.billing_id)
        } else if (userInfoResponse.code() == 400 ||
                   userInfoResponse.code() == 401 ||
                   userInfoResponse.code() == 403) {
          return RefreshResult.refreshTokensExpired()
        } else {
          return RefreshResult.httpException(HttpException(userInfoResponse))
        }
      } else {
        val message = response.errorBody()?.string()
        AppLogger.log.e(TAG, "could not refresh idam token : status code " + response.code() + " " + message)
        return RefreshResult.unexpectedError(Throwable("empty response body"))
      }
    } catch (e: Throwable) {
      AppLogger.log.e(TAG, "Error while getting Mobi token through IDAM refresh token: ${e.message}")
      e.logError(TAG, "fetchAuthInfo")
      // If a new IDAM token was already received, the result pairs the old MOBI token response
      // with the new IDAM credentials; otherwise it carries no auth info.
      return RefreshResult.unexpectedError(e, idmCredentialInfo?.let {
        AuthenticationInfo.from(oldAuthInfo.authTokenResponse, it)
      }, TimeUtils.getCurrentTimeSeconds())
    }
  }

  /**
   * Logs in with the user's credentials at the IDM authentication server and exchanges the
   * resulting IDAM token for a MOBI token.
   *
   * @param httpClient HTTP client used for the requests
   * @param username user given email to login
   * @param password user given password to login
   *
   * @return {@link AuthenticationInfo} object
   */
  @Throws(AuthenticationException::class, IOException::class)
  override fun login(httpClient: OkHttpClient, username: String, password: String): AuthenticationInfo? {
    AppLogger.log.d(TAG, "two pass login invoked")
    // This first request should simply return the public auth token info
    val authTokenResponse = getAuthToken(httpClient, username, password)
    // getAuthToken only logs error responses, so a missing body here is where a failed credential
    // login becomes an AuthenticationException.
    val accessToken = authTokenResponse.body()?: throw AuthenticationException(authTokenResponse)

    val userInfoResponse = getUserInfo(httpClient, accessToken.accessToken)
    val userInfo: IdmUserData = userInfoResponse.body() ?: throw AuthenticationException(authTokenResponse)

    // The result may be noToken, in which case its authInfo is null and login returns null.
    val idmTokenPair = fetchMobiTokenUsingIdmAccessToken(
      httpClient, accessToken, userInfo.billing_id)

    // The external user id is updated only after the MOBI token call returned without throwing.
    AppLogger.log.updateExternalUserId(userInfo.billing_id)

    AppLogger.log.d(TAG, "loginWithUsernamePassword token.access_token present:" + (idmTokenPair.authInfo?.authTokenResponse?.accessToken != null)
        + ", token.refresh_token present:" + (idmTokenPair.authInfo?.authTokenResponse?.refreshToken != null))
    return idmTokenPair.authInfo
  }

  /**
   * Calls the IDAM logout API with the stored IDAM credentials.
   *
   * @param httpClient HTTP client used for the request
   * @param authenticationInfo current authentication info
   */
  override fun logout(httpClient: OkHttpClient, authenticationInfo: AuthenticationInfo?) {
    try {
      val tokenPair: IdmCredentialInfo? = authenticationInfo?.idmCredentialInfo
      if (tokenPair != null) {
        val idmAuthService = getIdmAuthService(httpClient)

        val externalToken = tokenPair.externalAssertion
        val externalCredential = tokenPair.externalCredential
        AppLogger.log.i(TAG, "logout: calling idam logout api")
        // The stored IDAM access token goes in as a Bearer token, together with the billing id.
        // The call itself may be null, so the response may be null too.
        val response: Response<Void>? = idmAuthService.logout("Bearer " + externalToken, externalCredential)?.execute()

        if (MobiRestUtility.isErrorResponse(response)) {
          AppLogger.log.e(TAG, "User logout - IDAM Service, Reason: " + response?.message())
          AppLogger.log.e(TAG, "User logout - IDAM Service, Body: " + response?.errorBody())
        } else {
          AppLogger.log.i(TAG, "idam logout call successful")
        }
      } else {
        AppLogger.log.i(TAG, "logout: no idm creds")
      }
    } catch (e: IOException) {
      AppLogger.log.e(TAG, "Error while logging out: ${e.message}")
    } catch (e: JsonSyntaxException) {
      AppLogger.log.e(TAG, "Error while logging out: ${e.message}")
    }
  }

  private companion object {

    private const val TAG = "TwoPassAuthPlugin"

    private fun createIdmCredentialInfo(
      idmTokenPair: Token,
      currentTime: Long,
      billingId: String?
    ): IdmCredentialInfo {
      // The source matches ext_assertion_source, and the billing id is stored as the external
      // credential that a later refresh reuses.
      return IdmCredentialInfo(
        "idamservice",
        idmTokenPair.accessToken,
        idmTokenPair.expiresIn,
        currentTime,
        billingId,
        idmTokenPair.refreshToken
      )
    }
  }
}
