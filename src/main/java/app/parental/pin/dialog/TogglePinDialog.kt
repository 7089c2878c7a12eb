package app.parental.pin.dialog

import android.app.Activity
import android.os.Bundle

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent
import com.windstream.tv.platform.R

import app.logging.AppLogger
import rx.functions.Action0

/**
 * Asks for the PIN to switch parental controls on or off. The wording offers the opposite of the
 * current state; onSuccess runs after the switch is saved and the dialog has closed.
 */
class TogglePinDialog(activity: Activity, private val onSuccess: Action0?) : BasePinDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_toggle_dialog)
        AppLogger.getLog().handleEvent(ViewedScreenEvent("Toggle Parental Controls"))
        init()

        val dictionary = AppManager.getDependencyProvider().provideClientDictionary()
        val enabled = parentalControlsUseCase.accountHasParentalControlsEnabled()
        val title = dictionary.getString(if (enabled) R.string.disable_parental_controls_title else R.string.enable_parental_controls_title)
        parentalCheckTitleTextView.text = title
        parentalCheckTitleTextView.contentDescription = title + " " + dictionary.getString(R.string.accessibility_heading)
        findViewById<android.widget.TextView>(R.id.parental_toggle_message)?.text =
                dictionary.getString(if (enabled) R.string.disable_parental_controls_description else R.string.enable_parental_controls_description)
    }

    override fun handleAccountPin(pin: String) {
        // A toggle already in flight returns null and keeps the earlier subscription.
        parentalControlsUseCase.performsTogglePin(pin, Action0 { onSuccess?.call() })?.let { pinSubscription = it }
    }

    override fun closeCurrentPageIfRequired() {
        cancel()
    }
}
