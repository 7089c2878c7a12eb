package app.recording.ui

import com.symerex.client.connect.core.datasources.ContentData

/** The screen listing the recorded or scheduled episodes of a series, as SeriesRecordingsListPresenter drives it. */
interface RecordingEpisodePageView {
    fun showSpinner()
    fun handleError(throwable: Throwable?)
    fun showSeriesEpisodeCountAndHoursText(recordedEpisodeCountAndHoursText: String?)
    fun showEpisodes(episodes: List<ContentData>?)
    fun updateOptionMenu(isSeriesRecording: Boolean)
}
