package auth.refresh

import com.symerex.client.auth.data.AuthenticationInfo
import okhttp3.OkHttpClient
import java.io.IOException

/**
 * The sign-in service that issues the user's tokens (the operator's identity service, single or
 * two pass). The AuthController asks it for new tokens when they can no longer be refreshed, and
 * to sign out.
 */
interface IdmPlugin {

    /** True when the tokens come from an external identity service with its own credential. */
    val isExternalIdm: Boolean

    @Throws(IOException::class, InterruptedException::class)
    fun fetchAuthInfo(client: OkHttpClient, authenticationInfo: AuthenticationInfo?): TokenRefreshResult

    fun logout(client: OkHttpClient, authenticationInfo: AuthenticationInfo?)
}
