/*
 * IOException subclass that keeps the original message and cause, adds a nullable diagnostic code
 * and shows it at the end of toString.
 */
package com.symerex.client.rest.diagcodes

import java.io.IOException

class ExtendedIOException(message: String?,
                          cause: Throwable?,
                          override val diagnosticCode: Int?
) : IOException(message, cause), DiagnosticCodeProvider {

    override fun toString(): String {
        return super.toString() + " - diagnostic code: $diagnosticCode"
    }
}
