/*
 * Shows recorded series and movies as up to two tile sections in a vertical RecyclerView, fed by
 * the ManageRecordingsViewModel obtained from the parent fragment. Each data update clears the
 * list, then either builds sections through recordingsSection or shows the empty-state text.
 * Errors show that text only when nothing is listed. RecordedContentHolder owns the views, the
 * item list and the adapter, and the adapter shares that list, so changing it and notifying
 * refreshes the screen. The holder is dropped in onDestroyView, and every callback goes through
 * vh?, so updates after that do nothing.
 */
package com.symerex.client.connect.mobile.recordings.screens

import android.content.Intent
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
import app.navigation.deeplink.DeepLinks
import app.recording.loader.ManageRecordingsViewModel
import app.tilelist.model.FullTileList
import app.ui.module.ModuleAdapter
import app.ui.module.ModuleChildActivity
import app.ui.module.ModulePresenterPair
import app.ui.module.PresenterAdapter
import com.symerex.client.connect.mobile.module.featured.FeaturedPresenterPair
import app.ui.module.featured.ModulePresenterFactory
import com.windstream.tv.platform.R

class RecordedFragment : Fragment() {
    private val dictionary = AppManager.getDependencyProvider().provideClientDictionary()

    private var vh: RecordedContentHolder? = null
    private lateinit var viewModel: ManageRecordingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.recycler_tab, container, false)
        vh = RecordedContentHolder(view)
        // Scoped to the parent fragment, so fragments that ask the same parent get the same
        // instance and its loaded data.
        viewModel = ViewModelProviders.of(requireParentFragment()).get(ManageRecordingsViewModel::class.java)
        bindToViewModel()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vh = null
    }

    private fun bindToViewModel() {
        // Null values are ignored.
        viewModel.liveRecordedData.observe(this, Observer { data -> data?.let(this::onRecordingDataUpdated) })
        viewModel.liveError.observe(this, Observer(this::onError))
    }

    private fun onRecordingDataUpdated(model: ManageRecordingsViewModel.RecordedData) {
        vh?.run {
            // Cleared first so old sections disappear even when the new model is empty, and
            // showNoDataIfEmpty then sees an empty list.
            clear()
            if (model.isNotEmpty()) {
                hideNoData()
                showRecordedContent(model)
            }
            else {
                showNoDataIfEmpty()
            }
        }
    }

    private fun onError(error: ManageRecordingsViewModel.Error?) {
        error ?: return
        // If sections are already listed, an error keeps them and the empty-state text stays
        // hidden.
        vh?.showNoDataIfEmpty()
    }

    inner class RecordedContentHolder(view: View) {
        /**
         * The !! makes the holder throw at construction if the inflated layout lacks either id.
         */
        val noDataView = view.findViewById<TextView>(R.id.no_data)!!
        val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.main_fragment_recyclerview)!!
        /**
         * Passed to ModuleAdapter by reference; changes appear only after notifyDataSetChanged.
         */
        private val items = ArrayList<ModulePresenterPair<*, *>>()
        private var adapter: PresenterAdapter? = null

        init {
            setupRecycler()
        }

        private fun setupRecycler() {
            // An existing adapter is reused rather than replaced.
            adapter = adapter ?: ModuleAdapter(items, activity)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        fun showRecordedContent(model: ManageRecordingsViewModel.RecordedData) {
            // Series are added before movies, so series come first; either section is skipped when
            // its list is empty.
            items.clear()
            addRecordedSeries(model.series)
            addRecordedMovies(model.movies)
            adapter?.notifyDataSetChanged()
        }

        private fun addRecordedSeries(series: List<ContentData>) {
            FullTileList(
                    getString(R.string.recorded_series_section_title),
                    "",
                    "",
                    series,
                    "poster_horizontal").apply {
                // The see-more title comes from the client dictionary, while the section title
                // comes from getString.
                seeMoreTitle = dictionary.getString(R.string.manage_recordings_recorded_series_title)
                // "recorded_series" becomes the data source id of this section's see-all screen.
                addSection(this, "recorded_series")
            }
        }

        private fun addRecordedMovies(movies: List<ContentData>) {
            FullTileList(
                    getString(R.string.recorded_movies_section_title),
                    "",
                    "",
                    movies,
                    "poster_horizontal").apply {
                seeMoreTitle = dictionary.getString(R.string.manage_recordings_recorded_movies_title)
                addSection(this, "recorded_movies")
            }
        }

        fun clear() {
            items.clear()
            adapter?.notifyDataSetChanged()
        }

        fun hideNoData() {
            noDataView.visibility = View.GONE
        }

        /**
         * Example: with both lists empty no section is added, items stays empty, and the
         * dictionary text is shown.
         */
        fun showNoDataIfEmpty() {
            if (items.isEmpty()) {
                noDataView.text = dictionary.getString(R.string.recorded_tab_empty_state_text)
                noDataView.visibility = View.VISIBLE
            }
        }

        // Empty sections are not shown.
        private fun addSection(fullTileList: FullTileList, dataSourceId: String) {
            recordingsSection(fullTileList, dataSourceId)?.let(items::add)
        }
    }
}

/**
 * A section of the manage recordings screen's tabs, or null for a null or empty list (no title or
 * see-more row is shown for it). The see-all screen gets the section id, for example
 * "recorded_series", as its data source, and is routed by path.
 */
internal fun recordingsSection(fullTileList: FullTileList, dataSourceId: String): ModulePresenterPair<*, *>? {
    fullTileList.run {
        // data is checked for null and then read with !!, as a mutable property is not smart-cast
        // after the check.
        if (data == null || data!!.isEmpty()) {
            return null
        }

        // These flags are set on the caller's FullTileList itself, not on a copy.
        isTitleVisible = true
        isSeeMoreVisible = true
        // The intent sets no target here; it carries only the data source id and the see-all
        // recordings path as extras.
        seeAllIntent = Intent().apply {
            putExtra(ModuleChildActivity.DATA_SOURCE_ID_KEY, dataSourceId)
            putExtra("moduleActivityPath", DeepLinks.getSeeAllRecordings())
        }
        // The presenter is picked from the tile list's templateId.
        return FeaturedPresenterPair(this, ModulePresenterFactory.createFeaturedPresenter(templateId))
    }
}
