/*
 * Base screen for the manage-recordings browse pages. Each subclass sets detailType and supplies
 * the data query, while this class picks the empty-state text and, on a click, opens either a
 * movie overlay or a details page. At construction it subscribes to RecordingManager's
 * recording-action stream, and any emission only sets a flag; the next onResume then clears the
 * data source and rows and calls loadData again. While the fragment is started the shared
 * recording loader is paused, and onStop resumes it. If a reload after a change returns nothing,
 * the screen pops itself instead of showing an empty page.
 */
package app.recordings.manage

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.content.catalog.AppUtils
import app.dictionary.ClientDictionary
import com.windstream.tv.platform.R
import app.tv.browseall.BrowseBaseFragment
import app.movie.details.MovieRecordingDetailsFragment
import app.playback.ScreenArguments
import app.tv.presenters.CardViewBuilder
import app.tv.presenters.ContentCardAdapter as ContentDataCardPresenter
import app.util.StringUtils
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.log.event.payload.ContentInfo
import com.symerex.client.connect.core.recording.RecordingManager
import rx.Subscription
import rx.functions.Action0
import rx.functions.Action1

/**
 * Fragment for the manage recordings page
 */
abstract class BrowseRecordingsBaseFragment : BrowseBaseFragment() {
    /**
     * Set by the recording-action subscription. Nothing in this class resets it to false, so after
     * the first action every later onResume reloads and an empty result pops the screen.
     */
    private var isDataRefreshNeeded = false

    // 1 = recorded, 2 = scheduled
    protected var detailType = 1
    /**
     * When false, clicks on content go to the base class's handling instead of the recording
     * overlay or the details push.
     */
    protected var isFromManageRecordings = true
    /**
     * Assigned in init and unsubscribed in onDestroy, so the pairing spans the fragment's whole
     * life.
     */
    private var recordingActionSubscription: Subscription?

    /**
     * Returns the empty state message for the recorded or scheduled tab.
     *
     * @return empty message
     */
    override fun getEmptyStateText(): String {
        // A detailType other than 1 or 2 keeps the base class's text.
        var message = super.getEmptyStateText()
        if (detailType == 1) {
            message = ClientDictionary.getInstance()
                .getString(R.string.recorded_tab_empty_state_text)
        } else if (detailType == 2) {
            message = ClientDictionary.getInstance()
                .getString(R.string.scheduled_tab_empty_state_text)
        }
        return message
    }

    override fun getReferrerCategory(): ContentInfo.ReferrerCategoryType {
        return ContentInfo.ReferrerCategoryType.RECORDINGS
    }

    override fun onDestroy() {
        super.onDestroy()
        recordingActionSubscription?.unsubscribe()
    }

    // The media play/pause key is consumed here
    override fun onKeyUpEvent(keyEvent: KeyEvent?): Boolean {
        // Returning true marks play/pause as handled so the base class never sees it; other keys
        // and a null event go to the base class.
        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            return true
        }
        return super.onKeyUpEvent(keyEvent)
    }

    override fun onResume() {
        // The reload is started before the base class resumes.
        if (isDataRefreshNeeded) {
            refreshPage()
        }
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // The loader stays paused while this screen is started, and the onStop call below keeps
        // the pause and resume paired.
        RecordingManager.pauseRecordingLoader()
    }

    override fun onStop() {
        super.onStop()
        RecordingManager.resumeRecordingLoader()
    }

    /**
     * Clears the loaded content and loads it again.
     */
    private fun refreshPage() {
        // Both the source and the adapter are emptied so the reloaded rows do not appear alongside
        // the old ones.
        dataRequest.dataSource.clear()
        rowsAdapter.clear()
        loadData()
    }

    /**
     * Sets is from manage recordings.
     *
     * @param fromManageRecordings the is from manage recordings
     */
    fun setIsFromManageRecordings(fromManageRecordings: Boolean) {
        this.isFromManageRecordings = fromManageRecordings
    }

    override fun addRows(contentDataList: MutableList<ContentData>?) {
        // Example: a recording is deleted, the flag is set, onResume reloads, and a null or empty
        // list pops this fragment. On first load the flag is false, so an empty list goes to the
        // base class.
        if (StringUtils.isEmpty(contentDataList) && isDataRefreshNeeded) {
            uiFragmentInterface.popUIFragment()
        } else {
            super.addRows(contentDataList)
        }
    }

    override fun getContentDataCardPresenter(): ContentDataCardPresenter {
        // Cards use the manage-recording style with badges disabled.
        return CardViewBuilder(2)
            .cardViewStyle(R.style.ManageRecordingViewImageCardView).disabledBadges().build()
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // Items that are not ContentData are ignored.
        if (item is ContentData) {
            if (isFromManageRecordings) {
                val contentData: ContentData = item
                // Movies are recognised by a case-insensitive containsIgnoreCase check of "movies"
                // against the recording category. A null recording or an invalid category takes
                // the details-push branch.
                if (contentData.getRecordingData() != null && StringUtils.isValid(
                        contentData.getRecordingData().category
                    ) && AppUtils.containsIgnoreCase(
                        "movies", contentData.getRecordingData().category
                    )
                ) {
                    val movieRecordingDialogFragment = MovieRecordingDetailsFragment()
                    movieRecordingDialogFragment.setData(contentData)
                    movieRecordingDialogFragment.setOnMovieRecordingOverlayDismissedAction(
                        object : Action0 {
                            override fun call() {
                                // Dismissing the overlay reloads the list at once, without waiting
                                // for the refresh flag.
                                refreshPage()
                            }
                        })
                    // Hides this fragment's view and its children from accessibility while the
                    // overlay sits on top.
                    view?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
                    uiFragmentInterface.addOnTopOfExistingFragment(movieRecordingDialogFragment)
                } else {
                    val args = Bundle()
                    // detailType tells the details screen whether the item is a recorded or a
                    // scheduled one.
                    args.putBoolean(ScreenArguments.ARGUMENT_NAVIGATE_TO_RECORDING_DETAILS, true)
                    args.putInt(ScreenArguments.ARGUMENT_RECORDING_DETAILS_TYPE, detailType)
                    uiFragmentInterface.pushDetails(contentData, args)
                }
            } else {
                super.onItemClicked(itemViewHolder, item, rowViewHolder, row)
            }
        }
    }

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        super.onItemSelected(itemViewHolder, item, rowViewHolder, row)
        // A selected content card takes focus on its own view.
        if (item is ContentData && itemViewHolder != null) {
            itemViewHolder.view?.requestFocus()
        }
    }

    override val screenName: String
        get() = "Settings/Manage Recordings"

    companion object {
        /**
         * Page size, written to maxResults in init.
         */
        const val BATCH_SIZE = 30
    }

    /**
     * Instantiates a new BrowseRecordingsBaseFragment.
     */
    init {
        // Every recording action only marks the page stale; the actual reload waits for onResume.
        recordingActionSubscription =
            RecordingManager.recordingActionObservable.subscribe(object : Action1<ContentData> {
                override fun call(data: ContentData?) {
                    isDataRefreshNeeded = true
                }
            })
        maxResults = BATCH_SIZE
    }
}
