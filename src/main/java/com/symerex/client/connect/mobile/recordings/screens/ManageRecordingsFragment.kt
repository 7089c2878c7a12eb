/*
 * Builds the manage recordings screen from two parts. A storage meter text is bound to the view
 * model, and a tab pager holds two child fragments that read the same view model from this
 * fragment. onResume, handleDeepLink and refreshUI all ask the view model to reload through
 * onScreenEntered. The results reach the meter and the tabs through LiveData.
 */
package com.symerex.client.connect.mobile.recordings.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.tabs.TabLayout
import app.cache.tabs.FragmentTabManager
import app.cache.tabs.TabPagerController
import app.recording.loader.ManageRecordingsViewModel
import app.recording.ui.RecordingMeterModel
import com.windstream.tv.platform.R

/**
 * The mobile manage recordings screen: the storage meter above the Recorded and Scheduled tabs. It
 * owns the [ManageRecordingsViewModel] that its children [RecordedFragment] and [ScheduledFragment]
 * observe, and refreshes it each time the screen is shown.
 */
class ManageRecordingsFragment : Fragment() {

    val screenName: String = "Manage Recordings"

    private lateinit var viewModel: ManageRecordingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so tab fragments that look it up from their parent get this
        // same instance, and it outlives configuration changes.
        viewModel = ViewModelProviders.of(this).get(ManageRecordingsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.manage_recordings_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val meterText = view.findViewById<TextView>(R.id.recording_meter_text)!!
        // viewLifecycleOwner drops the observer when the view is destroyed, so a recreated view
        // does not get a second observer.
        viewModel.liveRecordingMeter.observe(viewLifecycleOwner, Observer { meter -> showMeter(meterText, meter) })
        val tabs = mutableListOf(
                FragmentTabManager.TabItem(R.id.record_tab, RecordedFragment::class.java.name, "recorded_tab_title", "", "recorded", "recorded"),
                FragmentTabManager.TabItem(R.id.schedule_tab, ScheduledFragment::class.java.name, "scheduled_tab_title", "", "scheduled", "scheduled"))
        // childFragmentManager makes the tabs children of this fragment, which ScheduledFragment's
        // requireParentFragment lookup needs.
        TabPagerController(view, R.id.manage_recordings_tabs, R.id.manage_recordings_pager, R.layout.tab_item,
                childFragmentManager, TabLayout.MODE_FIXED, true, FragmentTabManager(requireContext(), tabs)).setup()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenEntered()
    }

    private fun showMeter(meterText: TextView, meter: RecordingMeterModel?) {
        // With no meter yet, or one that should not be displayed, the text is hidden.
        if (meter == null || !meter.shouldDisplayStorageMeter()) {
            meterText.visibility = View.GONE
            return
        }
        meterText.text = getString(R.string.recording_meter_text, meter.recordingHourUsed, meter.recordingTimeAlloted)
        meterText.visibility = View.VISIBLE
    }

    /**
     * The path is not used; a deep link only reloads.
     */
    fun handleDeepLink(path: String?) {
        viewModel.onScreenEntered()
    }

    fun refreshUI(action: String?) {
        viewModel.onScreenEntered()
    }
}
