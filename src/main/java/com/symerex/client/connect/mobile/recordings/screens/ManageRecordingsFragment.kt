package com.symerex.client.connect.mobile.recordings.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.recording.loader.ManageRecordingsViewModel
import app.recording.ui.RecordingMeterModel
import com.windstream.tv.platform.R

/**
 * The mobile manage recordings screen: the storage meter above the recorded content. It owns the
 * [ManageRecordingsViewModel] that its child [RecordedFragment] observes, and refreshes it each
 * time the screen is shown.
 */
class ManageRecordingsFragment : Fragment() {

    val screenName: String = "Manage Recordings"

    private lateinit var viewModel: ManageRecordingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(ManageRecordingsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.manage_recordings_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val meterText = view.findViewById<TextView>(R.id.recording_meter_text)!!
        viewModel.liveRecordingMeter.observe(viewLifecycleOwner, Observer { meter -> showMeter(meterText, meter) })
        if (childFragmentManager.findFragmentById(R.id.manage_recordings_child_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.manage_recordings_child_container, RecordedFragment())
                .commitNow()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenEntered()
    }

    private fun showMeter(meterText: TextView, meter: RecordingMeterModel?) {
        if (meter == null || !meter.shouldDisplayStorageMeter()) {
            meterText.visibility = View.GONE
            return
        }
        meterText.text = getString(R.string.recording_meter_text, meter.recordingHourUsed, meter.recordingTimeAlloted)
        meterText.visibility = View.VISIBLE
    }

    fun handleDeepLink(path: String?) {
        viewModel.onScreenEntered()
    }

    fun refreshUI(action: String?) {
        viewModel.onScreenEntered()
    }
}
