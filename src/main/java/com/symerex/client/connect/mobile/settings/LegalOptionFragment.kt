/*
 * Builds the legal settings menu: it inflates a fixed layout, shows or hides each optional entry
 * together with its separator based on a boolean flag, and sends taps on the entries to deep
 * links. onViewCreated must call initView before initClicks, and both look up children through
 * this.view, which is set only after onCreateView has returned. The terms-and-conditions entry
 * gets a click listener but no visibility rule, so the layout alone decides whether it shows.
 */
package com.symerex.client.connect.mobile.settings

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.ProviderFacade
import com.symerex.client.connect.core.featureflags.FeatureFlags
import app.navigation.deeplink.DeepLinks
import app.navigation.deeplink.Navigator2
import com.symerex.client.connect.core.ui.LocalizedTextView
import app.ui.base.BaseFragment as MainFragment
import com.windstream.tv.platform.R

/**
 * The fragment is the single click listener for all six entries, and onClick tells them apart by
 * view id.
 */
class LegalOptionFragment : MainFragment(), View.OnClickListener {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_legal_options, container, false)
    }

    /**
     * The setup runs here, not in onCreateView, because every lookup goes through this.view, which
     * is still null while onCreateView is running.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClicks()
    }

    override fun getScreenName(): String {
        return "Settings/Legal"
    }

    private fun initView() {
        updateViewDNS()
        updateViewPrivacyCenter()
        updateViewAccessibilityStatement()
        updateViewAboutNeilsen()
        updateViewPrivacyPolicy()
    }

    private fun updateViewPrivacyPolicy() {
        val textView = this.view?.findViewById<TextView>(R.id.mobile_legal_menu_option_privacy_policy_text)
        // Assigning paintFlags replaces the whole flag set with DITHER_FLAG alone, so any other
        // paint flag already on this text is cleared rather than kept.
        textView?.paintFlags = Paint.DITHER_FLAG
        val view: LocalizedTextView? = this.view?.findViewById(R.id.mobile_legal_menu_option_privacy_policy_text)
        // When enablePrivacyPolicy is false, the entry and its separator become GONE, which also
        // makes the click listener added later in initClicks unreachable.
        view?.let { applyVisibility(it, FeatureFlags.enablePrivacyPolicy) }
        val seperator = this.view?.findViewById<View>(R.id.mobile_legal_menu_option_privacy_policy_separator)
        seperator?.let { applyVisibility(it, FeatureFlags.enablePrivacyPolicy) }
    }

    /**
     * Each update method reads one flag for both the entry and its separator, so the two always
     * appear or disappear together.
     */
    private fun updateViewDNS() {
        val view: LocalizedTextView? = this.view?.findViewById(R.id.mobile_legal_menu_option_dns)
        view?.let { applyVisibility(it, FeatureFlags.enableDoNotSellPersonalInformation) }
        val seperator = this.view?.findViewById<View>(R.id.mobile_legal_menu_option_dns_separator)
        seperator?.let { applyVisibility(it, FeatureFlags.enableDoNotSellPersonalInformation) }
    }

    private fun updateViewPrivacyCenter() {
        val view: LocalizedTextView? = this.view?.findViewById(R.id.mobile_legal_menu_option_privacy_center)
        view?.let { applyVisibility(it, FeatureFlags.enablePrivacyCenter) }
        val seperator = this.view?.findViewById<View>(R.id.mobile_legal_menu_option_privacy_center_separator)
        seperator?.let { applyVisibility(it, FeatureFlags.enablePrivacyCenter) }
    }

    private fun updateViewAccessibilityStatement() {
        val view: LocalizedTextView? = this.view?.findViewById(R.id.mobile_legal_menu_option_accessibility_statement)
        view?.let { applyVisibility(it, FeatureFlags.enableAccessibilityStatement) }
        val seperator = this.view?.findViewById<View>(R.id.mobile_legal_menu_option_accessibility_statement_separator)
        seperator?.let { applyVisibility(it, FeatureFlags.enableAccessibilityStatement) }
    }

    private fun updateViewAboutNeilsen() {
        val view: LocalizedTextView? = this.view?.findViewById(R.id.mobile_legal_menu_option_about_nielsen)
        // This entry is controlled by the client-config boolean "enable_nielsen_logging" instead
        // of a FeatureFlags property, and the value is read once for the entry and again for the
        // separator.
        view?.let { applyVisibility(it, ProviderFacade.getClientConfig().getBoolean("enable_nielsen_logging")) }
        val seperator = this.view?.findViewById<View>(R.id.mobile_legal_menu_option_about_nielsen_separator)
        seperator?.let { applyVisibility(it, ProviderFacade.getClientConfig().getBoolean("enable_nielsen_logging")) }
    }

    /**
     * GONE, unlike INVISIBLE, takes away the view's space as well, so the entries that remain
     * close up without gaps.
     */
    private fun applyVisibility(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }


    /**
     * Each lookup is nullable, so an id missing from the layout simply leaves that entry without a
     * listener.
     */
    private fun initClicks() {
        val textView = this.view?.findViewById<TextView?>(R.id.mobile_legal_menu_option_privacy_policy_text)
        textView?.setOnClickListener(this)
        val view = this.view?.findViewById<TextView?>(R.id.mobile_legal_menu_option_terms_condition)
        view?.setOnClickListener(this)
        val aboutNielsen = this.view?.findViewById<TextView?>(R.id.mobile_legal_menu_option_about_nielsen)
        aboutNielsen?.setOnClickListener(this)
        val doNotSell = this.view?.findViewById<TextView?>(R.id.mobile_legal_menu_option_dns)
        doNotSell?.setOnClickListener(this)
        val privacyCenter = this.view?.findViewById<TextView?>(R.id.mobile_legal_menu_option_privacy_center)
        privacyCenter?.setOnClickListener(this)
        val accessibilityStatement = this.view?.findViewById<TextView?>(R.id.mobile_legal_menu_option_accessibility_statement)
        accessibilityStatement?.setOnClickListener(this)
    }

    /**
     * A null view or an id with no matching branch matches nothing and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mobile_legal_menu_option_dns -> Navigator2.goTo(this.activity, DeepLinks.getDoNotSellPersonalInformation())
            R.id.mobile_legal_menu_option_privacy_center -> Navigator2.goTo(this.activity, DeepLinks.getPrivacyCenter())
            R.id.mobile_legal_menu_option_about_nielsen -> Navigator2.goTo(this.activity, DeepLinks.getAboutNielsenMeasurement())
            R.id.mobile_legal_menu_option_terms_condition -> Navigator2.goTo(this.activity, DeepLinks.getTermsOfService())
            R.id.mobile_legal_menu_option_privacy_policy_text -> Navigator2.goTo(this.activity, DeepLinks.getPrivacyPolicy())
            R.id.mobile_legal_menu_option_accessibility_statement -> Navigator2.goTo(this.activity, DeepLinks.getAccessibilityStatement())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The action is ignored, so a refresh does not check the flags again. Visibility is only
     * worked out when the view is created.
     */
    override fun refreshUI(action: String) {

    }

}
