/*
 * Builds a diagnostic string from a source prefix plus optional auxiliary, HTTP, numeric and
 * response codes, set through chained with* calls and then turned into text by build. Unset fields
 * hold sentinels (-1 or empty) and are left out. For example, prefix "MED", aux 3, HTTP 403, error
 * code 31 and response "abc" give "(MED-003-403-0x1f-[ABC])".
 */
package core.errors

import androidx.annotation.StringDef
import com.symerex.client.rest.MobiErrorException
import retrofit2.HttpException
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * A class that builds a diagnostic code from a prefix and the error codes that were set.
 */

class DiagnosticCodeBuilder (codePrefix : String){

    /**
     * Limits prefix arguments to the ErrorSources constants at compile time; source retention
     * means nothing is checked at run time.
     */
    @StringDef(
        ErrorSources.AUTH,
        ErrorSources.DLI,
        ErrorSources.MED,
        ErrorSources.LOC,
        ErrorSources.STRM,
        ErrorSources.IDAM,
        ErrorSources.NET,
        ErrorSources.IDM)
    @Retention(AnnotationRetention.SOURCE)
    annotation class CodePrefix

    private var codePrefix = codePrefix
    private var auxCode = NO_CODE
    private var errorCode = EMPTY_LONG
    private var httpErrorCode = NO_CODE
    private var responseErrorCode = EMPTY_STRING

    fun build(): String {
        val invalidResult = EMPTY_STRING

        var result = codePrefix

        // Build string using fields that are valid.
        if (auxCode.isValid()) {
            // Zero-pads to three digits, e.g. 7 becomes "-007".
            result += String.format("-%03d", auxCode)
        }
        if (httpErrorCode.isValid()) {
            result += "-$httpErrorCode"
        }
        if (errorCode.isValid()) {
            // Lower-case hex with no padding, e.g. 255 becomes "-0xff".
            result += String.format("-0x%x", errorCode)
        }
        if (responseErrorCode.isNotEmpty()) {
            result += "-[${responseErrorCode.toUpperCase()}]"
        }

        // Nothing to display
        if (result.isEmpty()) {
            return invalidResult
        }

        // Wrap the result in parentheses
        return "($result)"
    }

    fun withAuxCode(auxCode: Int): DiagnosticCodeBuilder {
        this.auxCode = auxCode
        return this
    }

    fun withError(error: Throwable): DiagnosticCodeBuilder {
        // Other throwable types leave every field as it was.
        when (error) {
            is HttpException -> withHttpErrorCode(error.code())
            is MobiErrorException -> {
                withHttpErrorCode(error.httpErrorCode)
                // Overwrites any value given earlier to withResponseErrorCode, so the last call
                // wins.
                responseErrorCode = error.errorCode
            }
        }

        return this
    }

    fun withErrorCode(code: Long): DiagnosticCodeBuilder {
        this.errorCode = code
        return this
    }

    fun withHttpErrorCode(code: Int): DiagnosticCodeBuilder {
        this.httpErrorCode = code
        return this
    }

    fun withResponseErrorCode(code: String?): DiagnosticCodeBuilder {
        this.responseErrorCode = code ?: EMPTY_STRING
        return this
    }

    // Unset numeric fields hold -1 rather than null.
    private fun Int.isValid(): Boolean {
        // A real code of -1 cannot be told apart from unset and is left out.
        return this.compareTo(NO_CODE) != 0
    }

    private fun Long.isValid(): Boolean {
        return this.compareTo(EMPTY_LONG) != 0
    }

    companion object {
        const val NO_CODE = -1
        const val EMPTY_STRING = ""
        const val EMPTY_LONG: Long = -1
    }
}
