/*
 * Hosts the series recording options flow. onViewCreated binds a SeriesRecordingOptionsPresenter
 * to the model, the status listener, an action presenter and this fragment as its navigator. Each
 * goTo method builds the next screen and swaps it into the single child container. init has to run
 * before onViewCreated, because the model is read there. onDestroy tells the presenter when the
 * flow ends.
 */
package app.recording.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.menu.BaseUiFragment
import app.recording.channels.SeriesRecordingOptionsViewNavigator
import app.recording.loader.PostRollModel
import app.recording.loader.RecordingStatusListener
import app.recording.loader.SeriesRecordingModel
import app.recording.seriesoptions.ui.ChannelSelectionFragment
import app.recording.seriesoptions.ui.PostRollDurationFragment
import app.recording.seriesoptions.ui.SeriesRecordingOptionsFragment
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptionsPresenter
import com.windstream.tv.platform.R

/**
 * The series recording options flow as a TV screen: the options, the channel selection and the
 * extra time selection take turns in one container, driven by [SeriesRecordingOptionsPresenter].
 * Call [init] before the fragment is shown.
 */
class RecordingOptionsFragment : BaseUiFragment(), SeriesRecordingOptionsViewNavigator {

    /**
     * Set only by init. Reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var seriesRecordingModel: SeriesRecordingModel
    private var statusListener: RecordingStatusListener? = null
    /**
     * Created with the fragment and bound in onViewCreated, so it lives exactly as long as this
     * fragment.
     */
    private val optionsPresenter = SeriesRecordingOptionsPresenter()

    fun init(model: SeriesRecordingModel, listener: RecordingStatusListener?) {
        seriesRecordingModel = model
        statusListener = listener
    }

    override val screenName: String get() = "Series Recording Options"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.recording_options_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionPresenter = RecordingActionPresenter(requireContext(), uiFragmentInterface, uiActionListener)
        optionsPresenter.bind(actionPresenter, seriesRecordingModel, this, statusListener)
        // Only on first creation. After a restore, the child fragment manager brings back its own
        // child fragment, and showing the options screen here would replace it.
        if (savedInstanceState == null) {
            goToSeriesRecordingOptions()
        }
    }

    override fun goToSeriesRecordingOptions() {
        val fragment = SeriesRecordingOptionsFragment()
        fragment.init(seriesRecordingModel, optionsPresenter)
        show(fragment)
    }

    override fun goToChannelSelection() {
        val fragment = ChannelSelectionFragment()
        fragment.init(seriesRecordingModel.optionsModel, this, optionsPresenter)
        show(fragment)
    }

    override fun goToPostRollDurationSelection() {
        val options = seriesRecordingModel.optionsModel
        val fragment = PostRollDurationFragment()
        // The extra-time screen starts from the options model's current post-roll duration and its
        // default value.
        fragment.init(PostRollModel(options.postRollDuration, options.defaultPostRollDuration), this, options)
        show(fragment)
    }

    override fun dismissFlow() {
        // Pops this whole fragment, which removes whichever child screen is showing with it.
        uiFragmentInterface.popUIFragment()
    }

    override fun onDestroy() {
        // Runs whenever the fragment is destroyed, however the flow ended, not only through
        // dismissFlow.
        optionsPresenter.onFlowDismissing()
        super.onDestroy()
    }

    private fun show(fragment: androidx.fragment.app.Fragment) {
        // replace keeps one screen in the container at a time. Without addToBackStack, Back does
        // not step back to the previous screen.
        childFragmentManager.beginTransaction()
            .replace(R.id.recording_options_container, fragment)
            .commit()
    }
}
