/*
 * Shows the main series recording options screen. init supplies the model and presenter.
 * onViewCreated wraps the inflated layout in SeriesRecordingOptionsViews, binds the binder to it,
 * then refreshes the UI. The nested view class looks up every widget once and exposes them through
 * the SeriesRecordingOptionsView interface, so the binder drives the screen without knowing the
 * layout ids.
 */
package app.recording.seriesoptions.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.recording.channels.SeriesRecordingOptionBinder
import app.recording.channels.SeriesRecordingOptionsView
import app.recording.loader.SeriesRecordingModel

import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptionsPresenter
import com.windstream.tv.platform.R

class SeriesRecordingOptionsFragment : Fragment() {

    private val binder = SeriesRecordingOptionBinder()
    private lateinit var seriesRecordingModel: SeriesRecordingModel
    private lateinit var seriesRecordingOptionsPresenter: SeriesRecordingOptionsPresenter

    /**
     * Must run before the view is created, since both lateinit fields are read in onViewCreated.
     */
    fun init(model: SeriesRecordingModel, presenter: SeriesRecordingOptionsPresenter) {
        this.seriesRecordingModel = model
        this.seriesRecordingOptionsPresenter = presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.series_recording_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast requires the inflated root to be a ViewGroup. bind has to come before updateUi
        // so the binder has views and a model to render.
        binder.bind(SeriesRecordingOptionsViews(view as ViewGroup), seriesRecordingModel, seriesRecordingOptionsPresenter)
        binder.updateUi()
    }

    /**
     * Finds all views in its constructor, so it must be built from an already inflated layout.
     */
    class SeriesRecordingOptionsViews(root: ViewGroup) : SeriesRecordingOptionsView {

        /**
         * Each lookup uses !!, so a layout missing any of these ids fails with a
         * NullPointerException while this object is being built.
         */
        val title: TextView = root.findViewById(R.id.series_recording_options_title)!!

        val episodeSetting: View = root.findViewById(R.id.episode_setting)!!
        val episodeSettingDescription: TextView = root.findViewById(R.id.episode_setting_description)!!
        val channelSetting: View = root.findViewById(R.id.channel_setting)!!
        val channelSettingDescription: TextView = root.findViewById(R.id.channel_setting_description)!!
        val extraTimeSetting: View = root.findViewById(R.id.extra_time_setting)!!
        val extraTimeSettingDescription: TextView = root.findViewById(R.id.extra_time_setting_description)!!

        val okBtn: View = root.findViewById(R.id.ok_btn)!!
        val cancelBtn: View = root.findViewById(R.id.cancel_btn)!!

        override val okButton: View
            get() = okBtn

        /**
         * The interface allows null, but this implementation always returns the non-null button
         * found above.
         */
        override val cancelButton: View?
            get() = cancelBtn

        override val channelSelectionButton: View
            get() = channelSetting

        override val episodePolicyButton: View
            get() = episodeSetting

        override val extraTimeButton: View
            get() = extraTimeSetting

        /**
         * The binder enables and disables the ok button; only its isEnabled flag changes, and it
         * stays visible.
         */
        override fun disableOkButton() {
            okBtn.isEnabled = false
        }

        override fun enableOkButton() {
            okBtn.isEnabled = true
        }

        override fun setChannelSelectionPolicy(policy: String, contentDescription: String) {
            channelSettingDescription.text = policy
        }

        override fun setEpisodePolicyText(episodePolicy: String, contentDescription: String) {
            episodeSettingDescription.text = episodePolicy
        }

        override fun setExtraTimePolicy(policy: String, contentDescription: String) {
            extraTimeSettingDescription.text = policy
        }

        override fun setTitle(title: String) {
            this.title.text = title
        }
    }

}
