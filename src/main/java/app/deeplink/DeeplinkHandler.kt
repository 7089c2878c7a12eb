package app.deeplink

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.core.AppResources
import app.navigation.deeplink.DeepLinks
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

    /**
     * Opens the screen of the intent's link, handing on the intent's extras. A phone plays a VOD's
     * play action (`/action/play/vod/<id>`) on its details screen, as the screen's Play does.
     */
    fun dispatchDeeplinkForMobile(activity: Activity, intent: Intent) {
        val extras = Intent().putExtras(intent.extras ?: Bundle())
        val segments = intent.data?.pathSegments.orEmpty()
        if (segments.size == 4 && segments.subList(0, 3) == listOf("action", "play", "vod")) {
            extras.putExtra("should_start_playback", true)
            Navigator2.goTo(activity, DeepLinks.getMovieDetails(segments[3], "vod"), null, -1, extras)
            return
        }
        Navigator2.goTo(activity, intent.dataString, null, -1, extras)
    }
}
