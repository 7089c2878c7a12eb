package app.recording.channels

import android.view.View

/**
 * The series recording options screen as SeriesRecordingOptionBinder fills it: a title, the
 * episode, channel and extra time settings with their texts, and OK / cancel.
 */
interface SeriesRecordingOptionsView {
    val okButton: View
    val cancelButton: View?
    val channelSelectionButton: View
    val episodePolicyButton: View
    val extraTimeButton: View

    fun disableOkButton()
    fun enableOkButton()
    fun setChannelSelectionPolicy(policy: String, contentDescription: String)
    fun setEpisodePolicyText(episodePolicy: String, contentDescription: String)
    fun setExtraTimePolicy(policy: String, contentDescription: String)
    fun setTitle(title: String)
}
