/*
 * Serves cached responses as a fallback for calls whose Retrofit method carries the FailOpen
 * annotation, and refreshes the cache from their successful responses. intercept reads the
 * Invocation tag to find the annotation. Annotated calls go through processResponse, or through
 * processException when the network call throws. Both fallback paths query
 * ResponseCache.findMatchingResponse with a Response, so a network failure is first turned into a
 * synthetic 500 built from the same request. Calls without the annotation or without an Invocation
 * tag pass through untouched.
 */
package app.net.interceptor

import app.cache.ResponseCache
import app.logging.AppLogger
import com.symerex.client.rest.FailOpen
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Invocation
import java.io.IOException

class ClientCacheInterceptor(
        private val cache: ResponseCache
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response : Response
        val invocation = request.tag(Invocation::class.java)
        // Retrofit attaches the Invocation tag to requests it builds. A request made directly on
        // OkHttp has no tag, so failOpen is null and the call skips the cache.
        val failOpen = invocation?.method()?.getAnnotation(FailOpen::class.java)
        if(failOpen != null){
            response = try {
                processResponse(chain.proceed(request))
            } catch (exception: IOException) {
                processException(exception, request)
            }
        } else {
            response = chain.proceed(request)
        }
        return response
    }

    @Throws(IOException::class)
    private fun processException(exception: IOException, request: Request): Response {
        val fakeResponse: Response = createFakeResponse(request, exception)
        val cachedResponse: Response? = cache.findMatchingResponse(fakeResponse)
        logSearch(fakeResponse, cachedResponse, exception)
        // With no cached entry the original IOException is rethrown, so the caller sees the same
        // failure it would have seen without this interceptor.
        return cachedResponse ?: throw exception
    }

    @Throws(IOException::class)
    private fun processResponse(tempResponse: Response): Response {
        var response: Response = tempResponse

        // Codes 404, 408 and any 5xx trigger a cache lookup. For example, a 503 with a cached
        // match returns the cached response, while a 301 or a 400 falls through both branches
        // unchanged.
        if (tempResponse.code() in listOf(404, 408) || tempResponse.code() >= 500) {
            val cachedResponse: Response? = cache.findMatchingResponse(tempResponse)
            logSearch(tempResponse, cachedResponse)
            if (cachedResponse != null) {
                // The live body is closed before it is dropped so that its connection is released.
                tempResponse.body()?.close()
                response = cachedResponse
            }
        }
        else if(tempResponse.isSuccessful) {
            val responseBody = tempResponse.body()
            if(responseBody != null) {
                // string() consumes the body, so a fresh body is built from the same text for the
                // caller.
                val jsonString = responseBody.string()
                cache.storeResponse(tempResponse, jsonString)
                logStore(tempResponse)
                val responseBuilder = tempResponse.newBuilder()
                response = responseBuilder.body(ResponseBody.create(responseBody.contentType(), jsonString)).build()
            }
        }
        return response
    }

    private fun logSearch(response: Response, cachedResponse: Response? = null, exception: Exception? = null) {
        val message = "Searched in cache. Response: $response. Entry in cache: $cachedResponse. ${if(exception != null)"Exception: $exception" else ""}"
        AppLogger.getLog().d(TAG, message)
    }

    private fun logStore(response: Response) {
        val message = "Stored to cache. Response: $response"
        AppLogger.getLog().d(TAG, message)
    }

    private fun createFakeResponse(request: Request, exception: Exception): Response {
        return Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .code(500)
                .message(exception.message ?: "")
                .body(ResponseBody.create(MediaType.parse("text/html"), "Fake 500 error for fetching cached response"))
                .addHeader("Cache-Control", "no-cache")
                .build()
    }

    companion object {
        const val TAG = "ClientCacheInterceptor"
    }
}
