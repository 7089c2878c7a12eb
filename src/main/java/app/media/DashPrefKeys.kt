/*
 * Sets up MediaUrlBuilder for the DASH transport and returns, as its live, recording and VOD
 * shared-preference keys, names without the HLS prefix that HlsPrefKeys uses.
 */
package app.media

import android.content.SharedPreferences
import app.content.catalog.AppInfo
import com.symerex.client.connect.core.media.constants.MediaConstants

class DashPrefKeys(prefsManager: SharedPreferences, applicationInfo: AppInfo) :
        MediaUrlBuilder(MediaConstants.MEDIA_TRANSPORT.DASH, prefsManager, applicationInfo) {

    override fun getLiveSharedPrefKey(): String = "SHARED_PREF_URL_TEMPLATE_LIVE"

    override fun getRecordingSharedPrefKey(): String = "SHARED_PREF_URL_TEMPLATE_RECORDING"

    override fun getVodSharedPrefKey(): String = "SHARED_PREF_URL_TEMPLATE_VOD"
}
