/*
 * Recorded-movies tab of manage recordings. It queries the recently recorded source limited to
 * individual movies and sets detailType to 1, so the base class shows the recorded empty-state
 * text and marks pushed details as recorded.
 */
package app.recordings.manage

import app.dictionary.ClientDictionary
import app.datasource.DataSourceFactory
import app.datasource2.DataSourceQuery
import com.windstream.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.datasources.RecordingRequestType

/**
 * The type Manage recordings recorded movies fragment.
 */
class ManageRecordingsRecordedMoviesFragment
/**
 * Instantiates a new Manage recordings recorded movies fragment.
 */
    : BrowseRecordingsBaseFragment() {
    init {
        // Runs after the base class's init, so this value is the one the base methods read.
        detailType = 1
    }

    override fun createDataRequest(): DataSourceQuery {
        val dataSource = DataSourceFactory.createSource(ContentDataSource.Type.RECENTLY_RECORDED)
        // The request type narrows the shared recently recorded source to single movies.
        return DataSourceQuery(dataSource, RecordingRequestType.INDIVIDUAL_MOVIES)
    }

    override fun getBrowseTitle(): String = ClientDictionary.getInstance()
        .getString(R.string.manage_recordings_recorded_movies_title)
}
