package com.symerex.client.connect.mobile

import android.app.Activity
import android.os.Bundle
import com.symerex.client.connect.core.lmao.LmaoDeeplinkHandler
import com.windstream.tv.platform.R

/**
 * This activity is a dummy activity used solely to handle deeplink registration using
 * intents and intent filters. It simply forwards deeplink handling to the
 * [LmaoDeeplinkHandler].
 */
class LmaoDeeplinkDummyActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deeplinkUri = intent.data
        // Intents with no data are ignored.
        deeplinkUri?.let { uri ->
            val shouldClearAuthTokenKey = getString(R.string.key_clear_auth)
            // Defaults to false, so the auth token is cleared only when the extra is explicitly
            // true.
            val clearAuthToken: Boolean = intent.getBooleanExtra(shouldClearAuthTokenKey, false)
            LmaoDeeplinkHandler().handleDeeplink(this, uri, clearAuthToken)
            // Clear out the handled intent.
            setIntent(null)
        }
    }
}
