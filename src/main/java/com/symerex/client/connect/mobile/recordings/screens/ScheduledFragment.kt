/*
 * Lists the scheduled recordings of the manage recordings screen in one RecyclerView, fed by the
 * view model that its parent fragment owns. Each new ScheduledData rebuilds the list from scratch
 * as up to three sections. The empty-state text shows when the model reports no content. Each
 * section is built by recordingsSection from a tile list and a section id.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.ManageRecordingsModel
import app.recording.loader.ManageRecordingsViewModel
import app.tilelist.model.FullTileList
import app.ui.module.ModuleAdapter
import app.ui.module.ModulePresenterPair
import com.windstream.tv.platform.R

/**
 * The Scheduled tab of the mobile manage recordings screen: the scheduled series, episodes and
 * movies of the parent's [ManageRecordingsViewModel], one section each, as [RecordedFragment]
 * lists the recorded ones.
 */
class ScheduledFragment : Fragment() {
    /**
     * Taken when the fragment is constructed, so AppManager must be set up by then.
     */
    private val dictionary = AppManager.getDependencyProvider().provideClientDictionary()

    private var noDataView: TextView? = null
    /**
     * Backs the adapter and outlives the view; showScheduled clears and refills it in place.
     */
    private val items = ArrayList<ModulePresenterPair<*, *>>()
    private var adapter: ModuleAdapter<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.recycler_tab, container, false)
        noDataView = view.findViewById(R.id.no_data)
        val recyclerView = view.findViewById<RecyclerView>(R.id.main_fragment_recyclerview)!!
        adapter = ModuleAdapter(items, activity)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The fragment must be hosted as a child, or requireParentFragment throws. Because the
        // parent owns the view model, this is the same instance the parent created.
        val viewModel = ViewModelProviders.of(requireParentFragment()).get(ManageRecordingsViewModel::class.java)
        // A null value is skipped, which leaves the last list shown.
        viewModel.liveScheduledData.observe(viewLifecycleOwner, Observer { data -> data?.let(this::showScheduled) })
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view so the old text view is not held.
        noDataView = null
    }

    private fun showScheduled(model: ManageRecordingsViewModel.ScheduledData) {
        // Series first, then single episodes, then movies, as on the TV's scheduled tab.
        items.clear()
        addSection(model.series, R.string.manage_recordings_scheduled_series_title, ManageRecordingsModel.SCHEDULED_SERIES_RECORDINGS_SECTION_ID)
        addSection(model.individualEpisodes, R.string.manage_recordings_scheduled_episodes_title, ManageRecordingsModel.SCHEDULED_INDIVIDUAL_RECORDING_SECTION_ID)
        addSection(model.movies, R.string.manage_recordings_scheduled_movies_title, ManageRecordingsModel.SCHEDULED_MOVIES_RECORDINGS_SECTION_ID)
        adapter?.notifyDataSetChanged()
        // The empty text is set each time but shown only when the model reports no content.
        noDataView?.text = dictionary.getString(R.string.scheduled_tab_empty_state_text)
        noDataView?.visibility = if (model.isNotEmpty()) View.GONE else View.VISIBLE
    }

    // Empty sections are not shown.
    private fun addSection(data: List<ContentData>, titleId: Int, dataSourceId: String) {
        // The section title serves as both list title and see-more title; a null from
        // recordingsSection adds nothing.
        FullTileList(dictionary.getString(titleId), "", "", data, "poster_horizontal").run {
            seeMoreTitle = dictionary.getString(titleId)
            recordingsSection(this, dataSourceId)?.let(items::add)
        }
    }
}
