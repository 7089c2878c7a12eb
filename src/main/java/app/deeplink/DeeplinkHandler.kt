package app.deeplink

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.core.AppResources
import app.navigation.deeplink.Navigator2

/**
 * Finds the app's own deep link in a launch intent and opens its screen.
 */
open class DeeplinkHandler {

    /** True when the intent carries a link of the app's scheme. */
    fun containsDeeplink(activity: Activity, intent: Intent?): Boolean {
        val uri = intent?.data ?: return false
        return activity.getString(AppResources.StringResources.scheme).equals(uri.scheme, ignoreCase = true)
    }

    /** Opens the screen of the intent's link, handing on the intent's extras. */
    fun dispatchDeeplinkForMobile(activity: Activity, intent: Intent) {
        val extras = Intent().putExtras(intent.extras ?: Bundle())
        Navigator2.goTo(activity, intent.dataString, null, -1, extras)
    }
}
