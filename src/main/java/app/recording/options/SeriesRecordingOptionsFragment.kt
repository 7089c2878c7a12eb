package app.recording.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.menu.UIActionFragment
import app.menu.UIFragmentInterface
import com.windstream.tv.platform.R
import app.playback.PlaybackScreen
import app.recording.channels.ChannelSelectionView
import app.recording.loader.SeriesRecordingModel
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptionsPresenter

/**
 * A fragment that allows the user to set the options for a series recording.
 */
class SeriesRecordingOptionsFragment : UIActionFragment() {
    private lateinit var seriesRecordingModel: SeriesRecordingModel

    /**
     * The model the view will use to display series options
     */
    private lateinit var optionsModel: SeriesRecordingOptions

    /**
     * The presenter bound to the view that displays series recording options to the user
     */
    private lateinit var actionPresenter: SeriesRecordingOptionsPresenter

    /** The view used by this fragment to display options to the user
     */
    private var optionsView: ChannelSelectionView? = null

    /**
     * Must be called before onCreate, which reads the lateinit seriesRecordingModel. Until then,
     * that read throws UninitializedPropertyAccessException.
     */
    fun init(uiFragmentInterface: UIFragmentInterface,
             uiActionHandler: PlaybackScreen,
             seriesRecordingModel: SeriesRecordingModel,
             seriesRecordingActionPresenter: SeriesRecordingOptionsPresenter,
             dismissListener: UIActionFragment.DismissListener
    ) {
        setUiFragmentInterface(uiFragmentInterface)
        setUiActionHandler(uiActionHandler)
        this.actionPresenter = seriesRecordingActionPresenter
        this.seriesRecordingModel = seriesRecordingModel
        this.optionsModel = this.seriesRecordingModel.optionsModel
        setDismissListener(dismissListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the options model again so the view binds to the model's current options when the
        // fragment is created.
        optionsModel = seriesRecordingModel.optionsModel

    }

    override val screenName: String get() = "Channel list Series Recording"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    = inflater.inflate(R.layout.channel_list_overlay_layout, container, false)

    /**
     * Create the options view and bind it to the model and presenter
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflated layout root is used as the container for the channel selection view.
        optionsView = ChannelSelectionView(view as ViewGroup)
        optionsView?.bind(optionsModel, actionPresenter)
    }

    override fun onDestroyView() {
        // Dropping the reference keeps the view from outliving its hierarchy. The fragment may
        // live on after the view is destroyed.
        optionsView = null
        super.onDestroyView()
    }
}
