/*
 * Builds the parental controls settings page from dictionary texts and reads the restriction state
 * through a ParentalControlManager created anew for each read or change. The state is shown when
 * the page starts, on refreshUI, and after a toggle. A toggle runs only after the PIN overlay
 * reports success. Its subscription is held so that a newer toggle or the end of the view cancels
 * it. Changing or recovering the PIN is handed to DialogManager and ContentRatings.
 */
package com.symerex.client.connect.mobile.parental

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.cache.dialogs.DialogManager
import app.logging.AppLogger
import app.parental.usecase.ContentRatings
import app.parental.usecase.ParentalControlManager
import app.ui.base.BaseFragment as MainFragment
import com.symerex.platform.identity.rest.AuthManagerServiceApi
import com.symerex.client.connect.core.AppManager
import com.windstream.tv.platform.R
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * The parental controls page of the phone settings: the restriction of mature content with its
 * state, changing the PIN, and help for a forgotten PIN. Turning the restriction on or off asks
 * for the PIN first.
 */
class ParentalControlOptionFragment : MainFragment() {

    /**
     * Set in onViewCreated; showStatus writes to it, so each of its callers runs only once the
     * view exists.
     */
    private lateinit var matureContentStatus: TextView
    /**
     * The toggle in flight, if any.
     */
    private var toggleSubscription: Subscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.parental_control_options_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dictionary = AppManager.getDependencyProvider().provideClientDictionary()
        view.findViewById<TextView>(R.id.parent_controls_title_txt).text = dictionary.getString(R.string.parental_controls_text)
        matureContentStatus = view.findViewById(R.id.restricted_mature_content_status)

        val matureContentText = view.findViewById<TextView>(R.id.restricted_mature_content_txt)
        matureContentText.text = dictionary.getString(R.string.restrict_mature_content_text)
        matureContentText.setOnClickListener { confirmPinThenToggle() }

        val changePinText = view.findViewById<TextView>(R.id.change_pin_txt)
        changePinText.text = dictionary.getString(R.string.change_pin_text)
        // A detached fragment has no activity, so the tap then does nothing; the same holds for
        // the forgotten PIN link.
        changePinText.setOnClickListener { activity?.let { DialogManager.getInstance().showChangePinDialog(it) } }

        val forgotPinText = view.findViewById<TextView>(R.id.forgot_pin_txt)
        forgotPinText.text = dictionary.getString(R.string.forgot_pin_text)
        forgotPinText.setOnClickListener { activity?.let { ContentRatings.showForgotPINAlert(it, null) } }
    }

    override fun onStart() {
        super.onStart()
        // Read on every start, so the state is current after a change made elsewhere.
        showStatus()
    }

    /**
     * A new manager on each call, so nothing is kept between reads on this page.
     */
    private fun createParentalControlManager(): ParentalControlManager {
        val restConnector = AppManager.getModels().getSecureRestConnectorWithRetries()
        return ParentalControlManager(
            activity,
            restConnector.getCoreServices(activity),
            restConnector.getNewService(activity, AuthManagerServiceApi::class.java),
            AppManager.getDependencyProvider().provideAuthController(),
            AppManager.getDependencyProvider().provideProfileManager()
        )
    }

    private fun showStatus() {
        // Read synchronously on the calling thread, which is the main thread from onStart and from
        // the toggle callback.
        val enabled = createParentalControlManager().isParentalControlEnabled
        val dictionary = AppManager.getDependencyProvider().provideClientDictionary()
        matureContentStatus.text = dictionary.getString(
            if (enabled) R.string.parental_status_on_title else R.string.parental_status_off_title)
    }

    private fun confirmPinThenToggle() {
        val activity = activity ?: return
        DialogManager.getInstance().showPinEntryOverlay(activity, object : ContentRatings.PinCheckListener {
            override fun onSuccess() {
                // Only the latest toggle updates the status; an earlier one still running is
                // dropped.
                toggleSubscription?.unsubscribe()
                // Observed on the main thread because showStatus sets a text view; isAdded skips
                // the update once the fragment has left its activity.
                toggleSubscription = createParentalControlManager().toggleParentalControl()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ if (isAdded) showStatus() },
                        { error -> AppLogger.getLog().e(TAG, "Parental control toggle failed: $error") })
            }

            override fun onFail() {
                // The PIN dialog tells the user; the state stays as it was.
            }
        }, null)
    }

    override fun onDestroyView() {
        // No toggle result arrives after the view, and its status text, are gone.
        toggleSubscription?.unsubscribe()
        toggleSubscription = null
        super.onDestroyView()
    }

    override fun refreshUI(tag: String?) {
        // refreshUI can come while no view exists, when the status text is not yet set up.
        if (view != null) showStatus()
    }

    override fun getScreenName(): String = "Settings/Parental Controls"

    companion object {
        private const val TAG = "ParentalControlOption"
    }
}
