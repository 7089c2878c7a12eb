package app.media

import android.content.SharedPreferences
import app.content.catalog.AppInfo
import com.symerex.client.connect.core.media.constants.MediaConstants

/**
 * Same key roles as DashPrefKeys, but each name carries an HLS marker so the two transports do not
 * share entries.
 */
class HlsPrefKeys(prefsManager: SharedPreferences, applicationInfo: AppInfo):
        MediaUrlBuilder(MediaConstants.MEDIA_TRANSPORT.HLS5, prefsManager, applicationInfo) {

    override val liveSharedPrefKey: String
    get() = "SHARED_PREF_HLS_URL_TEMPLATE_LIVE"

    override val recordingSharedPrefKey: String
    get() = "SHARED_PREF_HLS_URL_TEMPLATE_RECORDING"

    override val vodSharedPrefKey: String
    get() = "SHARED_PREF_HLS_URL_TEMPLATE_VOD"

    /**
     * Only this subclass sets launchSequence to true. DashPrefKeys leaves whatever value
     * MediaUrlBuilder gives it.
     */
    init {
        // hls is the launch sequence by default
        launchSequence = true
    }
}
