@file:JvmName("RestUtil")

package com.symerex.client.rest

import com.symerex.client.rest.diagcodes.DiagnosticCodeProvider
import java.io.IOException
import retrofit2.HttpException

const val BAD_REQUEST = 400

/**
 * Extension function to return the diagnostic code from a `Throwable` instance or its cause.
 */
fun Throwable?.diagnosticCode(): Int? = when {
    // The throwable's own code wins over its cause's, and only one cause level is checked.
    this is DiagnosticCodeProvider -> diagnosticCode
    this?.cause is DiagnosticCodeProvider -> (this?.cause as? DiagnosticCodeProvider)?.diagnosticCode
    else -> null
}

/**
 * Extension function to check whether a Throwable is a network error or server error
 */
fun Throwable.isNetworkOrServerError(): Boolean = when {
    // Status 400 and above counts, so client errors count as well as server errors; redirects and
    // success codes do not.
    this is HttpException -> this.code() >= BAD_REQUEST
    this is IOException -> true
    this.cause is HttpException -> (this.cause as? HttpException)?.code()?:0 >= BAD_REQUEST
    this.cause is IOException -> true
    else -> false
}
