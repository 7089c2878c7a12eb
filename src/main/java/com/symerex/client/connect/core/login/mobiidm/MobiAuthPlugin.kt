package com.symerex.client.connect.core.login.mobiidm

import app.content.catalog.CarrierHelper
import app.display.PrefOverrides
import com.google.gson.GsonBuilder
import com.symerex.client.auth.AuthenticationException
import auth.refresh.TokenRefreshResult as RefreshResult
import com.symerex.client.auth.data.AuthenticationInfo
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * One way of signing in through the identity service (single pass or two pass), picked by
 * [MobiIdmPlugin].
 */
abstract class MobiAuthPlugin {

  @Throws(IOException::class, InterruptedException::class)
  abstract fun fetchAuthInfo(httpClient: OkHttpClient, oldAuthInfo: AuthenticationInfo?): RefreshResult

  @Throws(IOException::class, AuthenticationException::class)
  abstract fun login(httpClient: OkHttpClient, username: String, password: String): AuthenticationInfo?

  abstract fun logout(httpClient: OkHttpClient, authenticationInfo: AuthenticationInfo?)

  /**
   * The identity service on the given client, made once and kept until [resetAuthApiInstance].
   * Its host and port are the OAuth overrides when set, else the carrier's secure host on 443.
   */
  protected fun getIdmAuthService(httpClient: OkHttpClient): IdmAuthService =
    synchronized(MobiAuthPlugin::class.java) {
      authApi?.takeIf { authApiClient === httpClient } ?: run {
        val host = PrefOverrides.HostOverrides.getOAuthHost() ?: CarrierHelper.getSecureHost()
        val port = PrefOverrides.HostOverrides.getOAuthPort() ?: "443"
        Retrofit.Builder()
          .baseUrl("https://$host:$port/")
          .client(httpClient)
          .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
          .build()
          .create(IdmAuthService::class.java)
          .also {
            authApi = it
            authApiClient = httpClient
          }
      }
    }

  companion object {
    private var authApi: IdmAuthService? = null
    private var authApiClient: OkHttpClient? = null

    /** Drops the kept service, so the next call makes it again from the current host settings. */
    @JvmStatic
    fun resetAuthApiInstance() = synchronized(MobiAuthPlugin::class.java) {
      authApi = null
      authApiClient = null
    }
  }
}
