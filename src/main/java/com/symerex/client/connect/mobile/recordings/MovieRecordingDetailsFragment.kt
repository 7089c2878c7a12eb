/*
 * Shows one recorded movie as a single row in a list, or a not-found message. onCreateView reads
 * the program id from the arguments. onViewCreated sets up the list and action handler before the
 * base class runs, and initData fetches the program with its recording on an IO thread and shows
 * it on the main thread. A tap on the row opens playback details or the recording actions dialog.
 * A successful action from that dialog reloads the page through the same initData path.
 */
package com.symerex.client.connect.mobile.recordings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.content.model.EpisodeInfo
import app.mobile.playback.controls.PlaybackFlowController
import app.recording.loader.RecordingActionHandler
import app.recording.ui.RecordingActionHandlerImpl
import app.recording.ui.RecordingEpisodeItemBinder
import app.recording.ui.RecordingReferenceKeys
import app.ui.module.DetailsActionListener as ActionListener
import app.ui.module.ModuleAdapter
import app.ui.module.ModulePresenterPair as Module
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordActionCallback
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.mobile.details.seriesepisode.BaseDetailsFragment
import com.windstream.tv.platform.R
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The mobile details page of one recorded movie: the recording of the program whose id comes in
 * the "mRefId" argument, shown as one recording row whose actions open [RecordingActionsDialog].
 * [refreshUI] loads it again.
 */
class MovieRecordingDetailsFragment(private val hostActivity: Activity? = null) : BaseDetailsFragment(), ActionListener {

    private lateinit var moduleAdapter: ModuleAdapter<*>
    /**
     * The adapter's backing list. showRecording clears and refills it in place and then notifies,
     * so it must stay the same list object.
     */
    private lateinit var modules: MutableList<Module<*, *>>
    private lateinit var noResultsTextView: TextView
    private lateinit var recordingActionHandler: RecordingActionHandler
    /**
     * Null when the arguments carry no id; initData then shows the not-found text without loading.
     */
    private var programId: String? = null
    /**
     * The load under way, cancelled by a new load or when the view is destroyed.
     */
    private var loadSubscription: Subscription? = null

    override fun getScreenName(): String = "Manage Recordings/Movies/Detail Page"

    override fun readBundleData(bundleArguments: Bundle?) {
        super.readBundleData(bundleArguments)
        programId = bundleArguments?.getString(RecordingReferenceKeys.REF_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read here, before the view exists, so programId is set by the time initData runs.
        readBundleData(arguments)
        return inflater.inflate(R.layout.movie_recording_details_layout, container, false)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        modules = ArrayList()
        moduleAdapter = ModuleAdapter(modules, activity)
        recyclerView.adapter = moduleAdapter
        noResultsTextView = view.findViewById(R.id.recording_no_result)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Builds the list and the not-found view that showRecording and showNotFound use.
        initViews(view)
        // The action handler must exist before super.onViewCreated starts the first load.
        recordingActionHandler = RecordingActionHandlerImpl(hostActivity ?: requireActivity(), this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Keeps a late result from touching the list and text view of a destroyed view.
        loadSubscription?.unsubscribe()
        super.onDestroyView()
    }

    /**
     * Loads the recording with its program details; a later load replaces an earlier one still
     * under way.
     */
    override fun initData() {
        noResultsTextView.visibility = View.GONE
        val id = programId
        if (id == null) {
            showNotFound()
            return
        }
        setLoading(true)
        loadSubscription?.unsubscribe()
        loadSubscription = RecordingManager.fetchProgramDetailsWithIndividualRecording(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showRecording(it) }, { handleError(it) })
    }

    private fun showRecording(contentData: ContentData?) {
        setLoading(false)
        modules.clear()
        // Modules are cleared first, so an earlier row disappears when the recording is no longer
        // found.
        if (contentData == null) {
            showNotFound()
        } else {
            setActionBarTitle(contentData.title)
            // The fragment is the row's click listener, which sends taps to onItemClicked.
            modules.add(Module(EpisodeInfo(contentData), RecordingEpisodeItemBinder(false).setItemClickListener(this)))
        }
        moduleAdapter.notifyDataSetChanged()
    }

    private fun showNotFound() {
        setLoading(false)
        noResultsTextView.text = clientDictionary.getString(R.string.movie_recording_not_found_message)
        noResultsTextView.visibility = View.VISIBLE
    }

    override fun handleError(throwable: Throwable?) {
        showError(throwable)
    }

    /**
     * Both refreshUI forms do the same full reload.
     */
    fun refreshUI() {
        initData()
    }

    override fun refreshUI(action: String?) {
        initData()
    }

    override fun onInfoModuleViewsReady() {
        // no-op
    }

    override fun onItemClicked(actionId: Int, data: Any?) {
        // data must be a ContentData for both actions, or the cast throws; any other action id is
        // ignored.
        when (actionId) {
            // open the playback details of the recording
            ActionListener.ACTION_PLAYBACK_CLICKED -> PlaybackFlowController.goToPlaybackDetails(activity, data as ContentData, true)
            // show the recording actions
            ActionListener.ACTION_EPISODE_ITEM_CLICKED -> {
                val dialog = RecordingActionsDialog()
                // refreshAction is declared below but initialized when the fragment is
                // constructed, so it is ready by the time a tap can happen.
                dialog.init(data as ContentData, recordingActionHandler, refreshAction)
                dialog.show(requireActivity().supportFragmentManager, "actions_bottom_dialog_fragment")
            }
        }
    }

    /**
     * A successful action reloads the page; a failed one changes nothing.
     */
    private val refreshAction = RecordActionCallback { successful, _ ->
        if (successful) {
            initData()
        }
    }
}
