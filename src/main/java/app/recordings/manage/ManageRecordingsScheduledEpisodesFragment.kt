/*
 * Scheduled-episodes tab of manage recordings. It queries the scheduled recordings source for
 * individual episodes and sets detailType to 2, so the base class shows the scheduled empty-state
 * text and marks pushed details as scheduled.
 */
package app.recordings.manage

import app.dictionary.ClientDictionary
import app.datasource.DataSourceFactory
import app.datasource2.DataSourceQuery
import com.windstream.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.datasources.RecordingRequestType

/**
 * The type Manage recordings scheduled episodes fragment.
 */
class ManageRecordingsScheduledEpisodesFragment
/**
 * Instantiates a new Manage recordings scheduled episodes fragment.
 */
    : BrowseRecordingsBaseFragment() {
    init {
        // Runs after the base class's init, replacing its default of 1.
        detailType = 2
    }

    override fun createDataRequest(): DataSourceQuery {
        val dataSource = DataSourceFactory.createSource(ContentDataSource.Type.SCHEDULED_RECORDINGS)
        // Episodes are requested one by one rather than grouped into series.
        return DataSourceQuery(dataSource, RecordingRequestType.INDIVIDUAL_EPISODE)
    }

    override fun getBrowseTitle(): String = ClientDictionary.getInstance()
        .getString(R.string.manage_recordings_scheduled_episodes_title)
}
