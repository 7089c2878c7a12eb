/*
 * Wraps OkHttp calls that carry an authorization header and target the host from hostGetter, so
 * that an expired or rejected access token leads to a token refresh through AuthController and one
 * resend. intercept sorts calls into protected and unprotected. handleProtectedCall either
 * refreshes first or sends first and reads the error wrapper of a 400–403 response to choose
 * between logging out, giving up, an IP-based refresh or a normal refresh. Both refresh paths end
 * in handleRefreshResult, which resends once on success and otherwise throws or builds an error
 * response.
 */
package com.symerex.client.auth

import auth.refresh.TokenRefreshResult
import auth.refresh.cannotRecoverWithTokenRefresh
import auth.refresh.generalAuthError
import auth.refresh.toErrorWrapper
import auth.util.stackTrace
import com.symerex.client.auth.AuthController.Companion.mobiLog
import java.io.IOException
import java.io.InterruptedIOException
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import retrofit2.HttpException

/**
 * An OkHttp interceptor to deal with expired access tokens
 * it will detect both unauthorized responses and expired access tokens and respond by
 * refreshing the access token before sending the request again
 */
class AuthErrorInterceptor(private val authController: AuthController, private val hostGetter: ()->String) : Interceptor {

    companion object {
        const val TAG = "AuthErrorInterceptor"

        private fun isNotUnauthorized(response: Response): Boolean {
            return !isUnauthorizedStatus(response)
        }

        private fun isUnauthorizedStatus(response: Response): Boolean {
            val code = response.code
            // The range is inclusive, so 400, 401, 402 and 403 all count as unauthorized, while
            // 404 returns false. A protected response is checked both inside the send lambda and
            // in tryToSendAndHandleUnauthorizedCases, so one rejected response is logged twice.
            if (code in 400..403) {
                mobiLog.log.e(TAG, "not authorized: got error code ${response.code} for request ${response.request}")
                return true
            }
            return false
        }
    }

    // the super simplistic token refresh scheme:
    // refresh, then send the request again
    private fun forceTokenRefreshAndSend(request: Request, makeSendCall: (Request) -> Response): Response {
        mobiLog.log.i(TAG, "trying to refresh mobi access token")
        // The resend runs through handleRefreshResult, which calls makeSendCall directly without
        // the unauthorized checks again, so a second rejection is returned as it is instead of
        // looping.
        return handleRefreshResult(authController.refreshAccessToken(true), request, makeSendCall)
    }

    // handle either expired token or non-authorized request
    private fun handleProtectedCall(request: Request, makeSendCall: (Request) -> Response): Response {
        // When the controller already reports the token as expired, the refresh runs first, so no
        // request is sent with a token that is known to be stale.
        if (authController.hasExpiredAccessToken) {
            mobiLog.log.i(TAG, "access token detected as expired - we will have to refresh first")
            return forceTokenRefreshAndSend(request, makeSendCall)
        } else {
            return tryToSendAndHandleUnauthorizedCases(request, makeSendCall)
        }
    }

    private fun tryToSendAndHandleUnauthorizedCases(request: Request, makeSendCall: (Request) -> Response): Response {
        val originalResponse = makeSendCall(request)
        if (isNotUnauthorized(originalResponse)) {
            return originalResponse
        } else {

            // check whether the response contains an unrecoverable auth error code
            val errorWrapper = originalResponse.toErrorWrapper()
            mobiLog.log.i(TAG, "auth error response: $errorWrapper")
            
            // Order matters: an error that matches both the unrecoverable and the general check is
            // treated as unrecoverable, and the IP and refresh branches are reached only when
            // neither matches.
            when {
                cannotRecoverWithTokenRefresh(errorWrapper) -> {
                    mobiLog.log.e(TAG, "unrecoverable auth error code ${errorWrapper.errorCode}, logging out")
                    authController.clearAuthentication()
                    // The server's error response is handed back instead of an exception, so the
                    // caller still sees the original status and body after authentication is
                    // cleared.
                    return originalResponse
                }
                generalAuthError(errorWrapper) -> {
                    mobiLog.log.e(TAG, "general auth error code ${errorWrapper.errorCode}, not performing token refresh")
                    return originalResponse
                }
                // This literal error code sends the request to the IP-address refresh path instead
                // of a plain token refresh.
                errorWrapper.errorCode == "IDM4015" -> {
                    // IP Address is changed
                    return updateIPAndResend(request, makeSendCall)
                }
                else -> {
                    // proceed to refresh and try again
                    return forceTokenRefreshAndSend(request, makeSendCall)
                }
            }
        }
    }

    private fun updateIPAndResend(request: Request, makeSendCall: (Request) -> Response): Response {
        mobiLog.log.i(TAG, "IP Address changed, performing IP Verification")
        val result = authController.refreshAccessTokenForCurrentIpAddress()
        return handleRefreshResult(result, request, makeSendCall)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // hostGetter runs on each request, so a change of host takes effect at once. Requests
        // without the header, or those bound for any other host, go straight through, so they are
        // never refreshed or retried.
        val isProtected = chain.request().header("authorization") != null && chain.request().url.host == hostGetter.invoke()

        mobiLog.log.v(TAG, "Got ${if (isProtected) "PROTECTED" else "UNPROTECTED"} call ${chain.request().method} ${chain.request().url}")

        return try {
            if (isProtected) {
                mobiLog.log.v(TAG, "handling with token refresh scheme")
                handleProtectedCall(chain.request()) { originalRequest ->
                    val accessToken = authController.accessTokenBearer
                    // A missing or empty token aborts the send with an IOException, which the
                    // catch below logs and rethrows.
                    if(accessToken.isNullOrEmpty()){
                        throw IOException("user logged out")
                    }

                    mobiLog.log.v(TAG, "making protected request for ${originalRequest.url} with latest access token")
                    // The header is rebuilt from the controller's current token on every send, so
                    // a resend after a refresh uses the new token and not the one on the original
                    // request.
                    val request = originalRequest.newBuilder()
                        .header("authorization", accessToken)
                        .build()
                    val response = chain.proceed(request)
                    mobiLog.log.v(TAG, "got back response for ${originalRequest.url} with code ${response.code}")
                    // Logging only: the response is returned unchanged whether or not it failed.
                    if (!response.isSuccessful || isUnauthorizedStatus(response)) {
                        mobiLog.log.e(TAG, "response not successful, code returned : ${response.code}")
                    }

                    response
                }
            }
            else {
                mobiLog.log.v(TAG, "proceeding with request")
                chain.proceed(chain.request())
            }
        } catch (e: InterruptedException) {
            mobiLog.log.e(TAG, "AuthErrorInterceptor: got InterruptedException!\n" + "Request: ${chain.request()} ${stackTrace(e)}")
            throw InterruptedIOException("InterruptedException handling protected call: $e")
        } catch (e: IOException) {
            mobiLog.log.e(TAG, "AuthErrorInterceptor: got IOException: $e\nRequest: ${chain.request()} \n${stackTrace(e)}")
            throw e
        } 
    }

    private fun handleRefreshResult(refreshResult: TokenRefreshResult, request: Request, sender: (Request) -> Response): Response {
        // Three outcomes: a valid token resends the request, an unrecoverable error logs out and
        // throws, and any other result goes by its error.
        return if (refreshResult.hasUnexpiredAndValidToken) {
            mobiLog.log.i(TAG, "refresh success")
            sender(request)
        }
        else if(refreshResult.unrecoverableError){
            authController.clearAuthentication()
            throw IOException("unrecoverable error attempting to refresh access token: ${refreshResult.error}\n" +
                "for request: $request")
        }
        else {
            // A result that is neither successful nor unrecoverable, yet carries no error, is
            // treated as invalid and thrown.
            val error = refreshResult.error ?: throw IOException("invalid refresh result trying to refresh access token: $refreshResult\nrequest: $request")

            mobiLog.log.e(TAG, "Could not refresh access token for request: $request")

            // IOException and InterruptedException are rethrown unchanged, and intercept later
            // converts the interrupted one.
            when(error) {
                is IOException, is InterruptedException -> throw error

                // return the original response with error code in the case of Http Exception
                // instead of exception
                is HttpException -> {
                    // A refresh that failed with HTTP status 401, for example, yields a built
                    // response with code 401 for the original request, so the caller gets an HTTP
                    // error instead of an exception. The body is null when the exception holds no
                    // response.
                    return Response.Builder()
                        .code(error.code())
                        .request(request)
                        .protocol(Protocol.HTTP_1_1)
                        .message(error.message())
                        .body(error.response()?.errorBody())
                        .build()
                }

                else -> {
                    // Any other error type is wrapped in an IOException, so intercept only ever
                    // throws IOException subtypes from this path.
                    throw IOException("could not refresh access token: $error\n for request: $request")
                }
            }
        }
    }
}
