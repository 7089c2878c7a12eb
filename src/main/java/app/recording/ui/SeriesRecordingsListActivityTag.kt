/*
 * Holds SeriesRecordingsListActivity's simple class name as a string tag.
 */
package app.recording.ui

import com.symerex.client.connect.mobile.recordings.SeriesRecordingsListActivity

object SeriesRecordingsListActivityTag {
    val TAG: String = SeriesRecordingsListActivity::class.java.simpleName
}
