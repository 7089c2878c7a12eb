package com.symerex.client.auth

import com.symerex.platform.core.dto.ErrorWrapper
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED

/** Error codes that tell of a suspended account: the identity service's and the back end's. */
private val SUSPENDED_ERROR_CODES = setOf("IDM4010", "ACCOUNT_SUSPENDED")

/** The identity service's code for a changed network address: the refresh can be tried again. */
private const val IP_ADDRESS_CHANGED = "IDM4015"

/** The error answer says the account is suspended. */
fun ErrorWrapper?.isSuspendedErrorCode(): Boolean = this?.errorCode?.uppercase() in SUSPENDED_ERROR_CODES

/** An HTTP status of the 5xx range: a fault of the server. */
fun Int.isInternalServerError(): Boolean = this in 500..599

/** An HTTP 401 status: the token has expired or was refused. */
fun Int.isTokenExpireErrCode(): Boolean = this == HTTP_UNAUTHORIZED

/** The error answer asks for the IDAM refresh to be tried again rather than the tokens dropped. */
fun ErrorWrapper?.shouldRetryIDAMRefresh(): Boolean = this?.errorCode == IP_ADDRESS_CHANGED
