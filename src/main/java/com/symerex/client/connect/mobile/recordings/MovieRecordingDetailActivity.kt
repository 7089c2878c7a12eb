/*
 * Hosts a MovieRecordingDetailsFragment in this activity's container and hands it the inherited
 * contentId under the "mRefId" argument key. Refresh broadcasts are passed on to that fragment.
 */
package com.symerex.client.connect.mobile.recordings

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.symerex.client.connect.mobile.details.BaseDetailsActivity
import com.windstream.tv.platform.R

class MovieRecordingDetailActivity : BaseDetailsActivity() {

    private lateinit var fragment: MovieRecordingDetailsFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_recording_detail)
        val args = Bundle()
        args.putString("mRefId", contentId)
        // Assigned here so that refreshUI can reach the lateinit fragment afterwards.
        fragment = MovieRecordingDetailsFragment(this)
        fragment.arguments = args
        val fm: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fm.beginTransaction().replace(R.id.container, fragment)
        fragmentTransaction.commit()
        initViews()
    }

    override fun initViews() {
        super.initViews()
        // Runs after the base setup, so the spinner ends up hidden.
        setSpinnerVisible(false)
    }

    override fun refreshUI(action: String?) {
        // Actions other than this one are ignored.
        if ("com.symerex.mobiconnect.REFRESH_UI" == action) {
            fragment.refreshUI()
        }
    }

    override fun initData() {

    }
}
