package auth.refresh

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.symerex.platform.core.dto.ErrorWrapper
import retrofit2.HttpException

/**
 * Error codes of the identity service that a token refresh cannot mend: the user must sign in
 * again.
 */
private val UNRECOVERABLE_ERROR_CODES = setOf(
    "refresh_token_expired", "invalid_credentials", "account_suspended", "profile_not_found"
)

/**
 * Error codes that are about the request itself (rights of the profile, a wrong PIN): a new
 * token changes nothing, so none is fetched.
 */
private val GENERAL_AUTH_ERROR_CODES = setOf("not_admin_profile", "admin_profile", "invalid_pin", "AM-110")

private const val PROFILE_NOT_FOUND = "profile_not_found"

private const val HTTP_UNAUTHORIZED = 401

private val gson = Gson()

/** The error answer of the back end ({"error_code", "error_message", "error_detail"}) of a response body. */
private fun parseErrorWrapper(body: String?): ErrorWrapper {
    if (body.isNullOrEmpty()) {
        return ErrorWrapper()
    }
    return try {
        gson.fromJson(body, ErrorWrapper::class.java) ?: ErrorWrapper()
    } catch (e: JsonSyntaxException) {
        ErrorWrapper().errorMessage(body)
    }
}

fun HttpException.toErrorWrapper(): ErrorWrapper = response()?.toErrorWrapper() ?: ErrorWrapper()

/** Reads the error body; it can be read only once. */
fun retrofit2.Response<*>.toErrorWrapper(): ErrorWrapper = parseErrorWrapper(errorBody()?.string())

/** Reads a copy of the body, so the response can still be handed on. */
fun okhttp3.Response.toErrorWrapper(): ErrorWrapper = parseErrorWrapper(peekBody(Long.MAX_VALUE).string())

/** The error as the core services name it: the same class serves both. */
fun ErrorWrapper.toCoreErrorWrapper(): ErrorWrapper = this

@JvmName("cannotRecoverWithTokenRefreshOf")
fun ErrorWrapper?.cannotRecoverWithTokenRefresh(): Boolean = this?.errorCode in UNRECOVERABLE_ERROR_CODES

fun cannotRecoverWithTokenRefresh(errorWrapper: ErrorWrapper?): Boolean = errorWrapper.cannotRecoverWithTokenRefresh()

@JvmName("generalAuthErrorOf")
fun ErrorWrapper?.generalAuthError(): Boolean = this?.errorCode in GENERAL_AUTH_ERROR_CODES

fun generalAuthError(errorWrapper: ErrorWrapper?): Boolean = errorWrapper.generalAuthError()

fun ErrorWrapper?.isProfileNotFoundAcctMgmtError(): Boolean = this?.errorCode == PROFILE_NOT_FOUND

/** An HTTP 401 answer: the access token has expired or was refused. */
fun isTokenExpireErrCode(throwable: Throwable?): Boolean =
    throwable is HttpException && throwable.code() == HTTP_UNAUTHORIZED
