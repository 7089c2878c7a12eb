/*
 * Adds null-aware validity checks and access-token expiry tests for AuthenticationInfo, plus a
 * field-by-field Token copy.
 */
package auth.token

import app.util.TimeUtils
import com.symerex.client.auth.AuthController
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.platform.identity.dto.Token

/**
 * Used only as the log tag for the expiry log line.
 */
private const val authInfoClassName = "AuthenticationInfo"

val AuthenticationInfo?.isInvalid: Boolean get() = !isValid

/**
 * A null receiver is reported as not valid.
 */
val AuthenticationInfo?.isValid: Boolean get() = this?.isValid ?: false

// Expired or invalid when there is no valid info or its token has expired relative to timestampSecs.
fun isAccessTokenExpiredOrInvalid(info: AuthenticationInfo?, timestampSecs: Long): Boolean {

    info?.let {
        // Remaining lifetime is expiresIn plus the stored timestamp minus now; expiresIn 3600,
        // timestamp 1000 and now 2000 give 2600 seconds.
        val timeLeftSecs: Long = it.authTokenResponse.expiresIn + timestampSecs - TimeUtils.getCurrentTimeSeconds()
        AuthController.mobiLog.log.d(authInfoClassName, "access token expires in $timeLeftSecs seconds")
    }

    // Short-circuiting checks null and validity first, so authTokenResponse is only read on
    // non-null info.
    return info == null || !info.isValid || TimeUtils.isExpired(timestampSecs, info.authTokenResponse.expiresIn.toLong())
}

fun isAccessTokenUnexpired(info: AuthenticationInfo?, timestampSecs: Long) = !isAccessTokenExpiredOrInvalid(info, timestampSecs)

/**
 * Creates a copy of this token.
 */
fun Token.copy(): Token =
        Token()
                .accessToken(accessToken)
                .expiresIn(expiresIn)
                .refreshToken(refreshToken)
                .scope(scope)
                .tokenType(tokenType)
