/*
 * Carries a server error wrapper built from either a Retrofit or an OkHttp response, together with
 * that response's HTTP status code. toString prints only the wrapper.
 */
package com.symerex.client.auth

import auth.refresh.toCoreErrorWrapper
import auth.refresh.toErrorWrapper
import com.symerex.client.rest.MobiErrorException
import java.io.IOException
import okhttp3.Response

class AuthenticationException : MobiErrorException {
    val httpCode: Int

    constructor(response: retrofit2.Response<*>) : super(response.toErrorWrapper().toCoreErrorWrapper(), null) {
        httpCode = response.code()
    }

    override fun toString(): String {
        return mErrorWrapper.toString()
    }

    @Throws(IOException::class)
    constructor(response: Response) : super(response.toErrorWrapper().toCoreErrorWrapper(), null) {
        httpCode = response.code
    }
}
