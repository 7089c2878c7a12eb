package app.content.catalog

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import app.logging.AppLogger
import app.util.DeviceInfo2
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.util.DeviceType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONArray
import java.lang.reflect.Field
import java.util.concurrent.ExecutionException

/**
 * Delay before moving focus while voice over is enabled on devices other than Fire TV.
 */
const val VOICE_OVER_DELAY_MS           = 100L

/**
 * Returns true if any item in JSONArray is equal to the passed object obj
 * Use casting if explicit class type is needed
 */
fun JSONArray.contains(obj: Any): Boolean = (0..(length() - 1)).any { this.get(it) == obj }

/**
 * Copies the response and sets the given bytes as its new body
 */
fun Response.copyWithBody(byteArray: ByteArray): Response =
    newBuilder().body(ResponseBody.create(body()?.contentType(), byteArray.size.toLong(), Buffer().write(byteArray))).build()

/**
 *  Returns the OnClickListener attached to a view (if any)
 */
@SuppressLint("PrivateApi")
fun View.getOnClickListener(): (View.OnClickListener)? {
    // A view with no listener info or no click listener throws in here too, so it also returns
    // null.
    return try {
        val viewClass: Class<out Any> = Class.forName("android.view.View")
        val listenerInfoField = viewClass.getDeclaredField("mListenerInfo")
        listenerInfoField.isAccessible = true

        val listenerInfo = listenerInfoField.get(this)
        val listenerInfoClass: Class<out Any> = Class.forName("android.view.View\$ListenerInfo")
        val mOnClickListenerField: Field = listenerInfoClass.getDeclaredField("mOnClickListener")

        mOnClickListenerField.get(listenerInfo) as View.OnClickListener
    }
    catch (e: Exception) {
        Log.e("Reflection", "Exception! $e")
        null
    }
}

/**
 * Focuses the descendant with the given id. Does nothing when no such view exists.
 */
fun View.restoreFocusOnView(id: Int) {
    val otherView = this.findViewById<View>(id)
    // On Fire TV, or when voice over is off, request the focus right away
    val shouldRequestImmediateFocus = AppManager.getDeviceType() == DeviceType.FIRE_TV || !AppManager.getModels().voiceOver.isEnabled
    if (shouldRequestImmediateFocus) {
        otherView?.requestFocus()
        // Requests focus again after work already queued on the view has run.
        otherView?.post { otherView.requestFocus() }
    } else {
        if (otherView != null) {
            // With voice over on, focus is requested only after VOICE_OVER_DELAY_MS, which is 100
            // ms.
            otherView.postDelayed({ otherView.requestFocus() }, VOICE_OVER_DELAY_MS)
        }
    }
}

/**
 *  Calculates the maximum out of given params
 *  @throws IllegalArgumentException if no params are present
 *  @return the maximum value
 */
fun maxFrom(vararg params: Long): Long {
    if (params.isEmpty())
        throw IllegalArgumentException("Need to send at least one param")

    // The non-null assertion holds because empty input is rejected above.
    return params.max()!!
}

/**
 * Returns true if the parameter method {@param methodName}
 * is anywhere in the callstack
 */
fun methodIsInCallstack(methodName: String): Boolean =
    Thread.currentThread().stackTrace.any { it.methodName == methodName }

/**
 * Logs the wrapped cause rather than the wrapper. A null cause still logs the message line, as
 * "null".
 */
fun ExecutionException.logError(tag: String, apiName: String): Unit =
    this.cause.logError(tag, apiName)

/**
 * The receiver may be null. The message then reads "null" and the stack trace is skipped.
 */
fun Throwable?.logError(tag: String, apiName: String) {
    AppLogger.log.e(tag, "Error calling $apiName: ${this?.message}")
    if (this != null) {
        AppLogger.log.e(tag, DeviceInfo2.stackTrace(this))
    }
}
