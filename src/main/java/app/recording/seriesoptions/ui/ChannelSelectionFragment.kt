/*
 * Shows the channel list overlay for series recording options. init must run before the view is
 * created, because onViewCreated wraps the inflated layout in a ChannelSelectionView and binds the
 * model and presenter into it. The wrapper lives only while the fragment's view exists.
 */
package app.recording.seriesoptions.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.recording.channels.ChannelSelectionView
import app.recording.channels.SeriesRecordingOptionsViewNavigator
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptionsPresenter
import com.windstream.tv.platform.R

class ChannelSelectionFragment : Fragment() {

    private lateinit var model:SeriesRecordingOptions
    private lateinit var navigator: SeriesRecordingOptionsViewNavigator
    private lateinit var actionPresenter: SeriesRecordingOptionsPresenter
    /**
     * Stores the lateinit fields; calling it after onViewCreated is too late, since reading an
     * unset model there throws UninitializedPropertyAccessException.
     */
    fun init(model: SeriesRecordingOptions, navigator: SeriesRecordingOptionsViewNavigator, actionPresenter:
    SeriesRecordingOptionsPresenter) {
        this.model = model
        this.navigator = navigator
        this.actionPresenter = actionPresenter
    }

    private var view: ChannelSelectionView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
         // attachToRoot is false because the fragment manager adds the returned view to the
         // container itself.
         return inflater.inflate(R.layout.channel_list_overlay_layout, container, false)
    }

    override fun onDestroyView() {
        // Cleared before super so the wrapper does not hold the old view hierarchy after it is
        // destroyed.
        view = null
        super.onDestroyView()
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // The cast requires the layout root to be a ViewGroup, otherwise it throws
        // ClassCastException.
        view = ChannelSelectionView(rootView as ViewGroup)
        view?.bind(model, actionPresenter)
    }
}
