package com.symerex.client.connect.core.login.mobiidm

import com.symerex.platform.identity.dto.Token
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The identity (IDAM) service: user name and password for a token pair, its renewal, the user's
 * billing id, logout; and the exchange of an IDAM token (or of the credentials, single pass) for a
 * MOBI token pair.
 */
interface IdmAuthService {

  @POST("idm/v1/oauth/tokens.json")
  fun getOAuthToken(@Body data: TokenRequestPostData): Call<Token>

  @POST("idm/v1/oauth/renew.json")
  fun getRenewedOAuthToken(@Query("service") service: String, @Body data: TokenRequestPostData): Call<Token>

  @GET("idm/v1/tokeninfo/user")
  fun getOAuthUserInfo(@Query("service") service: String, @Query("access_token") accessToken: String): Call<IdmUserData>

  @POST("idm/v1/logout")
  fun logout(@Header("Authorization") authorization: String, @Query("billing_id") externalCredential: String?): Call<Void>?

  @POST("{service}/identity/v1/tokens")
  fun getAuthTokenFromIdmAuth(@Path("service") service: String, @Body data: TokenRequestPostData): Call<Token>
}
