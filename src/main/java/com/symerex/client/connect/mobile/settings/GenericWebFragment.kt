/*
 * Supplies the base web fragment with a page URL and a screen name, both picked by the same screen
 * name argument. The key is captured in onCreateView, and getArgumentBundle and getScreenName each
 * map it through their own when block, returning an empty bundle or a null name when no case
 * matches.
 */
package com.symerex.client.connect.mobile.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.mobile.webview.BaseWebFragment
import com.windstream.tv.platform.R

/**
 * Shows the web page of a legal settings screen chosen by the screen name argument.
 */

class GenericWebFragment : BaseWebFragment() {
    /**
     * Stays null until onCreateView runs, or when the arguments lack the key.
     */
    private var screenNameKey: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        screenNameKey = arguments?.getString("screen_name_argument_key")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getArgumentBundle(): Bundle {
        // A fresh bundle is built on every call; for example "screen_privacy_center" yields one
        // "webViewUrl" entry holding the dictionary's privacy_center_url string.
        val argumentBundle = Bundle()
        when (screenNameKey) {
            "screen_privacy_policy" -> {
                argumentBundle.putString(
                    "webViewUrl",
                    AppManager.dependencyProvider.provideClientDictionary().getString(R.string.privacy_policy_link_url)
                )
            }

            "screen_terms_and_condition" -> {
                argumentBundle.putString(
                    "webViewUrl",
                    AppManager.dependencyProvider.provideClientDictionary().getString(R.string.terms_of_service_url)
                )
            }

            "screen_privacy_center" -> {
                argumentBundle.putString(
                    "webViewUrl",
                    AppManager.dependencyProvider.provideClientDictionary().getString(R.string.privacy_center_url)
                )
            }
        }
        return argumentBundle
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refreshUI(action: String?) {}

    override fun getScreenName(): String? {
        // Unknown or null keys fall through to null.
        var screenName: String? = null
        when (screenNameKey) {
            "screen_privacy_policy" -> {
                screenName = "Settings/Legal/Privacy Policy"
            }

            "screen_terms_and_condition" -> {
                // Terms maps outside the Legal group, unlike the two other screens.
                screenName = "Settings/Terms"
            }

            "screen_privacy_center" -> {
                screenName = "Settings/Legal/Privacy Center"
            }
        }
        return screenName
    }

}
