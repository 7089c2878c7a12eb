/*
 * Declares the storage contract for program guide data. Batches with the programs stored per
 * batch, channels stored per region, and program lookups by batch, by program ID, by channel IDs
 * and by time. It also registers a Listener, whose only callback is onTableReset.
 */
package app.epg

import com.symerex.client.rest.data.ChannelData
import com.symerex.client.rest.data.ProgramData
import rx.Observable

interface EpgDatabase {

    fun setListener(listener: Listener)
    fun reset()
    fun storeBatches(batches: List<EpgBatch>)
    fun storeProgramsForBatch(programs: List<ProgramData>, epgBatch: EpgBatch)
    fun getBatchesById(batchId: String): EpgBatch?
    fun deleteAllBatches()
    fun getProgramsByBatchId(batchId: String): List<ProgramData>
    /**
     * Takes a start time and a duration rather than an end time. It returns a nested list of
     * Program, a different type from the ProgramData that the other program lookups return.
     */
    fun getProgramsByChannelIdsAndTimeRange(
        channelIds: List<String>,
        startTime: Long,
        duration: Long
    ): List<List<Program>>

    fun getProgramsByChannelIds(channelIds: List<String>, timeInSecs: Long): List<ProgramData>?
    fun getProgramsById(programId: String): ProgramData?

    fun getProgramsByChannelId(
        channelId: String,
        timeInSecs: Long,
        requireCatchupEnabled: Boolean
    ): ProgramData?

    /*
* Fetches the channel list of a region
*/
    fun getChannelsByRegion(region: String): Observable<List<ChannelData>>

    /*
* Fetches a channel by its channel ID
*/
    fun getChannelsById(channelId: String): ChannelData?
    fun storeChannels(channels: List<ChannelData>, region: String)

    interface Listener {
        fun onTableReset()
    }
}
