/*
 * Embeds the do-not-sell page in the shared web view fragment, passing as "webViewUrl" the
 * learn-more link string looked up in the client dictionary each time the argument bundle is
 * built. No validity check is made on that URL.
 */
package com.symerex.client.connect.mobile.settings

import android.os.Bundle
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.mobile.webview.BaseWebFragment
import com.windstream.tv.platform.R

/**
 * Simple fragment for embedding a do not sell page.
 */
class DnsWebFragment : BaseWebFragment() {
    override fun refreshUI(action: String?){}
    override fun getArgumentBundle(): Bundle {
        val args = Bundle()
        args.putString("webViewUrl", AppManager.getDependencyProvider().provideClientDictionary().getString(R.string.dns_learn_more_link))
        return args
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getScreenName(): String {
        return "Do Not Sell"
    }

}
