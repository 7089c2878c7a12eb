/*
 * Shows the Nielsen opt-out page in the shared web view fragment, passing the URL from the Nielsen
 * manager singleton as the "webViewUrl" argument. When the page becomes visible and that URL fails
 * the validity check, an alert reporting an invalid URL is shown.
 */
package com.symerex.client.connect.mobile.settings

import android.os.Bundle
import app.alert.AlertDialogFragment
import app.nielsen.NielsenManager as NielsenProxy
import app.util.StringUtils
import com.symerex.client.connect.mobile.webview.BaseWebFragment
import com.windstream.tv.platform.R

class AboutNielsenFragment : BaseWebFragment() {
    /**
     * Read once, when the fragment instance is constructed; getArgumentBundle and the visibility
     * check both use this stored value.
     */
    var mAboutNielsenUrl: String? = NielsenProxy.getInstance().getOptOutURL()

    override fun refreshUI(action: String?){}
    override fun getArgumentBundle(): Bundle {
        val args = Bundle()
        args.putString("webViewUrl", mAboutNielsenUrl)
        return args
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only warn about the URL once the page is actually shown to the user
        if (isVisibleToUser && !StringUtils.isValid(mAboutNielsenUrl)) {
            // The alert is shown each time the fragment becomes visible with a bad URL, not just
            // the first time.
            AlertDialogFragment.Builder()
                .title(R.string.about_nielsen)
                .message("Invalid URL")
                .zoomableButton(true)
                .show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getScreenName(): String {
        return "Settings/Legal/About Nielsen"
    }

}
