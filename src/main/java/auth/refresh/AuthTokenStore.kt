/*
 * Declares where the signed-in user's tokens persist: reading and storing them with a timestamp in
 * seconds, clearing them, and keeping a billing id beside them.
 */
package auth.refresh

import com.symerex.client.auth.data.AuthenticationInfo

/**
 * Where the signed-in user's tokens are kept between runs.
 */
interface AuthTokenStore {

    fun readAuthInfo(): AuthenticationInfo?

    fun store(authInfo: AuthenticationInfo, timestampSecs: Long): Boolean

    fun readMobiAccessTokenTimestampSecs(): Long

    val accessToken: String?

    val hasAccessToken: Boolean

    fun clear()

    fun storeBillingId(billingId: String): Boolean

    fun readBillingId(): String?
}
