/*
 * Shows the do-not-sell screen: a message, an underlined "learn more" link that opens an external
 * deep link, and switches for the local and global settings. The switches are wired in
 * onCreateView, and onStart loads the current settings from the DNS handler through an Rx stream.
 * If loading fails, the switches fall back to the handler's own flags and an alert is shown. Every
 * switch change is stored through the handler, but only a pressed global switch also applies the
 * global setting.
 */
package com.symerex.client.connect.mobile.settings

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import app.core.DnsHandler
import app.navigation.deeplink.DeepLinks
import app.navigation.deeplink.Navigator2
import app.ui.base.BaseFragment as MainFragment
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.util.AlertUtils
import com.windstream.tv.platform.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import rx.android.schedulers.AndroidSchedulers

/**
 * Fragment with the do not sell (DNS) switches.
 */
class DnsFragment : MainFragment() {
    /**
     * One handler instance serves storing, loading and the error alerts for this fragment.
     */
    private val dnsHandler: DnsHandler = AppManager.getDependencyProvider().provideDnsValueHandler()
    /**
     * Set in initSwitchButtons during onCreateView; getDNSSetting and onError touch both switches,
     * so they must run after the view is created.
     */
    private lateinit var localDnsSwitch: Switch
    private lateinit var globalDnsSwitch: Switch

    override fun refreshUI(action: String?) {
        // no need for this for now
    }

    private fun initBody(view: View) {
        val dictionary = AppManager.getDependencyProvider().provideClientDictionary()
        val dnsMessage = view.findViewById<TextView>(R.id.dns_message)
        dnsMessage.text = dictionary.getString(R.string.dns_message)
        val dnsLearnMoreText = view.findViewById<TextView>(R.id.dns_learn_more_text)
        val text = SpannableString(dictionary.getString(R.string.dns_learn_more_text))
        // The underline spans the whole text, from 0 to its length.
        text.setSpan(UnderlineSpan(), 0, text.length, 0)
        dnsLearnMoreText.text = text
        dnsLearnMoreText.setOnClickListener { Navigator2.goTo(activity, DeepLinks.getDoNotSellPersonalInformationExternalLink()) }
    }

    private fun initSwitchButtons(view: View){
        localDnsSwitch = view.findViewById(R.id.dns_local_switch)
        globalDnsSwitch = view.findViewById(R.id.dns_global_switch)
        localDnsSwitch.setOnCheckedChangeListener { _, isChecked ->
            dnsHandler.storeLocalDNS(isChecked)
        }
        globalDnsSwitch.setOnCheckedChangeListener { switchButton, isChecked ->
            dnsHandler.storeGlobalDNS(isChecked)
            // Turning global on forces local on, which fires the local listener and stores local
            // as true; turning global off leaves local as it is.
            if(isChecked) {
                localDnsSwitch.isChecked = true
            }
            // Setting isChecked in code, as getDNSSetting and onError do, doesn't press the
            // switch, so loading values stores them again but never re-applies them.
            if(switchButton.isPressed){
                // The apply call runs in a coroutine on the main dispatcher; any Throwable it
                // raises is caught and shown as the set-error alert.
                MainScope().launch(Dispatchers.Main) {
                    try {
                        dnsHandler.applyGlobalDNSSettings(isChecked)
                    } catch (e:Throwable) {
                        AlertUtils.showDnsErrorAlert(R.string.set_dns_error_message, e, dnsHandler)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dns, container, false)
        initBody(view)
        initSwitchButtons(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        getDNSSetting()
    }

    private fun getDNSSetting(){
        // Results are delivered on the main thread, since they change switch state.
        dnsHandler.getDNSSettings()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { dnsSettings ->
                    localDnsSwitch.isChecked = dnsSettings.isLocalDnsEnabled
                    globalDnsSwitch.isChecked = dnsSettings.isGlobalDnsEnabled
                },
                { throwable -> onError(throwable) })
    }

    /**
     * Falls back to the handler's current local and global flags, so the switches still show a
     * value before the get-error alert appears.
     */
    private fun onError(e: Throwable) {
        localDnsSwitch.isChecked = dnsHandler.isLocalDNSEnabled()
        globalDnsSwitch.isChecked = dnsHandler.isGlobalDNSEnabled()
        AlertUtils.showDnsErrorAlert(R.string.get_dns_error_message, e, dnsHandler)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getScreenName(): String {
        return "Do Not Sell"
    }

}
