package com.symerex.client.auth

import android.content.Context
import app.platform.client.auth.AuthProfileSource
import auth.refresh.AuthTokenStore
import auth.refresh.IdmPlugin
import auth.storage.SharedPrefsAuthTokenStore
import com.symerex.client.rest.CoreAPI
import com.symerex.client.rest.MobiRestConnector
import com.symerex.platform.identity.rest.AuthManagerServiceApi

/**
 * What the AuthController works with: the sign-in service, the connector of the identity and core
 * services, where the tokens are kept and who the current profile is.
 */
class AuthConfiguration(
    val context: Context,
    val idmPlugin: IdmPlugin,
    val authRestConnectorGetter: () -> MobiRestConnector,
    profileSource: AuthProfileSource,
    singlePassAuthEnabled: Boolean,
) {
    val profileInfoFetcher: AuthProfileSource = profileSource

    var enableSingleAuthPath: Boolean = singlePassAuthEnabled

    val authTokenStore: AuthTokenStore = SharedPrefsAuthTokenStore(context)

    val authApiGetter: () -> AuthManagerServiceApi = {
        authRestConnectorGetter().getNewService(context, AuthManagerServiceApi::class.java)
    }

    val coreApiGetter: () -> CoreAPI = { authRestConnectorGetter().getCoreServices(context) }
}
