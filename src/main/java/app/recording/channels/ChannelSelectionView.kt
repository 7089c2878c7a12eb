/*
 * Binds a channel-picker screen to a series-recording model and its presenter. bind() stores the
 * model, the model's channel selection and the presenter, then builds the list adapter, wires the
 * OK and Cancel buttons, and sets the OK state. The lateinit fields are set only by bind(), so the
 * helpers must not run before it. Each change the list adapter reports re-runs updateButtons(),
 * and OK passes the edited selection and the model to the presenter.
 */
package app.recording.channels

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppResources
import app.recording.loader.ChannelSelectionListener
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptionsPresenter
import com.symerex.client.connect.core.ui.AnimatedButton
import androidx.annotation.UiThread
import androidx.recyclerview.widget.DividerItemDecoration

class ChannelSelectionView(view: ViewGroup) {
    private val viewHolder = ViewHolder(view)
    private val context: Context = view.context

    private lateinit var channelSelection: ChannelSelection
    private lateinit var recordingOptions: SeriesRecordingOptions
    private lateinit var presenter: SeriesRecordingOptionsPresenter

    private fun setupButtons() {
        viewHolder.okButton.setOnClickListener(View.OnClickListener {
            presenter.updateChannelSelection(channelSelection, recordingOptions)
        })
        viewHolder.cancelButton.setOnClickListener(View.OnClickListener {
            presenter.cancelChannelSelection()
        })
    }

    private fun setupChannelList() {
        val linearLayoutManager = LinearLayoutManager(context)
        viewHolder.recyclerView.layoutManager = LinearLayoutManager(context)
        viewHolder.recyclerView.setHasFixedSize(true)
        viewHolder.recyclerView.addItemDecoration(DividerItemDecoration(context, linearLayoutManager.orientation))
        val clientDictionary = AppManager.getDependencyProvider().provideClientDictionary()
        // The adapter gets the same selection object that the OK button later submits, so edits
        // made in the list are what the presenter receives.
        viewHolder.recyclerView.adapter = ChannelListAdapter(channelSelection, clientDictionary, object : ChannelSelectionListener {
            override fun onChannelSelectionChange() {
                updateButtons()
            }
        })
    }

    private fun updateButtons() {
        // OK is enabled when at least one id is selected or the model reports an active series
        // recording; with neither, it is disabled and cannot take focus.
        val enabled = channelSelection.hasSelectedAvailableChannels() || recordingOptions.hasActiveSeriesRecording()
        viewHolder.okButton.isEnabled = enabled
        viewHolder.okButton.isFocusable = enabled
    }

    @UiThread
    fun bind(model: SeriesRecordingOptions, presenter: SeriesRecordingOptionsPresenter) {
        this.recordingOptions = model
        this.channelSelection = model.channelSelectionCopy
        this.presenter = presenter
        // setupChannelList and setupButtons read channelSelection and presenter, so both must be
        // assigned first.
        setupChannelList()
        setupButtons()
        updateButtons()
    }

    class ViewHolder(view: ViewGroup) {
        val recyclerView: RecyclerView = view.findViewById<View>(AppResources.Ids.chan_list_view) as RecyclerView
        val okButton: AnimatedButton = view.findViewById<View>(AppResources.Ids.button_ok) as AnimatedButton
        val cancelButton: AnimatedButton = view.findViewById<View>(AppResources.Ids.button_cancel) as AnimatedButton
    }
}
