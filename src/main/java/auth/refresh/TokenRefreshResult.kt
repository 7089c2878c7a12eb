/*
 * Represents the outcome of one token refresh: either an error, or valid authentication info
 * together with the timestamp in seconds that its expiry is measured from. The companion factories
 * build each case, and each failure case leaves the info and timestamp null. The boolean
 * properties classify the stored error by type. unrecoverableError combines those checks and logs
 * one error-level line for whichever case applies.
 */
package auth.refresh

import com.symerex.client.auth.data.isAccessTokenExpiredOrInvalid
import com.symerex.client.auth.AccountSuspendedException
import com.symerex.client.auth.AuthController
import com.symerex.client.auth.AuthModeChangedException
import com.symerex.client.auth.NoTokenToRefresh
import com.symerex.client.auth.ProfileInfoNotAvailable
import com.symerex.client.auth.RefreshTokensExpiredException
import com.symerex.client.auth.data.AuthenticationInfo
import java.io.IOException
import retrofit2.HttpException

/**
 * Describes the result of performing a token refresh operation.
 *
 * Contains properties for checking the state of the operation result and a static factory for
 * creating each possible refresh result type.
 *
 * @constructor Creates a [TokenRefreshResult] containing the resulting Exception (if any),
 * Authentication information, and the timestamp (in seconds) of the Authentication.
 */
class TokenRefreshResult private constructor(
        val error: Throwable?,
        val authInfo: AuthenticationInfo?,
        val timestampSecs: Long?
) {
    /**
     * Every factory except refreshedToken and unexpectedError stores only an error, so
     * hasUnexpiredAndValidToken is false for all of them.
     */
    companion object {
        @JvmStatic
        fun accountSuspended(platformCode: Int, errorCode: String) =
                TokenRefreshResult(AccountSuspendedException(platformCode, errorCode), null, null)
        @JvmStatic
        fun authenticationModeChanged() =
                TokenRefreshResult(AuthModeChangedException(), null, null)
        @JvmStatic
        fun httpException(e: HttpException) =
                TokenRefreshResult(e, null, null)
        @JvmStatic
        fun ioException(e: IOException) =
                TokenRefreshResult(e, null, null)
        @JvmStatic
        fun noToken() =
                TokenRefreshResult(NoTokenToRefresh(), null, null)
        @JvmStatic
        fun profileInfoNotAvailable() =
                TokenRefreshResult(ProfileInfoNotAvailable(), null, null)
        @JvmStatic
        fun refreshTokensExpired() =
                TokenRefreshResult(RefreshTokensExpiredException(), null, null)
        @JvmStatic
        fun refreshedToken(authInfo: AuthenticationInfo, timestampSecs: Long) =
                if (authInfo.isValid) {
                    TokenRefreshResult(null, authInfo, timestampSecs)
                } else {
                    noToken()
                }
        /**
         * unexpectedError is the only factory that can keep an error alongside auth info. If that
         * info is valid and unexpired, hasUnexpiredAndValidToken can still be true.
         */
        @JvmStatic
        fun unexpectedError(e: Throwable, authInfo: AuthenticationInfo? = null, timestampSecs: Long? = null) =
                TokenRefreshResult(e, authInfo, timestampSecs)
    }

    /**
     * This is true only when authInfo is present and valid, a timestamp exists, and
     * isAccessTokenExpiredOrInvalid(timestamp) returns false. Any missing piece gives false.
     */
    val hasUnexpiredAndValidToken: Boolean
        get() {
            val authData = authInfo
            val timestamp = timestampSecs
            if (authData != null && authData.isValid && timestamp != null) {
                if (authData.isAccessTokenExpiredOrInvalid(timestamp)) {
                    return false
                } else {
                    return true
                }
            }
            return false
        }

    /**
     * The branches are tested top to bottom and the first match decides. The getter logs on every
     * read, so each access writes another error-level line. For example, a result with an
     * IOException logs once and returns false.
     */
    val unrecoverableError: Boolean
        get() = when {
                refreshTokensExpired -> {
                    AuthController.mobiLog.log.e("Auth", "IDAM tokens expired - unrecoverable")
                    true
                }
                accountSuspended -> {
                    AuthController.mobiLog.log.e("Auth", "account has been suspended - unrecoverable")
                    true
                }
                authModeChanged -> {
                    AuthController.mobiLog.log.e("Auth", "Authentication mode (singlepass/twopass) changed - unrecoverable")
                    true
                }
                noTokenToRefresh -> {
                    AuthController.mobiLog.log.e("Auth", "no token available after refresh - unrecoverable")
                    true
                }
                ioException -> {
                    AuthController.mobiLog.log.e("Auth", "io error during token refresh")
                    false
                }
                httpException -> {
                    // This cast cannot fail, because the branch runs only when error is an
                    // HttpException.
                    val httpException = error as HttpException
                    httpException.let {
                        // Whether the HTTP failure is final depends entirely on the wrapper's
                        // cannotRecoverWithTokenRefresh check.
                        if (httpException.toErrorWrapper().cannotRecoverWithTokenRefresh()) {
                            AuthController.mobiLog.log.e("Auth", "http error - cannot recover")
                            true
                        } else {
                            AuthController.mobiLog.log.e("Auth", "unexpected http error")
                            false
                        }
                    }
                }
                else -> {
                    // This also catches successful results, whose error is null. Reading the
                    // property on a success therefore logs an "unexpected error" line and returns
                    // false.
                    AuthController.mobiLog.log.e("Auth", "unexpected error occurred refreshing token: $this")
                    false
                }
            }

    /**
     * These checks use "is", so subclasses of each exception also match. A null error makes every
     * one of them false.
     */
    val authModeChanged: Boolean
        get() = error is AuthModeChangedException

    val accountSuspended: Boolean
        get() = error is AccountSuspendedException

    val refreshTokensExpired: Boolean
        get() = error is RefreshTokensExpiredException

    val ioException: Boolean
        get() = error is IOException

    val httpException: Boolean
        get() = error is HttpException

    val noTokenToRefresh: Boolean
        get() = error is NoTokenToRefresh

    override fun toString() =
            "RefreshResult(error=$error, authInfo=$authInfo, timestampSecs=$timestampSecs)"
}
