/*
 * Shows one series' recorded or scheduled episodes as a list, with menu and per-episode recording
 * actions. onCreateView reads the arguments first, then onViewCreated builds the views, the
 * presenter and the action handler before calling super. initData builds the model from seriesId
 * and asks the presenter to refresh. The presenter is handed this fragment as its page view, and
 * showEpisodes, showSeriesEpisodeCountAndHoursText and updateOptionMenu render its results. Every
 * recording action goes through recordingActionHandler with mRefreshAction, which either reloads
 * through initData or finishes the activity.
 */
package com.symerex.client.connect.mobile.recordings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.util.ImmutableMap
import com.symerex.client.connect.mobile.details.seriesepisode.BaseDetailsFragment
import com.windstream.tv.platform.R

import app.content.model.EpisodeInfo
import app.dictionary.ClientDictionary
import app.mobile.playback.controls.PlaybackFlowController
import app.navigation.deeplink.DeepLinks
import app.navigation.deeplink.Navigator2
import app.recording.loader.RecordingActionHandler
import com.symerex.client.connect.core.recording.RecordActionCallback
import app.recording.loader.SeriesEpisodeRecordingsModel
import app.recording.ui.RecordingActionHandlerImpl
import app.recording.ui.RecordingEpisodeItemBinder
import app.recording.ui.SeriesRecordingsListPresenter
import app.recording.ui.RecordingEpisodePageView
import app.ui.module.DetailsActionListener as ActionListener
import app.ui.module.ModuleAdapter
import app.ui.module.ModulePresenterPair as Module

class SeriesRecordingsListFragment : BaseDetailsFragment(), RecordingEpisodePageView, ActionListener {

    /**
     * Assigned only in initData when seriesId is non-null; the menu handlers and showEpisodes read
     * it, so they depend on initData having run first.
     */
    private lateinit var model: SeriesEpisodeRecordingsModel
    private lateinit var seriesRecordingsListPresenter: SeriesRecordingsListPresenter
    private lateinit var moduleAdapter: ModuleAdapter<*>
    /**
     * The same list instance is given to moduleAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private lateinit var modules: MutableList<Module<*, *>>
    private lateinit var noResultsTextView: TextView
    private lateinit var seriesEpisodeCountAndHoursText: TextView
    /**
     * Read from the "is_scheduled_recording" argument; it picks the title, the binder mode and
     * whether delete-all can show, and it lets status 6 finish the activity.
     */
    private var isScheduledRecordingList = false
    /**
     * Raised by updateOptionMenu and cleared by onCreateOptionsMenu, so the menu is inflated only
     * once the presenter has reported the series recording state.
     */
    private var isOptionMenuUpdateRequired = false
    private var isSeriesRecording = false
    private lateinit var recordingActionHandler: RecordingActionHandler

    public override fun getScreenName(): String {
        return "Manage Recordings/TV/Detail Page"
    }

    private fun initActionBarWithSeriesName(seriesName: String?) {
        // The series name fills the format argument of whichever title string is chosen.
        val titleStringId = (if (isScheduledRecordingList) R.string.series_scheduled_recording_details_title else R.string.series_recording_details_title)
        setActionBarTitle(clientDictionary.getString(titleStringId, seriesName))
    }

    private fun resetViews() {
        noResultsTextView.visibility = View.GONE
    }

    override fun onInfoModuleViewsReady() {
        // no-op
    }

    public override fun handleError(throwable: Throwable?) {
        showError(throwable)
    }

    public override fun initData() {
        resetViews()
        // With a null seriesId nothing loads and model stays unassigned.
        seriesId?.let { seriesId ->
            val dependencyProvider = AppManager.getDependencyProvider()
            model = SeriesEpisodeRecordingsModel(seriesId, dependencyProvider.provideOnDemand(),
                    dependencyProvider.provideSecureGuideApi(), dependencyProvider.provideRecordingManager(),
                    dependencyProvider.provideClientDictionary())
            seriesRecordingsListPresenter.bindModel(model)
            seriesRecordingsListPresenter.refreshRecordingsForSeriesAndLoadRecordedEpisodes()
        }
    }

    public override fun initViews(view: View) {
        super.initViews(view)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        modules = ArrayList()
        moduleAdapter = ModuleAdapter(modules, activity)
        recyclerView.adapter = moduleAdapter
        noResultsTextView = view.findViewById(R.id.recording_no_result)
        seriesEpisodeCountAndHoursText = view.findViewById(R.id.series_episode_count_and_hours)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Example: isSeriesRecording true, not a scheduled list and 3 modules hides
     * start_series_recording and shows delete_all_recordings; isSeriesRecording false instead
     * hides recording_options and cancel_series_recording.
     */
    public override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (isOptionMenuUpdateRequired) {
            inflater.inflate(R.menu.menu_recording_options, menu)
            if (isSeriesRecording) {
                menu.findItem(R.id.start_series_recording).isVisible = false
            } else {
                menu.findItem(R.id.recording_options).isVisible = false
                menu.findItem(R.id.cancel_series_recording).isVisible = false
            }

            // Counts the episode modules, so an empty-state list gives 0 and delete-all stays as
            // the menu file defines it.
            val moduleCount = recyclerView.adapter?.itemCount ?: 0

            if (!isScheduledRecordingList && moduleCount > 0) {
                menu.findItem(R.id.delete_all_recordings).isVisible = true
            }
            isOptionMenuUpdateRequired = false
        }
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before inflation so isScheduledRecordingList is known when onViewCreated constructs
        // the presenter.
        readBundleData(arguments)
        return inflater.inflate(R.layout.series_recordings_list_layout, container, false)
    }

    public override fun onDestroyView() {
        // The presenter is released before the base view teardown.
        seriesRecordingsListPresenter.onDestroy()
        super.onDestroyView()
    }

    public override fun onItemClicked(actionId: Int, data: Any?) {
        when (actionId) {
            // open the playback details of the episode
            ActionListener.ACTION_PLAYBACK_CLICKED -> PlaybackFlowController.goToPlaybackDetails(activity, data as ContentData, true)
            // show the recording actions of the episode
            ActionListener.ACTION_EPISODE_ITEM_CLICKED -> {
                val dialog = RecordingActionsDialog()
                // mRefreshAction receives the dialog's outcome, so a successful action reloads the
                // list or closes the screen.
                dialog.init(data as ContentData, recordingActionHandler, mRefreshAction)
                dialog.show(requireActivity().supportFragmentManager, "actions_bottom_dialog_fragment")
            }
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // CLEAR_TOP returns to the manage-recordings screen.
                Navigator2.goTo(requireActivity(), DeepLinks.getManageRecordings(), Intent.FLAG_ACTIVITY_CLEAR_TOP)
                true
            }
            R.id.recording_options, R.id.start_series_recording -> {
                // model.series is passed as is, even when null.
                recordingActionHandler.getPresenter().showRecordingOptions(model.series, mRefreshAction)
                true
            }
            R.id.cancel_series_recording -> {
                // With no series loaded, nothing happens, but the item still counts as handled.
                model.series?.let { recordingActionHandler.handleStopSeriesRecording(it, mRefreshAction) }
                true
            }
            R.id.delete_all_recordings -> {
                // Only a successful delete-all closes the activity; a failure leaves the screen as
                // it was.
                recordingActionHandler.handleDeleteAllSeriesRecordings(model) { successful, _ ->
                    if (successful) {
                        requireActivity().finish()
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)
        // Must follow readBundleData, whose flag the presenter receives here, and precede
        // super.onViewCreated.
        seriesRecordingsListPresenter = SeriesRecordingsListPresenter(isScheduledRecordingList, this)
        recordingActionHandler = RecordingActionHandlerImpl(requireActivity(), this)
        super.onViewCreated(view, savedInstanceState)
    }

    public override fun readBundleData(bundleArguments: Bundle?) {
        super.readBundleData(bundleArguments)
        if (bundleArguments != null) {
            // A missing key gives false; a null bundle keeps the current value.
            isScheduledRecordingList = bundleArguments.getBoolean("is_scheduled_recording", false)
        }
    }

    public override fun refreshUI(action: String?) {
        // The action string is ignored; every refresh reloads the whole list.
        initData()
    }

    public override fun showEpisodes(episodes: List<ContentData>?) {
        setLoading(false)
        // The title is set on each result, even when episodes is null.
        initActionBarWithSeriesName(model.seriesName)
        // A null list only stops loading and sets the title, keeping the current modules.
        if (episodes != null) {
            modules.clear()

            if (episodes.isEmpty()) {
                // The {SERIES_TITLE} placeholder is replaced with the series name.
                noResultsTextView.text = ClientDictionary.getInstance()
                        .getStringReplaced(R.string.recorded_episode_empty_state_message,
                                ImmutableMap.of("{SERIES_TITLE}", model.seriesName))
                noResultsTextView.visibility = View.VISIBLE
                seriesEpisodeCountAndHoursText.visibility = View.GONE
            } else {
                // Each episode becomes an EpisodeInfo module whose binder sends clicks back to
                // onItemClicked.
                episodes.forEach {
                    modules.add(Module(EpisodeInfo(it), RecordingEpisodeItemBinder(isScheduledRecordingList)
                            .setItemClickListener(this)))
                }
            }
            moduleAdapter.notifyDataSetChanged()
        }
    }

    public override fun showSeriesEpisodeCountAndHoursText(recordedEpisodeCountAndHoursText: String?) {
        // Made visible again because the empty state hides it.
        seriesEpisodeCountAndHoursText.visibility = View.VISIBLE
        seriesEpisodeCountAndHoursText.run {
            text = recordedEpisodeCountAndHoursText
            contentDescription = recordedEpisodeCountAndHoursText
        }
    }

    public override fun updateOptionMenu(isSeriesRecording: Boolean) {
        isOptionMenuUpdateRequired = true
        this.isSeriesRecording = isSeriesRecording
        // Invalidation makes the framework call onCreateOptionsMenu, which now sees the raised
        // flag.
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * Failure does nothing. Example: success with status 6 on a scheduled list finishes the
     * activity, while the same status on a recorded list reloads via initData.
     */
    private val mRefreshAction = RecordActionCallback { successful, status ->
        val finishActivity = (status == 6 && isScheduledRecordingList)

        when {
            !successful -> return@RecordActionCallback
            finishActivity -> requireActivity().finish()
            else -> initData()
        }
    }
}
