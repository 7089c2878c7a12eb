/*
 * Supplies the tag that SeriesRecordingsListPresenter passes to AppLogger when loading fails.
 */
package app.recording.ui

object SeriesRecordingsListPresenterTag {
    val TAG: String = SeriesRecordingsListPresenter::class.java.simpleName
}
