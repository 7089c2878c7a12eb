/*
 * Connects a series recording model to its options view and keeps the view's text in step with the
 * model. bind stores the view, model and presenter and sets up the click listeners, so it must run
 * before updateUi. updateUi sets the title and the episode, channel and extra-time labels, each
 * with a longer accessibility string. The episode button changes the model in place and redraws.
 * The other buttons hand control to the presenter.
 */
package app.recording.channels

import app.R
import app.recording.loader.SeriesRecordingModel
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptionsPresenter

class SeriesRecordingOptionBinder {

    private val dictionary = AppManager.getDependencyProvider().provideClientDictionary()
    private val isTvDevice = AppManager.isTVDevice()
    /**
     * These lateinit fields are set only in bind. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: SeriesRecordingOptionsView
    private lateinit var model: SeriesRecordingModel
    private lateinit var actionPresenter: SeriesRecordingOptionsPresenter

    fun bind(view: SeriesRecordingOptionsView, model: SeriesRecordingModel, presenter: SeriesRecordingOptionsPresenter) {
        this.view = view
        this.model = model
        actionPresenter = presenter
        setupClickListeners()
    }

    fun updateUi() {
        view.setTitle(model.seriesName + " " + dictionary.getString(R.string.record_options_text))
        updateEpisodePolicyText()
        updateChannelText()
        updateExtraTimeText()
    }

    private fun updateEpisodePolicyText() {
        val allowReruns = model.optionsModel.allowReruns
        val episodesPolicy = dictionary.getString(
                if (allowReruns) R.string.new_and_rerun else R.string.new_only)

        // The accessibility string puts the episodes label before the policy, so a screen reader
        // says which option the value belongs to.
        val accessibilityText = dictionary.getString(R.string.recording_option_episodes) + " " + episodesPolicy

        view.setEpisodePolicyText(episodesPolicy, accessibilityText)
    }

    private fun updateChannelText() {
        val selectedChannelNames = selectedChannelNames
        val accessibilityText = dictionary.getString(R.string.channel_text) + " " + selectedChannelNames
        view.setChannelSelectionPolicy(selectedChannelNames, accessibilityText)
    }

    private fun updateExtraTimeText() {
        val extraTime = getPostRollDurationText(model.optionsModel.postRollDuration)
        val extraTimeAccessibility = dictionary.getString(R.string.stop_text) + " " + extraTime
        view.setExtraTimePolicy(extraTime, extraTimeAccessibility)
    }

    // The duration is given in seconds and shown in whole minutes
    private fun getPostRollDurationText(postRollDuration: Int): String {
        // Zero means no extra recording time, so it shows the on-time text and not "0".
        return if (postRollDuration == 0) {
            dictionary.getString(R.string.on_time_text)
        } else {
            // Integer division drops partial minutes: 300 seconds shows 5, and 90 seconds shows 1.
            dictionary.getString(R.string.recording_option_prd_time, (postRollDuration / 60).toString())
        }
    }

    private val selectedChannelNames: String
        get() {
            val channelSelectionCopy = model.optionsModel.channelSelectionCopy
            return when {
                // The "all" label appears only when every channel is selected and there is more
                // than one to choose from. With a single available channel, its name is shown
                // instead.
                channelSelectionCopy.allSelected() && channelSelectionCopy.availableChannels.size > 1 -> dictionary.getString(R.string.recording_label_all)
                // Selected names are joined with commas, for example "A, B".
                channelSelectionCopy.hasSelectedAvailableChannels() -> selectedChannelNamesList.joinToString(", ")
                else -> dictionary.getString(R.string.not_available)
            }
        }

    private val selectedChannelNamesList: List<String>
        get() {
            val selectedChannelNames = mutableListOf<String>()
            for (selectedChannel in model.optionsModel.selectedChannels) {
                selectedChannelNames.add(selectedChannel.name)
            }
            return selectedChannelNames
        }

    private fun setupClickListeners() {
        // The listener lambdas capture this local presenter, the one passed to this bind call.
        val presenter = actionPresenter
        view.okButton.setOnClickListener {
            presenter.confirmSeriesRecordingOptions()
        }
        // Not every view has a cancel button, so its listener is set only when one exists.
        view.cancelButton?.setOnClickListener {
            presenter.cancelFlowWithoutAction()
        }
        view.episodePolicyButton.setOnClickListener {
            // Toggling changes the shared model. Calling updateUi afterwards reads it again so the
            // label shows the new policy.
            model.optionsModel.toggleNewOnly()
            updateUi()
        }
        view.channelSelectionButton.setOnClickListener {
            presenter.goToChannelSelection()
        }
        view.extraTimeButton.setOnClickListener {
            presenter.goToPostRollDurationSelection()
        }
        // On TV, moving down from the extra time button goes to the OK button
        if (isTvDevice) {
            view.extraTimeButton.nextFocusDownId = view.okButton.id
        }
    }
}
