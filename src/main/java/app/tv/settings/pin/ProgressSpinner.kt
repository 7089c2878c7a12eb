package app.tv.settings.pin

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.symerex.client.connect.core.AppManager
import java.lang.ref.WeakReference

/**
 * One spinner in the middle of the screen in front, shown while a PIN request runs. Call on the
 * main thread.
 */
object ProgressSpinner {
    private var spinner: WeakReference<View>? = null

    fun showSpinner() {
        hideSpinner()
        val activity = AppManager.getCurrentActivity() ?: return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val bar = ProgressBar(activity).apply { isIndeterminate = true }
        content.addView(bar, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        spinner = WeakReference(bar)
    }

    fun hideSpinner() {
        spinner?.get()?.let { (it.parent as? ViewGroup)?.removeView(it) }
        spinner = null
    }
}
