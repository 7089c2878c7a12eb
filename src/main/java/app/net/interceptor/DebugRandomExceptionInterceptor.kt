/*
 * Randomly turns real responses into failures to exercise error handling. After the request has
 * completed, about one call in five is replaced with either a thrown SocketTimeoutException or a
 * synthetic HTTP 500, with even odds between the two.
 */
package app.net.interceptor

import app.logging.AppLogger
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Random

class DebugRandomExceptionInterceptor : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    // The real call always runs first, so the server still receives every request even when the
    // caller sees an injected failure.
    val response = chain.proceed(chain.request())
    // randomly inject fake errors for debugging
    if(errorGenerator.nextDouble() <= errorChance) {
      if(!errorTypeGenerator.nextBoolean()) {
        // generate random socket timeout error!
        AppLogger.getLog().e("RandomIOError", "throwing fake socket timeout error for url : ${chain.request()?.url()}")
        throw SocketTimeoutException("FAKE IO ERROR")
      } else {
        AppLogger.getLog().e("RandomHttpError", "throwing fake http 500 error for url : ${chain.request()?.url()}")
        return generateHttpErrorResponse(chain.request())
      }
    }
    return response
  }

  private fun generateHttpErrorResponse(request : Request) : Response {
    return Response.Builder().request(request)
      .protocol(Protocol.HTTP_1_1)
      .code(500)
      .message("FAKE Server Error")
      .body(ResponseBody.create(MediaType.parse("text/html"), "Fake 500 error for debugging purposes"))
      .addHeader("Cache-Control", "no-cache")
      .build()
  }

  companion object {
    /**
     * nextDouble returns a value in [0, 1), so a check of <= 0.20 fires about 20% of the time.
     * That splits into roughly 10% timeouts and 10% 500s.
     */
    const val errorChance = 0.20
    val errorGenerator = Random()
    val errorTypeGenerator = Random()
  }
}
