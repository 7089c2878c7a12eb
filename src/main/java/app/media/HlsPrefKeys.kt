/*
 * Sets up MediaUrlBuilder for the HLS5 transport with HLS-prefixed live, recording and VOD
 * shared-preference keys, apart from the DASH ones.
 */
package app.media

import android.content.SharedPreferences
import app.content.catalog.AppInfo
import com.symerex.client.connect.core.media.constants.MediaConstants

class HlsPrefKeys(prefsManager: SharedPreferences, applicationInfo: AppInfo):
        MediaUrlBuilder(MediaConstants.MEDIA_TRANSPORT.HLS5, prefsManager, applicationInfo) {

    override fun getLiveSharedPrefKey(): String = "SHARED_PREF_HLS_URL_TEMPLATE_LIVE"

    override fun getRecordingSharedPrefKey(): String = "SHARED_PREF_HLS_URL_TEMPLATE_RECORDING"

    override fun getVodSharedPrefKey(): String = "SHARED_PREF_HLS_URL_TEMPLATE_VOD"

    /**
     * This block runs after the MediaUrlBuilder constructor, so the value set here replaces
     * whatever launchSequence the base class assigned.
     */
    init {
        // hls is the launch sequence by default
        launchSequence = true
    }
}
