package com.symerex.client.connect.core.ui

import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.symerex.client.connect.core.AppManager
import core.errors.DiagnosticCodeBuilder
import com.symerex.client.connect.core.lifecycle.AppLifecycle
import com.symerex.client.connect.core.util.DeviceType

/**
 * Creates and shows [Toast] message.
 */
object ToastHelper {

    enum class Duration {
        SHORT,
        LONG
    }

    private var lastShownToast: Toast? = null
    private var lastShownMsg = ""

    private const val COUNTDOWN_INTERVAL = 3000L
    private const val TOAST_SHOW_DELAY_MS = 2000L

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Indicates whether or not Toast is popped up currently.
     */
    @JvmStatic
    fun isToastVisible() = lastShownToast?.view?.isShown?: false

    /**
     * Shows the Toast with the given [msg].
     * [diagnosticCodeBuilder] is used for the error message in the toast.
     * If [reuseToastInstance] is set true, it replaces the text on the existing toast.
     * Otherwise, it instantiates a new one.
     */
    @JvmStatic
    @JvmOverloads
    fun show(
        context: Context,
        msg: String,
        duration: Duration = Duration.SHORT,
        reuseToastInstance: Boolean = false,
        diagnosticCodeBuilder: DiagnosticCodeBuilder? = null
    ): Toast {
        val toast = getToast(context, msg, diagnosticCodeBuilder, duration, reuseToastInstance)

        // A reused toast that is still on screen is not shown again, so repeated identical
        // messages do not stack.
        if (AppManager.getAppLifecycle().state == AppLifecycle.State.FOREGROUND && toast.view?.isShown != true) {
            val toastMessage = buildMessage(msg, diagnosticCodeBuilder)
            if (!isDuplicateToastMessage(toastMessage)) {
                lastShownMsg = toastMessage
            }

            // Cached even for a duplicate message, so cancel() and isToastVisible() follow the
            // latest toast.
            lastShownToast = toast

            // On Fire TV with voice over enabled, the toast is shown after a delay.
            if (AppManager.getModels().voiceOver.isEnabled && AppManager.getDeviceType() == DeviceType.FIRE_TV) {
                // The returned toast is not yet visible when this returns.
                handler.postDelayed({ toast.show() }, TOAST_SHOW_DELAY_MS)
            } else {
                toast.show()
            }
        }
        return toast
    }

    /**
     * Returns the cached toast if it can be reused, creates a new one otherwise.
     */
    private fun getToast(
        context: Context,
        msg: String,
        diagnosticCodeBuilder: DiagnosticCodeBuilder?,
        duration: Duration,
        reuseToastInstance: Boolean
    ): Toast {

        return if (lastShownToast == null) {
            createSimpleToast(context, msg, diagnosticCodeBuilder, duration)
        } else {
            // The same built text reuses the cached toast whatever reuseToastInstance says; its
            // text is set again only on Oreo+.
            if (isDuplicateToastMessage(buildMessage(msg, diagnosticCodeBuilder))) {
                if (isAndroidOreoOrHigher()) {
                    lastShownToast!!.setText(
                        buildMessage(msg, diagnosticCodeBuilder)
                    )
                }
                lastShownToast!!
            } else {
                if (reuseToastInstance) {
                    lastShownToast!!.setText(
                        buildMessage(msg, diagnosticCodeBuilder)
                    )
                    lastShownToast!!
                } else {
                    createSimpleToast(context, msg, diagnosticCodeBuilder, duration)
                }
            }
        }
    }

    private class PostToastRunnable(
        private val context: Context,
        private val msg: String,
        private val durationSec: Long
    ) : Runnable {

        override fun run() {
            // Resolves to the durationSec overload, so a posted toast stays up for durationSec
            // seconds, not a fixed SHORT or LONG.
            show(context, msg, durationSec)
        }
    }

    private fun isDuplicateToastMessage(message: String) = lastShownMsg == message

    /**
     * Returns null when no toast has been cached yet.
     */
    fun cancel(): Unit? = lastShownToast?.cancel()

    fun postToastOnMainThread(context: Context, msg: String, duration: Long) {
        // Lets off-main-thread callers build and show the toast on the main looper.
        handler.post(PostToastRunnable(context, msg, duration))
    }

    /**
     * Creates Toast with the given [msg] and [duration]. It uses Toast.makeText only.
     */
    private fun createSimpleToast(
        context: Context,
        msg: String,
        diagnosticCodeBuilder: DiagnosticCodeBuilder? = null,
        duration: Duration = Duration.SHORT
    ): Toast =
        Toast.makeText(
            context,
            buildMessage(msg, diagnosticCodeBuilder),
            if (duration == Duration.LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        )

    @JvmStatic
    @JvmOverloads
    fun show(
        context: Context,
        msg: String,
        durationSec: Long,
        diagnosticCodeBuilder: DiagnosticCodeBuilder? = null
    ): Toast {

        // Use Toast.length_long to display it for long time to be cancelled.
        val toast = show(context, msg, Duration.LONG, diagnosticCodeBuilder = diagnosticCodeBuilder)

        // Re-shows every 3 s until durationSec * 1000 ms pass; durationSec = 10 gives a 10000 ms
        // timer. A zero or negative value finishes at once and cancels the toast.
        object : CountDownTimer(durationSec * 1000, COUNTDOWN_INTERVAL) {
            override fun onFinish() {
                // Cancels only the toast from show(); toasts made on each Oreo+ tick end on their
                // own LONG timeout.
                toast.cancel()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Ticks in the background show nothing, but the timer keeps running and still
                // cancels on finish.
                if (AppManager.getAppLifecycle().state == AppLifecycle.State.FOREGROUND) {
                    if (isAndroidOreoOrHigher()) {
                        // On Android O and higher, a new toast is shown on each tick.
                        createSimpleToast(context, msg, diagnosticCodeBuilder, Duration.LONG).show()
                    } else {
                        toast.show()
                    }
                }
            }
        }.start()

        return toast
    }

    /**
     * Helper function to indicate that the device runs Android O or higher.
     */
    private fun isAndroidOreoOrHigher(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    /**
     * Builds Toast message with the message and diagnostic code.
     */
    private fun buildMessage(msg: String, diagnosticCodeBuilder: DiagnosticCodeBuilder?): String {
        if (diagnosticCodeBuilder != null) {
            val diagnosticCode = diagnosticCodeBuilder.build()
            // A null or empty code leaves msg alone; "Failed" with code "X1" gives "Failed\nX1".
            return if (!diagnosticCode.isNullOrEmpty()) {
                "$msg\n$diagnosticCode"
            } else {
                msg
            }
        }
        return msg
    }

    /**
     * Debug-only toast; shows nothing in this build.
     */
    @JvmStatic
    fun showInDebug(context: Context, msg: String) {
    }
}
