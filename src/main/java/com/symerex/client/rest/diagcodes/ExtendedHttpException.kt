/*
 * Retrofit HttpException subclass that keeps the failed response, adds a nullable diagnostic code
 * exposed through DiagnosticCodeProvider, and appends it to toString.
 */
package com.symerex.client.rest.diagcodes

import retrofit2.HttpException
import retrofit2.Response

class ExtendedHttpException(response: Response<*>,
                            override val diagnosticCode: Int?
                            ) : HttpException(response), DiagnosticCodeProvider {

    override fun toString(): String {
        return super.toString() + " - diagnostic code: ${diagnosticCode}"
    }
}
