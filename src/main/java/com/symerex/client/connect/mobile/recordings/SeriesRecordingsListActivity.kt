package com.symerex.client.connect.mobile.recordings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.windstream.tv.platform.R

/**
 * Hosts [SeriesRecordingsListFragment] on mobile: the recorded or scheduled episodes of one series.
 * The intent extras become the fragment's arguments.
 */
class SeriesRecordingsListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_recordings_list)
        if (savedInstanceState == null) {
            val fragment = SeriesRecordingsListFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }
}
