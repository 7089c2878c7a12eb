package app.recording.loader

/** Told each time the user selects or unselects a channel for a series recording. */
interface ChannelSelectionListener {
    fun onChannelSelectionChange()
}
