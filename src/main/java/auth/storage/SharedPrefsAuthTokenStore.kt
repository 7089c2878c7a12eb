/*
 * Persists authentication info as Gson JSON in the private "authtoken" SharedPreferences file,
 * along with a timestamp in seconds and a billing id, and keeps the parsed info in memory.
 * readAuthInfo serves the in-memory info when present, and otherwise parses the stored JSON and
 * caches it. store commits JSON and timestamp together and updates the cache only on success,
 * while clear empties the cache and removes all three keys. Every overriding member is
 * synchronized on the store instance.
 */
package auth.storage

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.symerex.client.auth.AuthController
import com.symerex.client.auth.data.AuthenticationInfo
import auth.refresh.AuthTokenStore

class SharedPrefsAuthTokenStore(private val context: Context) : AuthTokenStore {
    /**
     * Retrieve SharedPreferences for 'authtoken'
     */
    private val sharedPrefs: SharedPreferences
        get() = context.getSharedPreferences("authtoken", Context.MODE_PRIVATE)

    /**
     * Cached copy of the auth info, null until it is read or stored.
     */
    @Volatile
    private var cachedAuthInfo: AuthenticationInfo? = null

    // Store a cached copy of authInfo when it is read from prefs
    @Synchronized
    override fun readAuthInfo(): AuthenticationInfo? {
        // A cache hit returns copy() of the cached object, while the parse path below returns the
        // very instance it caches.
        cachedAuthInfo?.let {
            // just return it from memory
            return it.copy()
        }

        // otherwise, read it fresh from prefs
        val jsonForm: String? = sharedPrefs.getString(authInfoKey, null)
        // getString yields null when the key was never written or was removed by clear, so that
        // case falls through to return null.
        if (jsonForm != null) {
            AuthController.mobiLog.log.v(logTag, "READ auth info from shared prefs")
            try {
                val gson = GsonBuilder().create()
                val authInfo: AuthenticationInfo = gson.fromJson(jsonForm, AuthenticationInfo::class.java)
                AuthController.mobiLog.log.v(logTag, "READ auth info idm credential: ${authInfo.idmCredentialInfo}")
                // The cache is set only after a successful parse, so later reads skip both prefs
                // and Gson.
                cachedAuthInfo = authInfo
                AuthController.mobiLog.log.v(logTag, "READ set cachedAuthInfo instance ${Integer.toHexString(authInfo.hashCode())}")
                return authInfo
            } catch (e: JsonSyntaxException) {
                // Malformed JSON is only logged and the method returns null; the cache stays null,
                // so every later call retries the parse.
                AuthController.mobiLog.log.e(logTag, "READ JsonSyntaxException reading auth info: $e")
            }
        }

        AuthController.mobiLog.log.v(logTag, "NO auth info found, returning null")
        return null
    }

    /**
     * The timestamp and JSON go into one editor and one commit, so both are written by the same
     * synchronous write.
     */
    @Synchronized
    override fun store(authInfo: AuthenticationInfo, timestampSecs: Long): Boolean {

        AuthController.mobiLog.log.i(logTag, "store auth token START")
        // There is no catch, so an exception from toJson or commit propagates to the caller after
        // the finally block logs END.
        try {
            val gson = GsonBuilder().create()
            val authInfoString: String = gson.toJson(authInfo)
            AuthController.mobiLog.log.d(logTag, "writing new access token")
            AuthController.mobiLog.log.i(logTag, "timestamp: $timestampSecs")

            authInfo.idmCredentialInfo?.let { idmCredential ->
                AuthController.mobiLog.log.i(logTag, "writing new idm credential: expires in ${idmCredential.remainingTime} seconds")
            }

            // CHECKSTYLE:OFF
            val isSuccess: Boolean = sharedPrefs.edit()
                    .putLong(timestampKey, timestampSecs)
                    .putString(authInfoKey, authInfoString)
                    .commit()
            // CHECKSTYLE:ON

            if (isSuccess) {
                // The cache changes only when commit reports success, so after a failed write
                // readers still see the previous info.
                cachedAuthInfo = authInfo
            }
            AuthController.mobiLog.log.i(logTag, "Token writing ${if (isSuccess) "did" else "did NOT"} succeed")
            return isSuccess
        } finally {
            AuthController.mobiLog.log.i(logTag, "store auth token END")
        }
    }

    /**
     * Returns 0 when no timestamp was stored or after clear.
     */
    @Synchronized
    override fun readMobiAccessTokenTimestampSecs() = sharedPrefs.getLong(timestampKey, 0L)

    /**
     * An empty token string maps to null here, so "" gives null.
     */
    override val accessToken: String?
        @Synchronized get() = readAuthInfo()?.authTokenResponse?.accessToken?.takeIf { it.isNotEmpty() }

    override val hasAccessToken: Boolean
        /**
         * Unlike accessToken, an empty token string still counts here, so "" gives true.
         */
        @Synchronized get() = readAuthInfo()?.authTokenResponse?.accessToken != null

    @Synchronized
    @SuppressLint("ApplySharedPref")
    override fun clear() {
        AuthController.mobiLog.log.i(logTag, "clear auth token START")

        // The cache is dropped before the keys are removed, so the next readAuthInfo goes back to
        // prefs instead of returning stale info.
        cachedAuthInfo = null

        // CHECKSTYLE:OFF
        sharedPrefs.edit()
                .remove(authInfoKey)
                .remove(timestampKey)
                .remove(billingIdKey)
                .commit()
        // CHECKSTYLE:ON
        AuthController.mobiLog.log.i(logTag, "clear auth token END")
    }

    /**
     * The billing id gets its own commit and is not kept in memory; clear also removes it.
     */
    @Synchronized
    override fun storeBillingId(billingId: String): Boolean {
        AuthController.mobiLog.log.i(logTag, "store billing id")

        try {
            AuthController.mobiLog.log.d(logTag, "writing billingId: $billingId")
            // CHECKSTYLE:OFF
            val isSuccess: Boolean = sharedPrefs.edit()
                    .putString(billingIdKey, billingId)
                    .commit()
            // CHECKSTYLE:ON

            AuthController.mobiLog.log.i(logTag, "BillingId writing ${if (isSuccess) "did" else "did NOT"} succeed")
            return isSuccess
        } finally {
            AuthController.mobiLog.log.i(logTag, "store Billing Id END")
        }
    }

    /**
     * Never returns null: a missing key falls back to "".
     */
    @Synchronized
    override fun readBillingId(): String = sharedPrefs.getString(billingIdKey, "") ?: ""

    companion object {
        /**
         * Constants
         */
        private const val logTag: String = "SharedPrefsAuthTokenStore"
        private const val authInfoKey: String = "auth_info"
        /**
         * Holds the timestampSecs value passed to store.
         */
        private const val timestampKey: String = "auth_token_response_timestamp"
        private const val billingIdKey: String = "auth_billing_id"
    }
}
