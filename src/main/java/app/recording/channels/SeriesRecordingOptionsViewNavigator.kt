package app.recording.channels

/** Moves between the screens of the series recording options flow. */
interface SeriesRecordingOptionsViewNavigator {
    fun goToSeriesRecordingOptions()
    fun goToChannelSelection()
    fun goToPostRollDurationSelection()
    fun dismissFlow()
}
