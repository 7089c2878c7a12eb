package app.net.interceptor

import app.display.PrefOverrides
import app.util.StringUtils
import com.google.gson.Gson
import com.symerex.platform.core.dto.ErrorWrapper
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Simple op to override the error code send in the response.
 * The caller can pass the url and the errorCode
 */
class ErrorCodeMockInterceptor : Interceptor {

    /**
     * The URL that the caller wants to mock the error code for
     */
    private val url: String? = PrefOverrides.ErrorMockOverrides.getURL()

    /**
     * The error code that is to be returned if
     * the url is matched
     */
    private val errorCode: Int? = PrefOverrides.ErrorMockOverrides.getErrorCode()

    /**
     * Custom error code that will be put into the mocked API error json.
     */
    private val responseErrorCode: String? = PrefOverrides.ErrorMockOverrides.getResponseErrorCode()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The real call always goes out first, even when its response is replaced below.
        val originalResponse: Response = chain.proceed(request)
        // if were given url and we need to mock anything
        if (url != null) {
            val requestUrl: String = request.url().toString()
            // check if this is the url which needs to be mocked
            // if yes then override the response by overridden errorCode and the message
            if (requestUrl.contains(url) && errorCode != null) {
                return if (StringUtils.isValid(responseErrorCode)) {
                    // A fresh Response needs request, protocol, code and message before build();
                    // its body is an ErrorWrapper JSON holding only responseErrorCode.
                    Response.Builder()
                        .request(request)
                        .protocol(originalResponse.protocol())
                        .code(errorCode)
                        .message("Mocked Error from Overrides")
                        .body(
                            ResponseBody.create(
                                MediaType.parse("application/json"),
                                Gson().toJson(ErrorWrapper().errorCode(responseErrorCode))
                            )
                        )
                        .build()
                } else {
                    // We only want to modify the responseCode and the message
                    // and keep the body as it is.
                    originalResponse.newBuilder()
                        .code(errorCode)
                        .message("Mocked Error from Overrides")
                        .build()
                }
            }
        }
        return originalResponse
    }
}
