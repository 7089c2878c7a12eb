/*
 * Produces the upcoming episodes of a series recording as ContentData, choosing either a
 * scheduled-episode API path or a legacy search path through RecordingUtils. Both paths emit
 * nothing when no series recording is set for the id. The API path drops past episodes and ones
 * already recorded in a playable status, then fetches program details in batches. The legacy path
 * asks the guide search for future programs of the series, limited to the recording's channels
 * when a valid channel list exists.
 */
package app.recording.loader

import app.datasource.ContentDataMapper
import app.util.StringUtils
import app.util.TimeUtils
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.ondemand.SearchRequest
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.rest.GuideAPI
import com.symerex.client.rest.MobiRestConnector
import rx.Observable
import rx.schedulers.Schedulers

class ScheduledEpisodesModel(private val guideApi: GuideAPI) {

    private fun fetchUpcomingEpisodesBySeriesRecordingAPI(seriesId: String): Observable<ContentData> {
        if (!RecordingUtils.isSeriesRecordingSet(seriesId)) {
            return Observable.empty()
        }

        val seriesRecordingList = RecordingUtils.getListOfEpisodeRecordingForSeries(seriesId)
        // Playable episodes with a non-empty shared_ref_id make up the already-recorded set, and
        // upcoming episodes are matched against it by shared_ref_id, not by program_id.
        val existingEpisodesProgramIds = seriesRecordingList.filter {
            RecordingManager.PLAYABLE_RECORDING_STATUS.contains(it.recording_status)
        }.map { it.shared_ref_id }.filter { it.isNotEmpty() }.toSet()

        return RecordingManager.fetchScheduledEpisodesOfSeriesRecording(seriesId, !RecordingUtils.isRepeatedRecordingSet(seriesId))
            .map { upcomingSeriesEpisodeToRecord ->
                return@map upcomingSeriesEpisodeToRecord
                    .filter { it.program_start_time > TimeUtils.currentTimeMillis }
                    .filter { episode -> !existingEpisodesProgramIds.contains(episode.shared_ref_id) }
                    .map { it.program_id }
            }
            .flatMapObservable { programIds ->
                if (programIds.isNotEmpty()) {
                    // For example, 250 ids become batches of 100, 100 and 50, and each batch is
                    // sent as one CSV request. concatMapEager may run the requests together but
                    // still emits the results in batch order.
                    Observable.from(programIds.chunked(100))
                        .concatMapEager { episodeIds ->
                            guideApi.getProgramByIds(StringUtils.listToCSV(episodeIds))
                        }
                        .flatMap { Observable.from(it.programs) }
                        .map { ContentDataMapper.fromProgram(it) }
                } else {
                    Observable.empty()
                }
            }
    }

    fun fetchUpcomingEpisodesFromSeriesRecording(seriesId: String): Observable<ContentData> {
        return if (RecordingUtils.isScheduledEpisodeApiEnabled()) {
            fetchUpcomingEpisodesBySeriesRecordingAPI(seriesId)
        } else {
            // The channel CSV can be empty or invalid, and the search then runs without a channel
            // filter.
            val channelId = RecordingUtils.getChannelIdListCSV(seriesId)
            legacyFetchUpcomingEpisodesForSeriesRecording(seriesId, channelId)
        }
    }

    private fun legacyFetchUpcomingEpisodesForSeriesRecording(
        seriesId: String,
        channelId: String,
        count: Int = 100
    ): Observable<ContentData> {
        if (!RecordingUtils.isSeriesRecordingSet(seriesId)) {
            return Observable.empty()
        }

        val searchRequest = SearchRequest().apply {
            ofRefType("program")
            sortBy("start_time", "asc")
            maxResults = count
            addQuery("series_id", seriesId)
            // The query uses the current time rounded down to FIVE_MINUTES_INTERVAL, and the
            // results are filtered again below against a freshly rounded value.
            addQuery(
                "start_time",
                TimeUtils.roundDownCurrentTimeToNearestXMinutes(RecordingUtils.FIVE_MINUTES_INTERVAL).toString()
            )
            addQuery("timeslice", RecordingUtils.SCHEDULED_RECORDINGS_TIMESLICE.toString())
            // Only a channel list that StringUtils accepts as valid narrows the search, and
            // otherwise all channels are covered.
            if (StringUtils.isValid(channelId)) {
                addQuery("channel_id", channelId)
            }
        }

        // The request is subscribed on the IO scheduler, so the network call stays off the
        // caller's thread.
        return guideApi.searchDetails(MobiRestConnector.CACHE_TIME_DEFAULT, searchRequest.queryParamsMap)
            .subscribeOn(Schedulers.io())
            .flatMap { Observable.from(it.hits) }
            .filter {
                // A hit with no result or no program is dropped here instead of failing in the
                // mapping step, and only programs that start strictly after the rounded time pass.
                it.result?.program?.let { program ->
                    program.start_time > TimeUtils.roundDownCurrentTimeToNearestXMinutes(RecordingUtils.FIVE_MINUTES_INTERVAL)
                } ?: false
            }
            .map { ContentDataMapper.fromProgram(it.result.program) }
            .asObservable()
    }
}
