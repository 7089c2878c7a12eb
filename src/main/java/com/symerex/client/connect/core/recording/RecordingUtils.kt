package com.symerex.client.connect.core.recording

import app.core.ProviderFacade
import app.client.shared.feature.core.R
import app.datasource.ContentDataMapper
import app.datasource.ContentIds
import app.datasource.DataSourceFactory
import app.epg.EpgPrograms
import app.content.catalog.AppUtils
import app.dictionary.ClientDictionary
import app.logging.AppLogger
import app.display.PrefOverrides
import app.media.PlaybackUtils
import app.pricing.PurchaseChecks
import app.client.shared.feature.core.sort.RecordingStartComparator
import app.util.StringUtils
import app.util.TimeUtils
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.ondemand.SearchRequest
import com.symerex.client.connect.core.util.ImmutableMap
import com.symerex.client.rest.MobiRestConnector
import com.symerex.client.rest.MobiRestUtility
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingUsageSummary
import com.symerex.client.rest.data.SeriesRecording
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.LinkedList
import kotlin.Pair
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers

/**
 * Utility class which provides helper methods related to recording functions
 */
object RecordingUtils {

    /**
     * The start and end are in the same seconds-based time as Recording fields, and are compared
     * against TimeUtils.getCurrentTimeSeconds elsewhere.
     */
    class RecordingBounds internal constructor(val startTimeAbsTimestamp: Long, val endTimeAbsTimestamp: Long)

    private val TAG = RecordingUtils::class.java.simpleName
    private val programDataOrderByDateComparator = Comparator<ProgramData> { first, second -> first.start_time.compareTo(second.start_time) }
    private val recordingDataOrderByDateComparator = Comparator<Recording> { first, second -> first.start_time.compareTo(second.start_time) }
    private val recordingDataOrderByExpireDateComparator = Comparator<Recording> { first, second -> first.expiry_time.compareTo(second.expiry_time) }

    /**
     * These are 300 seconds, compared with end_time minus the current time in seconds.
     */
    const val RECORDING_EXPIRES_END_TIME = 300 // 5 MINUTES
    /**
     * 14 * 24 * 60 * 60 = 1,209,600 seconds, sent as the search timeslice.
     */
    const val SCHEDULED_RECORDINGS_TIMESLICE = 14 * 24 * 60 * 60//14 Days
    /**
     * These are minutes, the step used to round the search start time.
     */
    const val FIVE_MINUTES_INTERVAL = 5

    /**
     * @return get Single recording usage summary with initial value of zero
     */
    fun createZeroRecordingUsageSummary(): RecordingUsageSummary {
        val zeroUsage = RecordingUsageSummary()
        zeroUsage.time_used = 0L
        zeroUsage.time_available = 0L
        zeroUsage.time_alloted = 0L
        return zeroUsage
    }

    /**
     * Fetch all the upcoming episodes for series recording
     */
    fun fetchUpcomingEpisodesForSeriesRecording(seriesId: String, channelId: String, count: Int = 100): Observable<ContentData> {
        // Without a series recording for the series no request is made, whatever channel is given.
        if (!RecordingUtils.isSeriesRecordingSet(seriesId)) {
            return Observable.empty()
        }
        val searchRequest = SearchRequest().apply {
            ofRefType("program")
            sortBy("start_time", "asc")
            maxResults = count
            addQuery("series_id", seriesId)
            // The start time is rounded down to a five-minute step, so calls within the same
            // window send identical queries. For example, a current time of 10:07 is sent as
            // 10:05.
            addQuery("start_time", TimeUtils.roundDownCurrentTimeToNearestXMinutes(FIVE_MINUTES_INTERVAL).toString())
            addQuery("timeslice", SCHEDULED_RECORDINGS_TIMESLICE.toString())
            withRegions(AppUtils.getUserRegions())

            // Without a valid channel id the search is not limited to one channel.
            if (StringUtils.isValid(channelId)) {
                addQuery("channel_id", channelId)
            }
        }
        return AppManager.getModels().guideAPI
                .searchDetails(MobiRestConnector.CACHE_TIME_DEFAULT, searchRequest.queryParamsMap)
                .subscribeOn(Schedulers.io())
                .flatMap { response -> Observable.from(response.hits.map { it.result?.program }) }
                .filter { program -> program != null }
                .map { program -> ContentDataMapper.fromProgram(program) }
                .asObservable()
    }

    /**
     * Fetch the individual recording.
     * Can query the server to get the recording
     */
    fun fetchValidIndividualRecording(contentData: ContentData): Single<Recording?> {
        // Types other than PROGRAM and INDIVIDUAL_RECORDING yield an empty id, which ends in a
        // null result.
        val programId = when {
            contentData.type === ContentData.Type.PROGRAM -> {
                val programData = contentData.programData
                programData.id
            }
            contentData.type === ContentData.Type.INDIVIDUAL_RECORDING -> {
                val existingRecording = contentData.recordingData
                existingRecording.program_id
            }
            else -> ""
        }
        val recording = getFirstIndividualRecording(programId)
        // Both a locally stored recording and a non-empty program id are required. When the stored
        // recording is missing, null is returned without asking the server.
        if (null != recording && !StringUtils.isEmpty(programId)) {
            //Recording found locally. Attempt to enrich with server data
            if (isValidIndividualRecording(recording)) {
                // A valid local recording is returned as is, with no network call.
                return Single.just<Recording?>(recording)
            }
            // A local recording that is incomplete per isValidIndividualRecording is replaced by
            // the server copy.
            return RecordingManager.fetchIndividualRecordingByProgramId(programId).map { it }
        }
        return Single.just(null)
    }

    /**
     * Method to fill "Recording" model from the given Program
     *
     * @param recordingFromServer Input recording Model to fill it from program
     * @param data   program data to fill the recording data from
     * @param action "create" or "cancel"
     * @return recording Updated recording from the program data
     */
    fun fillIndividualRecordingFromProgram(recordingFromServer: Recording, data: ProgramData, action: String): Recording {
        var recordingData = recordingFromServer
        // The cached recording replaces the one passed in only when it passes
        // isValidIndividualRecording. All the following fields are set on whichever object was
        // chosen, and that object is returned.
        val cachedRecording = RecordingManager.getRecording(recordingData.id)

        if (null != cachedRecording && (isValidIndividualRecording(cachedRecording))) {
            recordingData = cachedRecording
        }
        when (action) {
            "cancel" -> {
                val contentData = ContentDataMapper.fromProgram(data)
                // Cancelling a program that is no longer in the future leaves the recording as
                // completed. A future program gets an empty status.
                recordingData.recording_status = if (!contentData.isFutureProgram) "completed" else ""
            }
            "create" -> {
                // A live program starts recording now and is marked ongoing; otherwise the
                // recording is scheduled from the program's start_time.
                recordingData.recording_status = if (isLiveProgram(data)) "ongoing" else "scheduled"
                recordingData.recording_start_time = if (isLiveProgram(data)) TimeUtils.getCurrentTimeSeconds() else data.start_time
            }
            else -> AppLogger.getLog().e(TAG, "fillIndividualRecordingFromProgram $action not matched")
        }
        // Only empty fields are filled from the program, so values already on the recording are
        // kept. A start_time or end_time of 0 counts as unset.
        if (StringUtils.isEmpty(recordingData.program_id))
            recordingData.program_id = data.id
        if (StringUtils.isEmpty(recordingData.series_id))
            recordingData.series_id = data.series_id
        if (StringUtils.isEmpty(recordingData.channel_id))
            recordingData.channel_id = data.channel_id
        if (StringUtils.isEmpty(recordingData.category))
            recordingData.category = data.category
        if (StringUtils.isEmpty(recordingData.series_name))
            recordingData.series_name = data.series_name
        if (StringUtils.isEmpty(recordingData.name))
            recordingData.name = data.name
        // An empty post-roll defaults to "0" rather than to a program value.
        if (StringUtils.isEmpty(recordingData.post_roll_duration))
            recordingData.post_roll_duration = "0"
        if (StringUtils.isEmpty(recordingData.profile_id))
            recordingData.profile_id = ProfileManager.getInstance().activeProfileId
        if (StringUtils.isEmpty(recordingData.shared_ref_id))
            recordingData.shared_ref_id = data.shared_ref_id
        if (0L == recordingData.start_time)
            recordingData.start_time = data.start_time
        if (0L == recordingData.end_time)
            recordingData.end_time = data.end_time
        if (StringUtils.isEmpty(recordingData.child_protection_rating))
            recordingData.child_protection_rating = data.child_protection_rating
        if (StringUtils.isEmpty(recordingData.media_aspect_ratio))
            recordingData.media_aspect_ratio = data.media_aspect_ratio

        return recordingData
    }

    /**
     * obtain the list of channel ids recorded for the given series
     *
     * @param seriesID series id for which recordings are to be searched
     * @return List of channel ids for the given series
     */
    fun getChannelIdList(seriesID: String): List<String> {
        val seriesList = getSeriesRecordings(seriesID)
        val channelIds = ArrayList<String>()
        for (seriesRecording in seriesList) {
            channelIds.add(seriesRecording.channel_id)
        }
        return channelIds
    }

    /**
     * To get CSV for list of ChannelIds for seriesId
     *
     * @param seriesID
     * @return CSV of channelIds
     */
    fun getChannelIdListCSV(seriesID: String): String {
        val seriesList = getSeriesRecordings(seriesID)
        val channelIds = ArrayList<String>()
        for (seriesRecording in seriesList) {
            channelIds.add(seriesRecording.channel_id)
        }
        return StringUtils.listToCSV(channelIds)
    }

    /**
     * Obtain the channel names being recorded for the given series
     *
     * @param seriesId series id for which the channels are to be obtained
     * @return List of channel names being recorded for the given series
     */
    fun getChannelsForRecordedSeries(seriesId: String): List<String> {
        val recordingList = getSeriesRecordings(seriesId)
        if (StringUtils.isEmpty(recordingList)) {
            return emptyList()
        }

        val channelNames = LinkedList<String>()
        for (seriesRecording in recordingList) {
            // Channels missing from the EPG are skipped, so fewer names than series recordings may
            // be returned.
            val channel = AppManager.getModels().epgDataLoader.getChannel(seriesRecording.channel_id)
            if (null != channel) {
                channelNames.add(channel.name)
            }
        }

        return channelNames
    }

    /**
     * Checks for completed recording for the given program Id
     *
     * @param programId program Id for which recording has to be checked
     * @return Recording first completed recording for the given program id ,
     * null otherwise
     */
    fun getCompletedIndividualRecording(programId: String): Recording? {
        val recording = RecordingManager.getRecordingForProgramId(programId)

        return if (null != recording && isCompletedRecording(recording)) {
            recording
        } else null
    }

    /**
     * Get first completed recording for the given collection of recordings
     *
     * @param recordings input collection of recordings having completed/scheduled / ongoing recordings
     * @return completed recording from the given input Collection
     * null if no completed recording found
     */
    fun getFirstCompletedRecording(
            recordings: List<Recording>): Recording? = recordings.asSequence()
            .filter { isCompletedRecording(it) }
            .minWithOrNull(recordingDataOrderByDateComparator)

    /**
     * retrieve the recording from storage for the given program Id.
     *
     * @param programId program Id for the individual recording is to be obtained
     * @return individual recording for the given programId
     */
    fun getFirstIndividualRecording(programId: String): Recording? {
        return RecordingManager.getRecordingForProgramId(programId)
    }

    /**
     * Retrieve the individual recording with the highest priority based on the based on the shared ref ID
     *
     * @param sharedRefId ShareID for which the matching individual recording is to be obtained
     * @return individual recording with the highest priority
     */
    fun getFirstIndividualSharedRecording(sharedRefId: String): Recording? {
        val sharedRecordings = getListOfIndividualSharedRecording(sharedRefId)

        //sort the shared recordings based on start time so that priority based recordings are obtained
        Collections.sort(sharedRecordings, RecordingStartComparator())

        return if (StringUtils.hasFirstItem(sharedRecordings)) sharedRecordings[0] else null
    }

    /**
     * Retrieve the earliest on going recording from the given set of recordings
     *
     * @param recordings Input collection of recordings from which on going recording is to be found
     * @return earliest on going recording
     */
    fun getFirstOnGoingRecording(recordings: List<Recording>): Recording? = recordings.asSequence()
            .filter { isOngoingRecording(it) }
            .minWithOrNull(recordingDataOrderByDateComparator)

    /**
     * Retrieve the earliest scheduled recording from the given set of recordings
     *
     * @param recordings Input collection of recordings from which scheduled recording is to be found
     * @return earliest scheduled recording
     */
    fun getFirstScheduledRecording(recordings: List<Recording>): Recording? = recordings.asSequence()
            .filter { isScheduledRecording(it) }
            .minWithOrNull(recordingDataOrderByDateComparator)

    /**
     * obtain the first series recording from recording_cache
     *
     * @param seriesId seriesid for which the series recording is to be obtained
     * @return First series recording found in cache for the given series id
     */
    fun getFirstSeriesRecording(seriesId: String): SeriesRecording? {
        val seriesRecordings = getSeriesRecordings(seriesId)
        // The first entry follows the order of ids returned by RecordingManager.
        return if (StringUtils.hasFirstItem(seriesRecordings)) seriesRecordings[0] else null
    }

    /**
     * Get individual recording with highest expiry time for the program specified by the shardId
     *
     * @param sharedId shared ID for which the individual recording is to be obtained
     * @return Individual recording with highest expiry time
     */
    fun getHighestExpiryRecordingForSharedContent(sharedId: String): Recording? = getListOfIndividualSharedRecording(sharedId).asSequence()
            .filter { isCompletedRecording(it) }
            .maxWithOrNull(recordingDataOrderByExpireDateComparator)

    /**
     * Get series recorded hours
     */
    fun getSeriesRecordedHours(seriesId: String): Float {
        // This blocks the caller until the sum is computed, using 3600 seconds per hour. For
        // example, 5400 seconds gives 1.5. Scheduled episodes add 0, and a series with no
        // recordings gives 0.
        return getEpisodeRecordingsObservable(seriesId)
                .map { recording -> getRecordingTimeSeconds(recording) }
                .reduce(0L) { total, seconds -> total + seconds }
                .map { totalSeconds -> totalSeconds / 3600f }
                .toBlocking()
                .singleOrDefault(0f)
    }

    /**
     * Get Series recording for given series Id and channel Id
     */
    fun getSeriesRecording(seriesId: String, channelId: String?): SeriesRecording? {

        if (StringUtils.isEmpty(seriesId)) {
            return null
        }

        // Fetch recording_cache ids for given series Id
        val listOfRecIds = RecordingManager.getSeriesRecordingIdsForSeriesId(seriesId)
        if (StringUtils.isEmpty(listOfRecIds)) {
            return null
        }

        // Unlike isSeriesRecordingSet, a null channel id here yields null rather than matching any
        // channel.
        if (null == channelId) {
            return null
        }

        //Fetch series recording for given ids
        var seriesRecording: SeriesRecording? = null
        // The first cached series recording on the requested channel is returned; ids without a
        // cached entry are skipped.
        for (recId in listOfRecIds.orEmpty()) {
            seriesRecording = RecordingManager.getSeriesRecording(recId)
            if (null != seriesRecording) {
                if (seriesRecording.channel_id == channelId) {
                    return seriesRecording
                }
            }
        }
        return null
    }

    /**
     * Utility method to get all individual recording data for the given series Id
     *
     * @param seriesId Identifier for which individual recording is to be obtained
     * @return List of Individual recording cache data
     */
    private fun getEpisodeRecordingsObservable(seriesId: String): Observable<Recording> {
        return Observable.from(getListOfEpisodeRecordingForSeries(seriesId))
    }

    /**
     * get all the recording data of the Series for the given id
     *
     * @param seriesId Series of which all recording should be obtained
     * @return Collection of recordings of the series represented by the seriesId
     */
    fun getListOfEpisodeRecordingForSeries(seriesId: String): List<Recording> {
        if (StringUtils.isEmpty(seriesId)) {
            return emptyList()
        }
        val recordingIDList = RecordingManager.getRecordingIdsForSeriesId(seriesId)
        if (StringUtils.isEmpty(recordingIDList)) {
            return emptyList()
        }
        val recordingDataList = LinkedList<Recording>()
        var recording: Recording?
        for (recordingID in recordingIDList.orEmpty()) {

            // Ids with no stored recording are skipped, so the result can be shorter than the id
            // list.
            recording = RecordingManager.getRecording(recordingID)

            if (null != recording) {
                recordingDataList.add(recording)
            }
        }
        return recordingDataList
    }

    /**
     * This method will retrieve the recording list for the given sharedRefId
     *
     * @param sharedRefId ShardRefid for which the recording list is to be obtained
     * @return Recording list for the given shared id
     */
    fun getListOfIndividualSharedRecording(sharedRefId: String): List<Recording> {
        if (StringUtils.isEmpty(sharedRefId)) {
            return emptyList()
        }
        val recordingIDList = RecordingManager.getRecordingIdsForSharedRefIds(sharedRefId)

        if (StringUtils.isEmpty(recordingIDList)) {
            return emptyList()
        }
        val recordingDataList = LinkedList<Recording>()
        var recording: Recording?
        for (recordingID in recordingIDList.orEmpty()) {
            // Ids whose recording is not stored are skipped, as for series episodes.
            recording = RecordingManager.getRecording(recordingID)
            if (null != recording) {
                recordingDataList.add(recording)
            }
        }

        return recordingDataList
    }

    /**
     * Get list of individually scheduled episode recordings for series starting after current time.
     */
    fun getListOfIndividuallyScheduledEpisodeRecordingsForSeries(seriesId: String): List<Recording> {
        val seriesRecordings = getListOfEpisodeRecordingForSeries(seriesId)
        if (StringUtils.isEmpty(seriesRecordings)) return emptyList()

        val currentTime = TimeUtils.getCurrentTimeSeconds()
        val upcomingIndividualRecordings = seriesRecordings.asSequence()
                .filter { isScheduledRecording(it) }
                .filter { it.start_time > currentTime }
        return upcomingIndividualRecordings.toList()
    }

    /**
     * Build up a list of programIds associated with recordings that have the following properties:
     *
     *
     * (1) belong to the given seriesId
     * (2) Scheduled individual recordings
     * (3) with a start_date time later than the current time
     */
    fun getListOfProgramIdsForIndividuallyScheduledEpisodeRecordings(seriesId: String): List<String> {
        val individuallyScheduledRecordings = getListOfIndividuallyScheduledEpisodeRecordingsForSeries(seriesId)
        val programIds = ArrayList<String>(individuallyScheduledRecordings.size)
        for (recording in individuallyScheduledRecordings) {
            programIds.add(recording.program_id)
        }

        return programIds
    }

    /**
     * Returns the next schedule catchup/startover recording for the given active recording
     *
     * @param currentCatchupRecording     current active recording
     * @return next schedule catchup/startover recording
     */
    fun getNextCatchupRecordingWithProgram(currentCatchupRecording: Recording): Observable<Pair<ProgramData, Recording>> {
        // The next program is looked up one second past the current recording's end, so the lookup
        // time lies outside the current recording's bounds.
        val recordingEndTime = getRecordingStartAndEndTime(currentCatchupRecording).endTimeAbsTimestamp
        return AppManager.getModels().epgDataLoader.getProgramDataFromChannelId(currentCatchupRecording.channel_id, recordingEndTime + 1L, true)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .flatMap { program ->
                    val nextRecording = program?.let { getFirstIndividualRecording(it.id) }
                    // Both catchup or startover on the next program and an existing individual
                    // recording for it are required. Otherwise the error is logged and nothing is
                    // emitted.
                    if (isCatchupOrStartoverEnabled(program) && nextRecording != null) {
                        Observable.just<Pair<ProgramData, Recording>>(Pair(program, nextRecording))
                    } else {
                        AppLogger.getLog().e(TAG, "No catchup recording after $recordingEndTime on channel ${currentCatchupRecording.channel_id}")
                        Observable.empty<Pair<ProgramData, Recording>>()
                    }
                }
    }

    /**
     * Returns the start date for a scheduled recording
     *
     * @param contentData Recording/program data
     * @return Next Recording/Program start date
     */
    fun getNextScheduledRecordingDate(contentData: ContentData): Long {
        return getNextScheduledRecordingStartEndTime(contentData).first
    }

    /**
     * Returns the start/end date for a scheduled recording
     *
     * @param contentData Recording/program data
     * @return Next Recording/Program StartEndDate
     */
    fun getNextScheduledRecordingStartEndTime(contentData: ContentData): Pair<Long, Long> {
        // The pair (-1, -1) means no pending recording was found. Callers of
        // getNextScheduledRecordingDate receive -1 in that case.
        var nextRecordingTimings = Pair(-1L, -1L)

        if (contentData.refType == "shared_ref") {
            val sortedPrograms = getUpcomingProgramsFromSharedRefSorted(contentData)
            if (StringUtils.hasFirstItem(sortedPrograms)) {
                // Only upcoming programs with a series or individual recording count. The earliest
                // start_time among them is taken.
                sortedPrograms.asSequence()
                        .filter { isSeriesRecordingSet(it.series_id, it.channel_id) || isRecordingSet(it) }
                        .minWithOrNull(programDataOrderByDateComparator)
                        ?.let { nextRecordingTimings = Pair(it.start_time, it.end_time) }
            }

            // Check if some recordings exist that are scheduled earlier than programs
            val recordings = getListOfIndividualSharedRecording(contentData.sharedId)
            if (StringUtils.hasFirstItem(recordings)) {
                // Select the upcoming recordings that are in future
                recordings.asSequence()
                        .filter { isUpcomingScheduledRecording(it) }
                        .minWithOrNull(recordingDataOrderByDateComparator)
                        ?.let {
                            // If the scheduled date for program is later then use that date, if it's before upcoming recording schedule use that date
                            if (nextRecordingTimings.first < 0 || nextRecordingTimings.first > it.start_time) {
                                nextRecordingTimings = Pair(it.start_time, it.end_time)
                            }
                        }
            }
        } else if (contentData.refType == "program") {
            contentData.programData?.let { program ->
                if (isRecordingPendingForProgram(program)) {
                    nextRecordingTimings = Pair(program.start_time, program.end_time)
                }
            }
        }

        return nextRecordingTimings
    }

    /**
     * Returns list of ongoing and recorded program data for a shared ref ID
     */
    fun getOngoingOrCompletedIndividualRecordings(sharedRefId: String): List<ContentData> {
        if (StringUtils.isEmpty(sharedRefId)) {
            return emptyList()
        }
        val recordingIDList = RecordingManager.getRecordingIdsForSharedRefIds(sharedRefId)

        if (StringUtils.isEmpty(recordingIDList)) {
            return emptyList()
        }
        val ongoingOrCompletedRecordings = LinkedList<ContentData>()
        var recording: Recording?
        for (recordingID in recordingIDList.orEmpty()) {
            recording = RecordingManager.getRecording(recordingID)
            // Only stored recordings that are completed or ongoing are mapped to content data.
            if (null != recording && isRecordedOrOngoing(recording)) {
                ongoingOrCompletedRecordings.add(ContentDataMapper.fromIndividualRecording(recording))
            }
        }

        return ongoingOrCompletedRecordings
    }

    /**
     * @param seriesId SeriesId to be matched
     * @return All the ongoing or completed(actually) recordings for a series
     */
    fun getOngoingOrRecordedEpisodesForSeries(seriesId: String): List<Recording> {
        val recordings = getListOfEpisodeRecordingForSeries(seriesId)
        if (StringUtils.isEmpty(recordings)) {
            return emptyList()
        }

        val ongoingOrRecordedEpisodes = LinkedList<Recording>()
        for (recording in recordings) {
            if (isRecordedOrOngoing(recording)) {
                ongoingOrRecordedEpisodes.add(recording)
            }
        }

        return ongoingOrRecordedEpisodes
    }

    /**
     * Retrieves on going recording for the given program id
     *
     * @param programId program id for which the on going recording is to be retrieved
     * @return on going recording for the given program id
     */
    fun getOngoingRecording(programId: String): Recording? {
        val recording = getFirstIndividualRecording(programId)

        return if (null != recording && isOngoingRecording(recording)) {
            recording
        } else null
    }

    /**
     * obtain the data value for post roll duration for the given program
     *
     * @param programId program Id for which the post roll duration is to be obtained
     * @return post roll duration value
     */
    private fun getPostRollDurationForProgram(programId: String): String {
        val recording = getFirstIndividualRecording(programId)
        return recording?.post_roll_duration ?: ""

    }

    /**
     * Helper method to get POR of series / program recording
     * @param contentData Program/recording data
     * @return POR Duration
     */
    fun getPostRollDuration(contentData: ContentData): Int {
        val duration: String

        // A series recording's post-roll takes precedence over any per-program value, even when it
        // is empty.
        if (isSeriesRecordingSet(contentData.seriesId)) {
            // First check if series recording has POR. If yes return POR and don't go any further
            duration = getPostRollDurationForSeries(contentData.seriesId)
        } else if (contentData.programData != null) {
            duration = getPostRollDurationForProgram(contentData.programData.id)
        } else if (contentData.recordingData != null) {
            duration = getPostRollDurationForProgram(contentData.recordingData.program_id)
        } else {
            duration = ""
        }

        // Any duration that StringUtils.isValid rejects, including the empty fallback, becomes 0.
        return (if(StringUtils.isValid(duration)) duration.toInt() else 0)
    }

    /**
     * obtain the post roll duration for the given series id.
     *
     * @param seriesId seriesId for which the post roll duration is to be obtained
     * @return Post roll duration set for the given series recording
     */
    fun getPostRollDurationForSeries(seriesId: String): String {
        val seriesRecording = getFirstSeriesRecording(seriesId)
        return seriesRecording?.post_roll_duration ?: ""
    }

    /**
     * Resolve the ProfileName for profileid which is available in the series Recording.
     *
     * @return ProfileName for provided content if available else it returns name of AdminProfile.
     */
    fun getProfileName(contentData: ContentData): String {
        val profileId = getProfileIdForContent(contentData)
        val profile = if (StringUtils.isValid(profileId)) ProfileManager.getInstance().getProfile(profileId) else null
        // When the content has no resolvable profile the admin profile's nickname is used, and the
        // !! requires an admin profile to exist.
        return profile?.user_nick_name ?: ProfileManager.getInstance().adminProfile!!.user_nick_name
    }

    /**
     * Filter only assets that are recordable
     */
    fun getRecordableAssets(sharedRefAssets: List<ContentData>): List<ContentData> {
        val recordingProgramData = ArrayList<ContentData>()
        for (contentData in sharedRefAssets) {
            val programData = contentData.programData
            // Content without program data is never recordable here.
            if (programData != null) {
                if (hasRecordingRights(programData)) {
                    recordingProgramData.add(contentData)
                }
            }
        }

        return recordingProgramData
    }

    /**
     * Recording delay in seconds from the client config.
     */
    val recordingBufferThreshold: Int
        get() = ProviderFacade.getClientConfig().getInt("recording_delay_sec")

    /**
     * Get recording information by its ID
     */
    fun getRecordingForId(recordingId: String): Recording? {
        return RecordingManager.getRecording(recordingId)
    }

    /**
     * Get recording ID for program
     */
    fun getRecordingId(programData: ProgramData): String {
        var recordingId = ""
        val recording = getFirstIndividualRecording(programData.id)
        if (recording != null) {
            recordingId = recording.id
        }

        return recordingId
    }

    /**
     * Retrieve first valid program to be used for recording.
     * Recording can be either series recording or individual recording
     */
    fun getRecordingProgramData(sharedRefAssets: List<ContentData>): ContentData? {
        // The first asset in list order is chosen. It must be a program with a series or
        // individual recording and recording rights.
        return sharedRefAssets.firstOrNull {
            (it.type == ContentData.Type.PROGRAM &&
                    (isSeriesRecordingSet(it.seriesId, it.channelId) || isRecordingSet(it.programData)) && hasRecordingRights(it.programData))
        }
    }

    /**
     * Returns Start and End time of the Recording module depending on the status of the Recording.
     */
    fun getRecordingStartAndEndTime(recording: Recording): RecordingBounds {
        val startTime: Long
        val endTime: Long

        // The recording_* pair is used whenever recording_start_time is positive, even if
        // recording_end_time is still 0, as it may be for an ongoing recording. Otherwise both
        // bounds come from the program times.
        if (recording.recording_start_time > 0) {
            //Primary way to obtain RecordingStartAndEndTime
            startTime = recording.recording_start_time
            endTime = recording.recording_end_time
        } else {
            //Secondary way if recording_start_time & recording_end_time are not set
            startTime = recording.start_time
            endTime = recording.end_time
        }
        return RecordingBounds(startTime, endTime)
    }

    /**
     * Communicates the current status of a given recording for the provided program.
     *
     * @return status of the recording for the Program. Value is empty if Recording
     * data not found.
     */
    fun getRecordingStatus(programData: ProgramData?): String {
        return if (null == programData) "" else getRecordingStatus(programData.id)

    }

    /**
     * @return the given recording's duration in minutes
     */
    fun getRecordingTimeMinutes(recording: Recording): Int {
        // Integer division truncates, so 119 seconds gives 1 minute.
        return getRecordingTimeSeconds(recording).toInt() / 60
    }

    /**
     * @return the given recording's duration in seconds
     */
    fun getRecordingTimeSeconds(recording: Recording?): Long {
        // A recording still marked scheduled has not started, so its duration is 0 whatever its
        // times say.
        if (recording == null || "scheduled".equals(recording.recording_status, ignoreCase = true)) return 0L // No valid duration available if recording hasn't started yet
        val recordingBounds = getRecordingStartAndEndTime(recording)
        // For an ongoing recording the end is capped at both the live point and the program's
        // end_time. For example, start 1000, live point 1600 and end_time 2000 give 600 seconds.
        val endTime = if ("ongoing".equals(recording.recording_status, ignoreCase = true)) {
            Math.min(PlaybackUtils.getLivePointWalltimeSecs(null), recording.end_time)
        } else {
            recordingBounds.endTimeAbsTimestamp
        }
        // Negative spans, such as an ongoing recording whose recording_end_time is still 0, are
        // clamped to 0.
        return Math.max(0, endTime - recordingBounds.startTimeAbsTimestamp)
    }

    /**
     * Given any content data, return back a resolved content data.
     * For channels: Current program will be found and wrapped in content data
     * For shared ref without assets: The shared ref details are loaded.
     * Otherwise: Returns back the given content data.
     * @param contentData details about content
     */
    fun getResolvedContentForRecording(contentData: ContentData): Single<ContentData> =
        when {
            // A channel resolves to its current program rather than to itself.
            contentData.type == ContentData.Type.CHANNEL -> {
                EpgPrograms.getCurrentProgramForChannel(contentData.id)
                        .map { program -> ContentDataMapper.fromProgram(program.data) }
            }

            "shared_ref" == contentData.refType &&
                    StringUtils.isEmpty(contentData.sharedRefAssets) -> {
                DataSourceFactory
                    .createSource(ContentDataSource.Type.SHARED_REF_DETAILS)
                    .getData(ContentIds(contentData.id)).toSingle()
            }

            else -> Single.just(contentData)
        }

    /**
     * @return The series recording rules params in text format
     */
    fun getSeriesRecordingRule(contentData: ContentData): String {
        val channelNamesCSV = getChannelsForRecordedSeries(contentData.seriesId)
        val postRollDuration = getPostRollDurationForSeries(contentData.seriesId)
        // The post-roll value is divided by 60 with integer division before being shown. For
        // example, 900 becomes 15 and 59 becomes 0.
        val postRoll = if (StringUtils.isValid(postRollDuration)) postRollDuration.toInt() / 60 else 0

        return buildRecordingRulesText(getProfileName(contentData), postRoll, channelNamesCSV)
    }

    /**
     * obtain all the recordings from cache for the given series Id
     *
     * @param seriesId series id for which the recording is to be obtained
     * @return Series recording list for the given seriesId
     */
    fun getSeriesRecordings(seriesId: String): List<SeriesRecording> {
        if (StringUtils.isEmpty(seriesId)) {
            return emptyList()
        }

        val listOfRecIds = RecordingManager.getSeriesRecordingIdsForSeriesId(seriesId)
        if (StringUtils.isEmpty(listOfRecIds)) {
            return emptyList()
        }

        val seriesRecordingList = LinkedList<SeriesRecording>()
        var seriesRecording: SeriesRecording?

        for (recID in listOfRecIds.orEmpty()) {
            seriesRecording = RecordingManager.getSeriesRecording(recID)
            if (null != seriesRecording) {
                seriesRecordingList.add(seriesRecording)
            }
        }

        return seriesRecordingList
    }

    /**
     * Filter only assets that are recordable and subscribed.
     */
    fun getSubscribedRecordableAssets(sharedRefAssets: List<ContentData>): List<ContentData> {
        val recordingProgramData = ArrayList<ContentData>()
        for (contentData in sharedRefAssets) {
            val programData = contentData.programData
            // A null programData fails hasRecordingRights, so such assets are dropped before the
            // purchase check.
            if (hasRecordingRights(programData)) {
                if (PurchaseChecks.isPurchased(contentData)) {
                    recordingProgramData.add(contentData)
                }
            }
        }

        return recordingProgramData
    }

    /**
     * This will get all the PROGRAMS inside sharedRef, which are upcoming(= future programs) and sort them by start date
     */
    fun getUpcomingProgramsFromSharedRefSorted(contentData: ContentData): List<ProgramData> {
        val upcomingPrograms = ArrayList<ProgramData>()
        val sharedRefAssets = contentData.assetContents

        if (StringUtils.hasFirstItem(sharedRefAssets)) {
            // The hasFirstItem check above guarantees a non-null, non-empty list for the !!.
            for (sharedRefAsset in sharedRefAssets!!) {
                if (sharedRefAsset.refType == "program") {
                    sharedRefAsset.programData?.let { programData ->
                        if (isProgramUpcoming(programData)) {
                            upcomingPrograms.add(programData)
                        }
                    }
                }
            }
        }

        // The programs are sorted ascending by start_time, and only programs that start after now
        // were kept.
        Collections.sort(upcomingPrograms, programDataOrderByDateComparator)
        return upcomingPrograms
    }

    /**
     * Maps the REC-118 error to a zero recording usage summary; any other error is passed on.
     */
    fun handleUsageSummaryError(error: Throwable): Single<RecordingUsageSummary> {
        val mobiError = MobiRestUtility.extractMobiError(error)
        // Error REC-118, matched regardless of case, is mapped to a zero usage summary. Any other
        // error is passed on, using the extracted error when there is one.
        return if ("REC-118".equals(mobiError?.errorCode, ignoreCase = true)) {
            Single.just(createZeroRecordingUsageSummary())
        } else Single.error(mobiError ?: error)

    }

    /**
     * Check if the provided assets have live programs
     */
    fun hasLiveContent(assetList: MutableList<ContentData>): Boolean {
        // The loop stops at the first live item; an empty list gives false.
        var isLive = false
        for (item in assetList) {
            isLive = item.representsLiveProgram()
            if (isLive) {
                break
            }
        }
        return isLive
    }

    /**
     * Returns true if an in progress recording for the given asset can be identified
     * in either the shared ref ID recording cache or the program data cache for the provided asset.
     *
     */
    fun hasOngoingRecording(contentData: ContentData): Boolean {
        // A shared ref is recognised by refType only after the type checks for individual
        // recordings and programs.
        if (contentData.type === ContentData.Type.INDIVIDUAL_RECORDING) {
            return isOngoingRecording(contentData.recordingData)
        } else if (contentData.type === ContentData.Type.PROGRAM) {
            return isOngoingRecordingForProgram(contentData.id)
        } else if ("shared_ref" == contentData.refType) {
            return isOngoingRecordingInSharedRef(contentData)
        }

        return false
    }

    /**
     * Returns true if the user has the recording rights for the provided
     * programme.
     *
     */
    fun hasRecordingRights(program: ProgramData?): Boolean {
        // The checks run in order. An already-aired program still passes when a recording exists
        // for it, because only aired programs without a recording are refused.
        return when {
            program == null -> {
                // No program data, cannot validate rights. Safety return
                false
            }
            !program.is_recording_enabled -> {
                // Cannot record the program
                false
            }
            !isRecordingSet(program) && isAiredProgram(program) -> {
                // Program is in past and I don't have a recording for it, cannot record
                false
            }
            // A live program needs more than 300 seconds left. With exactly 300 seconds remaining
            // it is refused.
            isLiveProgram(program) && !hasMoreThanFiveMinutesRemaining(program) -> {
                // Cannot record less than five minutes in a live program
                false
            }
            else -> true
        }
    }

    /**
     * Returns true if entitlements sufficient for content length
     */
    fun hasSufficientRecordingDuration(contentData: ContentData): Boolean {
        // ZERO always refuses and UNLIMITED always allows. FIXED allows a series without
        // checking the quota.
        return when (RecordingManager.recordingQuotaType) {
            QuotaType.ZERO -> false
            QuotaType.FIXED -> {
                if (contentData.type == ContentData.Type.SERIES)
                    true
                else {
                    //Actual time left in minutes
                    val recordingUsageSummary = RecordingManager.recordingUsageSummary
                    //Duration of the session to be  recorded in minutes
                    val startTime = if (contentData.representsLiveProgram()) TimeUtils.getCurrentTimeSeconds() else contentData.programStartTime
                    // Seconds are converted to whole minutes and compared directly with
                    // time_available. For example, 1800 seconds left gives 30, which fails against
                    // 20 available.
                    val duration = (contentData.programEndTime - startTime) / 60

                    if (recordingUsageSummary.time_available < duration) false else true
                }
            }
            QuotaType.UNLIMITED -> true
        }
    }

    /**
     * Examines the provided content data to determine if the content data has a
     * completed recording (completed, complete, or discontinued). For shared ref, it will return
     * content as not recorded. For that purpose, use `isCompletedRecordingAvailableForSharedRef`
     */
    fun isCompletedRecording(contentData: ContentData): Boolean {

        // A shared ref always reports false here; see isCompletedRecordingAvailableForSharedRef.
        if (contentData.type === ContentData.Type.INDIVIDUAL_RECORDING) {
            return isCompletedRecording(contentData.recordingData)
        } else if (contentData.type === ContentData.Type.PROGRAM) {
            return isCompletedRecordingForProgram(contentData.id)
        }

        return false
    }

    /**
     * Returns true if at least one completed recording is present in the shared ref.
     */
    fun isCompletedRecordingAvailableForSharedRef(sharedRefId: String): Boolean {
        return getListOfIndividualSharedRecording(sharedRefId).any { isCompletedRecording(it) }
    }

    /**
     * Returns true if the recording from device cache is discontinued
     */
    fun isDiscontinuedRecording(recording: Recording?): Boolean {
        return "discontinuity" == recording?.recording_status
    }

    /**
     * Returns true if the highest priority recording in the program's shared ref is ongoing.
     */
    fun isInProgressRecordingForSharedRef(contentData: ContentData): Boolean {
        if (contentData.type == ContentData.Type.PROGRAM && contentData.programData != null) {
            val firstIndividualSharedRec = getFirstIndividualSharedRecording(contentData.programData.shared_ref_id)
            return firstIndividualSharedRec != null && isOngoingRecording(firstIndividualSharedRec)
        }
        return false
    }

    /**
     * Check if the program is currently live by comparing program start and end time
     * from current time
     */
    fun isLiveProgram(program: ProgramData): Boolean {
        val startTime = program.start_time
        val endTime = program.end_time
        val currentTime = TimeUtils.getCurrentTimeSeconds()
        // Both bounds are inclusive, so a program is live at exactly its start and end second.
        return startTime <= currentTime && endTime >= currentTime
    }

    /**
     * Determines whether the recording is ongoing and its program has not aired yet.
     */
    fun isOngoingAndNotAiredRecording(recording: Recording): Boolean {
        return isOngoingRecording(recording) && !isAiredRecording(recording)
    }

    /**
     * Returns true if the recording is ongoing, or scheduled while its program is live.
     */
    fun isOngoingRecording(recording: Recording): Boolean {
        // A recording still marked scheduled counts as ongoing while its program is live.
        return "ongoing".equals(recording.recording_status, ignoreCase = true)
                || isScheduledRecording(recording) && isLiveProgram(recording)
    }

    /**
     * Based on the recording we can determine if the recording was successfull.
     * A completed recording succeeded when it started at the program start and ended at or after the program end.
     * An ongoing recording is counted when it started at the program start.
     */
    fun isProgramCompletelyRecorded(recording: Recording): Boolean {
        var uploadSuccessful = false
        val fullDurationRecorded = "completed".equals(recording.recording_status, ignoreCase = true)
        val isRecording = "ongoing".equals(recording.recording_status, ignoreCase = true)
        // The recording must start exactly at the program start. An ongoing recording that began
        // at the start also qualifies, since its end is not known yet.
        val recordingStartsAtBeginning = recording.recording_start_time == recording.start_time
        val recordingEndsAtTheEnd = recording.recording_end_time >= recording.end_time


        // For example, with start_time 1000 and end_time 2000, a completed recording from 1000 to
        // 2000 qualifies, but one that started at 1010 does not.
        uploadSuccessful = fullDurationRecorded && recordingStartsAtBeginning && recordingEndsAtTheEnd ||
                isRecording && recordingStartsAtBeginning

        return uploadSuccessful
    }

    /**
     * Determines whether the recording is complete and recorded or ongoing recording.
     */
    fun isRecordedOrOngoing(contentData: ContentData): Boolean {
        // For a shared ref isCompletedRecording is always false, so only an ongoing recording in
        // the shared ref makes this true.
        return isCompletedRecording(contentData) || hasOngoingRecording(contentData)
    }

    /**
     * Returns true if the highest priority recording in the program's shared ref is completed.
     */
    fun isRecordingCompletedForSharedRef(contentData: ContentData): Boolean {
        // For Program type, use this check.
        if (contentData.type == ContentData.Type.PROGRAM && contentData.programData != null) {
            val firstIndividualSharedRec = getFirstIndividualSharedRecording(contentData.programData.shared_ref_id)
            return firstIndividualSharedRec != null && isCompletedRecording(firstIndividualSharedRec)
        }
        return false
    }

    /**
     * Checks whether v5.3 of the recording endpoints is to be used.
     */
    fun isRecordingEndpointV5_3(): Boolean {
        // Check override for the endpoint usage, and if it is enabled for recording endpoint v5.3 it will override query item.
        val enabledForOverrides = PrefOverrides.RecordingV53Overrides.isOverridesEnabledForRecordingEndpointV53()
        // The override is used only when it is explicitly enabled. If it is enabled but gives no
        // value, the v5.3 endpoint is off.
        if (enabledForOverrides != null && enabledForOverrides) {
            return PrefOverrides.RecordingV53Overrides.enableRecordingEndpointV53() ?: false
        } else {
            val clientConfig = ProviderFacade.getClientConfig()
            return clientConfig.getBoolean("use_recording_endpoint_v5_3")
        }
    }

    /**
     * Determines if recording is not expired.
     */
    fun isRecordingNotExpired(recording: Recording): Boolean {
        val expiryTime = recording.expiry_time
        // An expiry_time of 0 means the recording never expires. An expiry equal to the current
        // second still counts as not expired.
        return expiryTime == 0L || expiryTime >= TimeUtils.getCurrentTimeSeconds()
    }

    /**
     * Checks if a recording is set for the given program
     *
     */
    fun isRecordingSet(programData: ProgramData?): Boolean = programData != null && getFirstIndividualRecording(programData.id) != null

    /**
     * Verify for series, whether repeat recording is allowed
     */
    fun isRepeatedRecordingSet(seriesId: String): Boolean {
        val seriesRecording = getFirstSeriesRecording(seriesId)
        return seriesRecording != null && seriesRecording.allow_repeat_recording
    }

    /**
     * Returns true if the scheduled recording API is enabled.
     */
    fun isScheduledEpisodeApiEnabled(): Boolean {
        return AppUtils.isScheduledRecordingApiEnabled()
    }

    /**
     * Check recording status of given content and if status flavors as scheduled return true.
     */
    fun isScheduledRecording(contentData: ContentData): Boolean {
        if (contentData.type == ContentData.Type.INDIVIDUAL_RECORDING) {
            return isScheduledRecording(contentData.recordingData)
        }

        if (contentData.type == ContentData.Type.PROGRAM) {
            return isScheduledRecordingForProgram(contentData.programData)
        }

        return false
    }

    /**
     * Determines if a series recording is scheduled for given content data.
     */
    fun isSeriesRecordingScheduled(contentData: ContentData): Boolean {
        if (contentData.refType == "shared_ref") {
            val sharedRecordings = getListOfIndividualSharedRecording(contentData.sharedId)
            val upcomingRecordings = sharedRecordings.filter { isUpcomingScheduledRecording(it) }
            // Check if existing individually scheduled recordings are for a series
            if (upcomingRecordings.any { isSeriesRecordingSet(it.series_id, it.channel_id) }) return true

            // If no individual recordings present then check programs
            if (StringUtils.isEmpty(sharedRecordings)) {
                val upcomingPrograms = getUpcomingProgramsFromSharedRefSorted(contentData)

                if (StringUtils.hasFirstItem(upcomingPrograms)) {
                    for (programData in upcomingPrograms) {
                        if (isSeriesRecordingSet(programData.series_id, programData.channel_id)) return true
                    }
                }
            }
        } else if (contentData.refType == "program") {
            contentData.programData?.let { program ->
                if (isUpcomingProgramWithSeriesRecording(program)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Checks if series recording is set for the given series id and channel id
     */
    @JvmOverloads
    fun isSeriesRecordingSet(seriesId: String? = null, channelId: String? = null): Boolean {
        // A null or empty series id is never treated as recorded.
        if (seriesId.isNullOrEmpty()) return false

        // Get list of series Ids
        val listOfRecIds = RecordingManager.getSeriesRecordingIdsForSeriesId(seriesId)

        if (listOfRecIds.isNullOrEmpty()) {
            return false
        }

        // No channel Id is passed return true
        if (null == channelId) {
            return true
        }
        var seriesRecording: SeriesRecording?
        for (i in listOfRecIds.indices) {
            seriesRecording = RecordingManager.getSeriesRecording(listOfRecIds[i])
            if (null != seriesRecording) {
                // If corresponding series recording's channel Id is passed in for a specific series recording Id return true
                if (seriesRecording.channel_id == channelId) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * this will check if program is upcoming
     *  @param recording recording for which upcoming condition is to be checked
     * @return true if upcoming program
     */
    fun isUpcomingProgram(recording: Recording): Boolean {
        // Strictly later than now, so a recording whose program starts this second is no longer
        // upcoming.
        return recording.start_time > TimeUtils.getCurrentTimeSeconds()
    }

    /**
     * Determines whether the recording has its recording times and identifiers set.
     */
    fun isValidIndividualRecording(recording: Recording): Boolean {
        // An ongoing recording may lack recording_end_time, and either backend_channel_id or
        // channel_id satisfies the channel requirement. A recording that fails this check causes a
        // server fetch elsewhere instead of being used as is.
        return recording.recording_start_time != 0L &&
                (recording.recording_end_time != 0L ||
                        "ongoing" == recording.recording_status) &&
                StringUtils.isValid(recording.sku_id) &&
                StringUtils.isValid(recording.rec_uid) &&
                (StringUtils.isValid(recording.backend_channel_id) || StringUtils.isValid(recording.channel_id)) &&
                StringUtils.isValid(recording.media_id)
    }

    /**
     * Utility method to split list of strings into batch size that needs to be processed together.
     *
     * @param ids  List of elements
     * @param batchSize maximum number of elements in group
     */
    fun splitListIntoBatchesObservable(ids: List<String>, batchSize: Int): Observable<List<String>> {
        // The last batch may be smaller. For example, five ids with batchSize 2 give [2, 2, 1].
        // chunked requires batchSize to be greater than 0.
        return Observable.from(ids.chunked(batchSize))

    }

    /**
     * Resolve the ProfileId for provided content.
     *
     * @param contentData Program Details
     * @return ProfileId for provided content
     */
    private fun getProfileIdForContent(contentData: ContentData): String {
        var profileId = ""
        // A null type, or any type not listed below, resolves to an empty profile id, which sends
        // getProfileName to the admin profile.
        if (null == contentData.type) {
            return profileId
        }

        when (contentData.type) {
            // All series-like types take the profile of the first cached series recording for the
            // series.
            ContentData.Type.SERIES, ContentData.Type.SERIES_EPISODE, ContentData.Type.SERIES_RECORDING -> {
                profileId = getFirstSeriesRecording(contentData.seriesId)?.profile_id ?: ""
            }
            ContentData.Type.INDIVIDUAL_RECORDING -> {
                profileId = contentData.recordingData.profile_id
            }
            else -> {
            }
        }
        return profileId
    }

    /**
     * Checks whether the program has a scheduled recording and is upcoming.
     *
     * @param programData programData for which the schedules program is to be obtained
     * @return indicates if program is upcoming or not.
     */
    private fun isScheduledUpcomingProgram(programData: ProgramData): Boolean {
        return "scheduled" == getRecordingStatus(programData) && isProgramUpcoming(programData)
    }


    /**
     * This methods returns the status of the recording associated with the provided program Id.
     *
     * @param programId program ID used to retrieve the recording
     * @return status Current status of recording.
     */
    fun getRecordingStatus(programId: String): String = RecordingManager.getRecordingForProgramId(programId)?.recording_status ?: ""

    /**
     * Check if the program is currently live by comparing recording's start and end time
     * from current time
     */
    fun isLiveProgram(recording: Recording): Boolean {
        val startTime = recording.start_time
        val endTime = recording.end_time
        val currentTime = TimeUtils.getCurrentTimeSeconds()
        // The bounds are inclusive, as for programs, and use the program times stored on the
        // recording.
        return startTime <= currentTime && endTime >= currentTime
    }

    /**
     * Determines whether the recording is complete or ongoing recording.
     */
    fun isRecordedOrOngoing(recording: Recording): Boolean {
        return isCompletedRecording(recording) || isOngoingRecording(recording)
    }

    /**
     * Since there may be multiple individual recording for switched over channel ,
     * so looking for ongoing recording within a list of individual recordings.
     *
     * @param contentData contentdata corresponding to shared ref
     * @return true if ongoing recording for the shared ref found
     */
    private fun isOngoingRecordingInSharedRef(contentData: ContentData): Boolean {
        val recordingList = getListOfIndividualSharedRecording(contentData.sharedId)
        // Among the shared ref's recordings, any one that is ongoing makes this true.
        return StringUtils.isValid(recordingList) && null != getFirstOnGoingRecording(recordingList)

    }

    /**
     * Check for pending recording for a program
     * For eg: upcoming program, series recording upcoming programs etc
     * @param programData Program data
     * @return Is recording pending for the program
     */
    private fun isRecordingPendingForProgram(programData: ProgramData): Boolean {
        return isScheduledUpcomingProgram(programData) || isUpcomingProgramWithSeriesRecording(programData)
    }

    /**
     * Determines whether the recording is complete and recorded or discontinued.
     */
    fun isCompletedRecording(recording: Recording): Boolean {
        // A recording counts as completed when its status is completed, partial or discontinuity.
        // It also counts when it is scheduled or ongoing and its program has already aired.
        return "completed" == recording.recording_status
                || "partial" == recording.recording_status || isDiscontinuedRecording(recording)
                || isScheduledRecording(recording) && isAiredRecording(recording)
                || isOngoingRecording(recording) && isAiredRecording(recording)
    }

    fun isScheduledRecording(recording: Recording): Boolean = "scheduled".equals(recording.recording_status, ignoreCase = true)

    fun getRecordingStatus(recording: Recording): String {
        return when {
            // Completed is checked first, so an ongoing recording whose program has aired reports
            // "completed" rather than "ongoing".
            isCompletedRecording(recording) -> "completed"
            isOngoingRecording(recording) -> "ongoing"
            else -> recording.recording_status
        }
    }

    private fun buildRecordingRulesText(profileName: String, postRoll: Int, channelNamesCSV: List<String>): String {
        var recordingRulesText: String
        // The profile name is shown only when more than one profile is loaded, and the post-roll
        // text only when postRoll is non-zero. That gives four templates.
        if (ProfileManager.getInstance().loadedProfiles.size <= 1 && postRoll == 0) {
            recordingRulesText = ClientDictionary.getInstance().getStringReplaced(
                    R.string.recording_rule_no_postroll,
                    ImmutableMap.of("{CHANNEL_NAMES}", StringUtils.listToCSV(channelNamesCSV)))
        } else {

            if (ProfileManager.getInstance().loadedProfiles!!.size <= 1) {
                recordingRulesText = ClientDictionary.getInstance().getStringReplaced(
                        R.string.recording_rule_single_profile_name_postroll,
                        ImmutableMap.of("{POST_ROLL_EXTENSION}", postRoll.toString(),
                                "{CHANNEL_NAMES}", StringUtils.listToCSV(channelNamesCSV)))
            } else if (postRoll == 0) {
                recordingRulesText = ClientDictionary.getInstance().getStringReplaced(
                        R.string.recording_rule_profile_name_no_postroll,
                        ImmutableMap.of("{PROFILE_NAME}", profileName,
                                "{CHANNEL_NAMES}", StringUtils.listToCSV(channelNamesCSV)))
            } else {
                recordingRulesText = ClientDictionary.getInstance().getStringReplaced(
                        R.string.recording_rule_profile_name_postroll,
                        ImmutableMap.of("{PROFILE_NAME}", profileName,
                                "{POST_ROLL_EXTENSION}", postRoll.toString(),
                                "{CHANNEL_NAMES}", StringUtils.listToCSV(channelNamesCSV)))
            }
        }
        return recordingRulesText
    }

    /**
     * Given the shared recordings, determine whether the recording is upcoming and scheduled.
     */
    private fun isUpcomingScheduledRecording(recording: Recording): Boolean =
            (recording.recording_status == "scheduled") && isUpcomingProgram(recording)


    private fun isUpcomingProgramWithSeriesRecording(programData: ProgramData): Boolean =
            isSeriesRecordingSet(programData.series_id, programData.channel_id) && isProgramUpcoming(programData)

    /**
     * Check if the program starts in the future
     */
    private fun isProgramUpcoming(programData: ProgramData): Boolean = programData.start_time > TimeUtils.getCurrentTimeSeconds()

    /**
     * Checks whether the program is not TBA and has catchup or startover enabled
     *
     * @param programData catchup/startover program
     * @return if program is in catchup/startover window
     */
    private fun isCatchupOrStartoverEnabled(programData: ProgramData?): Boolean {
        return programData != null
                && !EpgPrograms.isTbaProgram(programData) && (programData.is_catchup_enabled || programData.is_startover_enabled)
    }

    /**
     * Returns true if more than five minutes of the program remain.
     */
    private fun hasMoreThanFiveMinutesRemaining(programData: ProgramData?): Boolean {
        // The comparison is strict against 300 seconds. An end_time 301 seconds from now passes;
        // 300 does not.
        return programData != null && programData.end_time - TimeUtils.getCurrentTimeSeconds() > RECORDING_EXPIRES_END_TIME
    }

    /**
     * A program that is neither upcoming nor live has already ended, meaning its end_time is
     * before now.
     */
    private fun isAiredProgram(programData: ProgramData): Boolean = isProgramUpcoming(programData) == false && isLiveProgram(programData) == false

    /**
     * Same rule as for programs, applied to the recording's own start_time and end_time.
     */
    private fun isAiredRecording(recordingData: Recording): Boolean = !isUpcomingProgram(recordingData) && !isLiveProgram(recordingData)

    /**
     * Returns true if the program has an ongoing recording.
     */
    private fun isOngoingRecordingForProgram(programId: String): Boolean {
        return getOngoingRecording(programId) != null
    }

    /**
     * Returns true if the program's recording is completed.
     */
    private fun isCompletedRecordingForProgram(programId: String): Boolean {
        val recording = getFirstIndividualRecording(programId)
        return recording != null && isCompletedRecording(recording)
    }

    /**
     * Returns true if the program's recording is scheduled.
     */
    private fun isScheduledRecordingForProgram(programData: ProgramData): Boolean {
        val recording = getFirstIndividualRecording(programData.id)
        return recording != null && isScheduledRecording(recording)
    }

}
