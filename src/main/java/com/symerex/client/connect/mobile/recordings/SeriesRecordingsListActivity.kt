package com.symerex.client.connect.mobile.recordings

import android.os.Bundle
import app.alert.ErrorAlert
import app.ui.base.BaseActivity
import com.symerex.client.connect.mobile.details.seriesepisode.BaseDetailsFragment
import com.windstream.tv.platform.R
import app.navigation.deeplink.DeepLinkParams

/**
 * Hosts [SeriesRecordingsListFragment] on mobile: the recorded or scheduled episodes of one series.
 * The intent extras become the fragment's arguments.
 */
class SeriesRecordingsListActivity : BaseActivity() {

    override fun getOnErrorListener(): ErrorAlert.DismissListener? = null

    override fun refreshUI(action: String?) {
        (supportFragmentManager.findFragmentById(R.id.container) as? SeriesRecordingsListFragment)?.refreshUI(action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_recordings_list)
        if (savedInstanceState == null) {
            val fragment = SeriesRecordingsListFragment()
            fragment.arguments = intent.extras ?: Bundle()
            // opened by its link (DeepLinks.getSeriesRecordingDetails): the series id is its last segment
            intent.data?.let {
                fragment.requireArguments().putString(BaseDetailsFragment.SERIES_ID_KEY, it.lastPathSegment)
                fragment.requireArguments().putBoolean("is_scheduled_recording",
                        it.getQueryParameter(DeepLinkParams.IS_SCHEDULED_RECORDING).toBoolean())
            }
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }
}
