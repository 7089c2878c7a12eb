/*
 * Shows a TV settings screen with two on/off toggles for local and global DNS, backed by a
 * DnsHandler. onCreateView inflates the layout, fills the body text from the client dictionary and
 * sets each toggle label from the handler's stored values. onStart then fetches the current
 * settings through an Rx call, overwriting labels and stored values, or restoring labels and
 * alerting on failure. The ON/OFF label strings are lateinit, so the fetch and both click
 * listeners depend on onCreateView having run first.
 */
package com.symerex.client.connect.tv.settings.legal

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.symerex.client.connect.core.AppManager
import app.core.DnsHandler
import app.logging.AppLogger
import com.symerex.client.connect.core.ui.AnimatedTextView
import com.symerex.client.connect.core.ui.LocalizedTextView
import com.symerex.client.connect.core.util.AccessibilityUtils
import com.symerex.client.connect.core.util.AlertUtils
import com.symerex.client.connect.tv.R
import app.menu.BaseUiFragment as UIFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import rx.android.schedulers.AndroidSchedulers

class DNSFragment : UIFragment() {
    private val dnsHandler: DnsHandler = AppManager.getDependencyProvider().provideDnsValueHandler()
    private var dnsTitleText: LocalizedTextView? = null
    private lateinit var localDnsSwitch: AnimatedTextView
    private lateinit var globalDnsSwitch: AnimatedTextView
    /**
     * Both labels are assigned in initSwitchButtons; reading them before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var textON: String
    private lateinit var textOFF: String

    // Left/right keys are consumed so focus stays on this screen
    override fun dispatchOnKeyDown(keyEvent: KeyEvent): Boolean {
        return if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            true
        } else super.dispatchOnKeyDown(keyEvent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setRemoteInputEnabled(false)
        val view = inflater.inflate(
            R.layout.tv_dns_fragment,
            container, false
        )
        dnsTitleText = view.findViewById(R.id.dns_title_text)
        initBody(view)
        initSwitchButtons(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // findViewById returns null when the id is not in the inflated layout, so focus is only
        // requested if the title was found.
        if (dnsTitleText != null) {
            AccessibilityUtils.requestAccessibilityFocus(dnsTitleText!!)
        }
    }

    private fun initBody(view: View) {
        val dictionary = AppManager.getDependencyProvider().provideClientDictionary()
        val textView = view.findViewById<TextView>(R.id.dns_body)
        val dns_learn_more_info = view.findViewById<TextView>(R.id.dns_learn_more_textview)
        textView.text = dictionary.getString(R.string.dns_message)
        dns_learn_more_info.text =
            dictionary.getString(R.string.dns_learn_more_tv_message)
    }

    private fun initSwitchButtons(view: View) {
        val dictionary = AppManager.getDependencyProvider().provideClientDictionary()
        textON = dictionary.getString(R.string.dns_on)
        textOFF = dictionary.getString(R.string.dns_off)

        localDnsSwitch = view.findViewById(R.id.dns_local_switch)
        globalDnsSwitch = view.findViewById(R.id.dns_global_switch)

        // Initial labels reflect stored values only; the fetch started in onStart may replace
        // them.
        localDnsSwitch.setText(if (dnsHandler.isLocalDNSEnabled()) textON else textOFF)
        globalDnsSwitch.setText(if (dnsHandler.isGlobalDNSEnabled()) textON else textOFF)

        localDnsSwitch.setOnClickListener {
            // Flips the local value and label together, with no remote apply; for example stored
            // true shows OFF and stores false.
            val currentDNSSetting = dnsHandler.isLocalDNSEnabled()
            localDnsSwitch.setText(if (currentDNSSetting) textOFF else textON)
            dnsHandler.storeLocalDNS(!currentDNSSetting)
        }
        globalDnsSwitch.setOnClickListener {
            val currentDNSSetting = dnsHandler.isGlobalDNSEnabled()
            // Global is stored before the label changes; enabling it also forces local on, so
            // stored false ends with both labels ON and both values true.
            dnsHandler.storeGlobalDNS(!currentDNSSetting)
            if (currentDNSSetting) {
                globalDnsSwitch.setText(textOFF)
            } else {
                // Enabling the global setting also enables the local one
                globalDnsSwitch.setText(textON)
                localDnsSwitch.setText(textON)
                dnsHandler.storeLocalDNS(true)
            }

            // Applies the new global value in a new MainScope coroutine on the main thread; any
            // throwable shows the set-error alert, while the values and labels stored above stay
            // changed.
            MainScope().launch(Dispatchers.Main) {
                try {
                    dnsHandler.applyGlobalDNSSettings(!currentDNSSetting)
                } catch (throwable: Throwable) {
                    AlertUtils.showDnsErrorAlert(
                        R.string.set_dns_error_message,
                        throwable, dnsHandler
                    )
                }
            }
        }
    }

    private fun getDNSSetting() {
        val getDnsRx = dnsHandler.getDNSSettings()
        // Results are observed on the main thread because the callbacks update views; on success
        // both labels and both stored values take the fetched settings.
        getDnsRx.observeOn(AndroidSchedulers.mainThread()).subscribe({
            localDnsSwitch.setText(if (it.isLocalDnsEnabled) textON else textOFF)
            globalDnsSwitch.setText(if (it.isGlobalDnsEnabled) textON else textOFF)
            dnsHandler.storeLocalDNS(it.isLocalDnsEnabled)
            dnsHandler.storeGlobalDNS(it.isGlobalDnsEnabled)
        }
        ) { throwable: Throwable ->
            AppLogger.getLog().e("DNS", "Error while calling get DNS API {}", throwable.cause)
            // The success path never ran, so this resets the labels from the values stored before
            // the fetch.
            restorePreviousSettings()
            AlertUtils.showDnsErrorAlert(
                R.string.get_dns_error_message,
                throwable, dnsHandler
            )
        }
    }

    private fun restorePreviousSettings() {
        localDnsSwitch.setText(if (dnsHandler.isLocalDNSEnabled()) textON else textOFF)
        globalDnsSwitch.setText(if (dnsHandler.isGlobalDNSEnabled()) textON else textOFF)
    }

    /**
     * Fetching on every start refreshes the toggles each time the screen becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        getDNSSetting()
    }

    override val screenName: String
        get() = "Do not sell my personal information"
}
