/*
 * Passes every response through unchanged, and when the response carries the operating-mode header
 * it forwards the header's value to DisasterRecoveryManager.processDrMode.
 */
package app.net.interceptor

import app.logging.AppLogger
import app.net.dr.DisasterRecoveryManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class DisasterRecoveryInterceptor(private val disasterRecoveryManager: DisasterRecoveryManager) : Interceptor {

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val originalResponse = chain.proceed(chain.request())
    val symerexOpMode = originalResponse?.header("x-symerex-opmode")
    if(symerexOpMode != null){
      AppLogger.getLog().d(TAG,
      "Header value for disaster recovery $symerexOpMode")

      // toInt throws NumberFormatException on a non-numeric value, and that exception propagates
      // out of intercept.
      disasterRecoveryManager.processDrMode(symerexOpMode.toInt())

    }
    return originalResponse
  }

  companion object {
    private const val TAG = "DisasterRecoveryInterceptor"
  }
}
