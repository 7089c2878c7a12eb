/*
 * Runs the series recording options flow in a full-screen dialog. init supplies the model, status
 * listener and action presenter. onViewCreated then binds the options presenter, loads the model's
 * data off the main thread and, on success, shows the main options screen. The inner navigator
 * swaps child screens in one container and passes the loaded options model to the post-roll and
 * channel screens. The custom dialog tells the presenter when the flow is dismissed and turns back
 * presses into either closing the flow or returning to the main screen.
 */
package app.cache.tabs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import app.logging.AppLogger
import app.recording.channels.SeriesRecordingOptionsViewNavigator
import app.recording.loader.PostRollModel
import app.recording.loader.RecordingActionPresenter
import app.recording.loader.RecordingStatusListener
import app.recording.loader.SeriesRecordingModel
import app.recording.seriesoptions.ui.ChannelSelectionFragment
import app.recording.seriesoptions.ui.PostRollDurationFragment
import app.recording.seriesoptions.ui.SeriesRecordingOptionsFragment

import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptionsPresenter
import com.windstream.tv.platform.R

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SeriesRecordingOptionsFlowFragment : DialogFragment() {

    private val optionsPresenter = SeriesRecordingOptionsPresenter()
    private lateinit var seriesRecordingModel: SeriesRecordingModel
    private lateinit var actionPresenter: RecordingActionPresenter
    private var recordActionCallback: RecordingStatusListener? = null
    /**
     * FlowNavigator is an inner class, so it reaches this fragment's child fragment manager, its
     * options model and its presenter directly.
     */
    private var navigator: SeriesRecordingOptionsViewNavigator = FlowNavigator()
    /**
     * Assigned only in the successful load callback, so a navigator step that reads it before
     * loading finishes throws UninitializedPropertyAccessException.
     */
    private lateinit var optionsModel: SeriesRecordingOptions
    private var loadSubscription: Subscription? = null

    /**
     * Must be called before the fragment's view is created; otherwise onViewCreated finds no model
     * and dismisses at once.
     */
    fun init(
        model: SeriesRecordingModel,
        recordActionCallback: RecordingStatusListener?,
        actionPresenter: RecordingActionPresenter
    ) {
        this.seriesRecordingModel = model
        this.recordActionCallback = recordActionCallback
        this.actionPresenter = actionPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A flow recreated by the system had no init call, so it has no model: its saved screens
        // are not restored, and it closes in onViewCreated.
        super.onCreate(if (::seriesRecordingModel.isInitialized) savedInstanceState else null)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val hostActivity = activity
        if (hostActivity == null) {
            throw IllegalStateException("No activity available!")
        } else {
            // Using the custom dialog subclass routes every dismiss and back press through the
            // overrides defined below.
            return SeriesRecordingOptionsFlowDialog(hostActivity, theme)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!::seriesRecordingModel.isInitialized) {
            dismiss()
            return
        }
        // The presenter is bound before any screen exists, since each child screen is handed this
        // same presenter.
        optionsPresenter.bind(actionPresenter, seriesRecordingModel, navigator, recordActionCallback)

        // Data loads on the IO scheduler but is observed on the main thread, because the callbacks
        // replace fragments. The subscription is kept so onDestroyView can cancel it.
        loadSubscription = seriesRecordingModel
            .loadData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                optionsModel = seriesRecordingModel.optionsModel
                navigator.goToSeriesRecordingOptions()
            }) { exception ->
                AppLogger.getLog().e(
                    "SeriesRecordingOptions",
                    "Failed to Load Series Recording Options Model: $exception"
                )
                // The flow closes only when the error display invokes its completion callback.
                actionPresenter.showError(exception, null) {
                    dismiss()
                }
            }
    }

    override fun onDestroyView() {
        // Cancelling here stops a late result from committing a fragment transaction after the
        // view is gone.
        loadSubscription?.unsubscribe()
        loadSubscription = null
        super.onDestroyView()
    }

    inner class FlowNavigator : SeriesRecordingOptionsViewNavigator {

        override fun goToPostRollDurationSelection() {
            val fragment = PostRollDurationFragment()
            // Both durations come from the loaded options model; PostRollModel pairs the current
            // value with the default.
            val defaultPostRoll = optionsModel.defaultPostRollDuration
            val currentPostRoll = optionsModel.postRollDuration
            fragment.init(PostRollModel(currentPostRoll, defaultPostRoll), this, optionsModel)
            replaceFragment(fragment)
        }

        override fun goToChannelSelection() {
            val fragment = ChannelSelectionFragment()
            fragment.init(optionsModel, this, optionsPresenter)
            replaceFragment(fragment)
        }

        override fun dismissFlow() {
            dismiss()
        }

        override fun goToSeriesRecordingOptions() {
            val fragment = SeriesRecordingOptionsFragment()
            fragment.init(seriesRecordingModel, optionsPresenter)
            replaceFragment(fragment)
        }

        /**
         * Replace keeps exactly one screen in the container, and nothing goes on a back stack, so
         * the dialog's onBackPressed decides navigation.
         */
        private fun replaceFragment(fragment: Fragment) {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        }

    }

    private inner class SeriesRecordingOptionsFlowDialog(context: Context, theme: Int) : Dialog(context, theme) {
        override fun dismiss() {
            super.dismiss()
            // The presenter is told after the dialog closes, also when the close comes from
            // cancel().
            optionsPresenter.onFlowDismissing()
        }

        override fun onBackPressed() {
            // On the main options screen or with an empty container, back closes the flow. On any
            // other screen it rebuilds the main options screen in its place.
            val current = childFragmentManager.findFragmentById(R.id.fragment_container)
            when {
                current is SeriesRecordingOptionsFragment -> cancel()
                current != null -> navigator.goToSeriesRecordingOptions()
                else -> cancel()
            }
        }
    }

}
