package com.symerex.client.rest.diagcodes

/**
 * An error that carries the diagnostic code of the API call that failed (see [DiagnosticCodes]).
 */
interface DiagnosticCodeProvider {
    val diagnosticCode: Int?
}
