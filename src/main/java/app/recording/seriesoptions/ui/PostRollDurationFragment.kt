/*
 * Lists post-roll durations for a series recording. init must be called before onCreateView, which
 * wraps the inflated layout in a PostRollScreenView and passes it an Actions callback. close
 * returns to the series recording options screen. select copies the chosen post-roll into the
 * shared series options.
 */
package app.recording.seriesoptions.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.recording.channels.SeriesRecordingOptionsViewNavigator
import app.recording.loader.PostRollModel
import app.recording.loader.PostRollScreenView
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions
import com.windstream.tv.platform.R

/**
 * Fragment to hold post roll listing
 */
class PostRollDurationFragment : Fragment() {
    private lateinit var model: PostRollModel
    private lateinit var navigator: SeriesRecordingOptionsViewNavigator
    private var view: PostRollScreenView? = null
    private lateinit var seriesModel: SeriesRecordingOptions

    /**
     * All three fields are lateinit, so onCreateView fails if this has not run first.
     */
    fun init(model: PostRollModel, navigator: SeriesRecordingOptionsViewNavigator, seriesModel: SeriesRecordingOptions) {
        this.model = model
        this.seriesModel = seriesModel
        this.navigator = navigator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val frame = inflater.inflate(R.layout.post_roll_duration_overlay, container, false) as ViewGroup


        // The callbacks read model and seriesModel when invoked, so select copies whatever
        // selectedPostRoll holds at that moment.
        view = PostRollScreenView(frame,object: PostRollScreenView.Actions{
            override fun close() {
               navigator.goToSeriesRecordingOptions()
            }

            override fun select() {
                seriesModel.postRollDuration = model.selectedPostRoll
            }
        })
        // Bound before the frame is returned so the list is filled when the view is attached.
        view?.bind(model)
        return frame
    }

    override fun onDestroyView() {
        view = null
        super.onDestroyView()
    }
}
