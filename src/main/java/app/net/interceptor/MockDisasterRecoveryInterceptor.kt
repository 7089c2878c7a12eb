/*
 * Adds an x-symerex-opmode header to every response, whose value depends on a primary or secondary
 * data center flag set from preference overrides at construction. The toggle modes start a
 * background timer that flips the flag every period, so later responses switch between the two
 * values. The fixed modes keep the flag constant.
 */
package app.net.interceptor

import app.display.PrefOverrides
import app.logging.AppLogger
import app.net.dr.DisasterRecoveryManager
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Timer
import java.util.TimerTask

class MockDisasterRecoveryInterceptor : Interceptor {
    companion object {
        const val LOG_TAG = "MockDisasterRecoveryInterceptor"
        const val TIMER_NAME = "Disaster DC Toggler"
    }

    private var isPointingToPrimaryDC: Boolean = true

    /**
     * The period is read in seconds, defaulting to 60, and converted to milliseconds; for example,
     * 5 gives 5000 ms.
     */
    private val togglePeriodMs: Long = (PrefOverrides.DisasterOverrides.getTogglePeriod() ?: 60) * 1000L

    init {
        val mode = PrefOverrides.DisasterOverrides.getMode()
        when (mode) {
            "toggle_start_secondary" -> {
                isPointingToPrimaryDC = false
                startToggleTimer()
            }
            "toggle_start_primary" -> {
                isPointingToPrimaryDC = true
                startToggleTimer()
            }
            "primary" -> {
                isPointingToPrimaryDC = true
            }
            "secondary" -> {
                isPointingToPrimaryDC = false
            }
            else -> {
                // A null mode keeps the primary default, while any other unrecognised string makes
                // construction fail.
                if (mode != null) {
                    throw IllegalArgumentException("Unknown type of mode!")
                }
            }
        }
        AppLogger.log.d(LOG_TAG, "Overrides initialized. Mode: $mode")
    }

    /**
     * Sets the x-symerex-opmode header with the provide two
     * modes: Primary/Secondary
     */
    private fun setOpModeHeader(sourceResponse: Response, opMode: Int): Response = sourceResponse.newBuilder()
        .removeHeader("x-symerex-opmode")
        .addHeader("x-symerex-opmode", opMode.toString())
        .build()

    override fun intercept(chain: Interceptor.Chain): Response {
        // The real response is returned with only its opmode header replaced, so any value the
        // server sent is removed first.
        val originalResponse = chain.proceed(chain.request())
        // 0 when pointing to the primary DC, 1 when pointing to the secondary DC
        return setOpModeHeader(originalResponse,
            if (isPointingToPrimaryDC) DisasterRecoveryManager.NORMAL_OPERATION else DisasterRecoveryManager.DISASTER_RECOVERY_MODE)
    }

    private fun startToggleTimer() {
        // The first flip comes after one full period, then repeats every period on the named timer
        // thread.
        Timer(TIMER_NAME).scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                isPointingToPrimaryDC = !isPointingToPrimaryDC
                AppLogger.log.d(LOG_TAG, "Pointing to primary DC: $isPointingToPrimaryDC")
            }
        }, togglePeriodMs, togglePeriodMs)
    }
}
