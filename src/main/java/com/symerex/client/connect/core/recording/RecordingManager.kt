/*
 * Coordinates network video recordings. It creates, updates, cancels and deletes individual and
 * series recordings through GuideRecordingApi, writes each successful result into
 * RecordingStorage, and republishes successes on recordingActionSuccess and to the registered
 * listeners. init must run first, because it assigns the lateinit api, storage, downloader and
 * scheduledEpisodeLoader that almost every other method reads. Bulk loads go through the
 * downloader, which init picks as the V53 or the legacy loader, and through batched detail
 * requests that merge program or series data into ContentData. Quota state comes from the stored
 * usage summary; each new summary is compared with the previous one, and any change is emitted on
 * quotaChangePublisher.
 */
package com.symerex.client.connect.core.recording

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.aggregator.rest.AggregatorAPI
import analytics.tracking.AnalyticsTracker
import app.datasource.ContentDataMapper
import com.symerex.client.connect.core.datasources.ContentData
import app.logging.AppLogger as MobiLog
import com.symerex.client.connect.core.log.event.media.RecordingEvent
import com.symerex.client.connect.core.login.ProfileManager
import app.media.PlayableContent
import app.recording.api.GuideRecordingApi
import app.recording.loader.LegacyRecordingLoader
import app.recording.loader.PrimaryDeviceProvider as PrimaryDeviceIDProvider
import app.recording.loader.QuotaChange
import app.recording.loader.RecordingLoader
import app.recording.loader.RecordingLoaderV53
import app.recording.loader.ScheduledEpisodeLoader
import app.recording.loader.SimplifiedSeriesRecording
import app.recording.loader.toCsv
import app.recording.paging.Cursor
import com.symerex.client.connect.core.recording.storage.RecordingStorage
import app.content.catalog.AppUtils
import app.content.catalog.SharedPrefsManager
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import com.symerex.client.rest.GuideAPI
import com.symerex.client.rest.MobiErrorException
import com.symerex.client.rest.MobiRestUtility
import com.symerex.client.rest.data.CancelSeriesRecordingResponse
import com.symerex.client.rest.data.CreateSeriesChannelInfo
import com.symerex.client.rest.data.CreateSeriesRecording
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingUsageSummary
import com.symerex.client.rest.data.ScheduledEpisode
import com.symerex.client.rest.data.SeriesData
import com.symerex.client.rest.data.SeriesRecording
import com.symerex.client.rest.data.SeriesRecordingResponse
import com.symerex.client.rest.data.UpdateSeriesRecording
import app.util.StringUtils as MobiUtil
import app.util.TimeUtils
import com.symerex.client.vending.VendingManager
import com.symerex.platform.core.dto.ErrorWrapper
import retrofit2.HttpException
import rx.Completable
import rx.Observable
import rx.Single
import rx.Subscription
import rx.exceptions.Exceptions
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * A process-wide singleton, so its mutable fields are shared by every caller and every Rx thread
 * that touches them. Only modifyLocalSeriesRecordings is synchronized.
 */
object RecordingManager {
    internal val TAG: String = RecordingManager::class.java.simpleName

    /**
     * Status strings as they appear on recordings. PLAYABLE_RECORDING_STATUS below groups the ones
     * that count as playable.
     */
    const val RECORDING_PENDING_INITIATED: String = "pending_recording_initiated"
    const val RECORDING_PENDING_DELETED: String = "pending_recording_deleted"
    const val RECORDING_COMPLETED: String = "completed"
    const val RECORDING_PENDING_CANCELLED: String = "pending_recording_cancelled"
    const val RECORDING_COMPLETED_CANCELLED: String = "recording_completed_cancelled"
    /**
     * Action strings passed through manageIndividualRecording, processSeriesRecordingResponse, the
     * modifyLocal* methods and logRecordingInfo. Those `when` blocks compare them exactly, while
     * notifyRecordingAction compares DELETE ignoring case.
     */
    const val DELETE: String = "delete"
    const val CANCEL: String = "cancel"
    const val CREATE: String = "create"
    const val UPDATE: String = "update"
    const val RECORDING_SCHEDULED: String = "scheduled"
    const val RECORDING_ON_GOING: String = "ongoing"
    const val RECORDING_ALL: String = "all"
    const val RECORDING_PARTIALLY_RECORDED: String = "partial"
    const val RECORDING_DISCONTINUITY: String = "discontinuity"
    const val RECORDING_ERROR: String = "error"

    const val RECORDING_CATEGORY_TV: String = "tv"
    const val RECORDING_CATEGORY_MOVIE: String = "movies"

    /**
     * Most channel IDs sent in one per-channel cancel request. For example, 45 channel IDs become
     * three requests of 20, 20 and 5.
     */
    private const val MAX_CANCEL_CHANNEL_ID = 20
    /**
     * Most series IDs joined into one CSV series-details request. For example, 70 IDs go out as
     * batches of 30, 30 and 10.
     */
    private const val SERIES_BATCH_SIZE = 30
    /**
     * Most program IDs joined into one CSV program-details request. For example, 120 IDs go out as
     * batches of 50, 50 and 20.
     */
    const val PROGRAM_BATCH_SIZE = 50

    /**
     * Set membership test for playability. Scheduled, error and the cancelled or pending states
     * are not in the set.
     */
    val PLAYABLE_RECORDING_STATUS: Set<String> =
        setOf(RECORDING_COMPLETED, RECORDING_DISCONTINUITY, RECORDING_PARTIALLY_RECORDED, RECORDING_ON_GOING)

    /**
     * Device list sent in both the create and the update series-recording request bodies.
     */
    internal val recordingDevices = listOf("netpvr")

    /**
     * getQuotaTypeForUsageSummary also treats an allotment of -1 as UNLIMITED, but it compares
     * against its own literal rather than this constant.
     */
    const val DEFAULT_UNLIMITED_QUOTA_MINUTES = -1L

    /**
     * Set in init. Besides choosing the loader, it makes updateRecordingsForSharedContent take the
     * per-program path, makes loadAllIndividualRecordingsByDeviceId a no-op, and makes
     * shouldInvokeAllRecordingForSeries return true.
     */
    private var useV53Api: Boolean = false
    private var authentication: AuthController? = null
    /**
     * A non-null provider means local PVR is enabled. The start methods then refuse to send any
     * request while the provider reports no primary device ID.
     */
    var primaryDeviceIDProvider: PrimaryDeviceIDProvider? = null
    /**
     * Set to true at the very start of init and back to false only by clean.
     */
    var isInitialized = false
        private set
    /**
     * Makes only the first successful usage-summary load after init or clean pass isInitLoad =
     * true to setRecordingUsageSummary.
     */
    internal var isUsageSummaryLoaded = false

    /**
     * Assigned only in init. Touching it before init throws UninitializedPropertyAccessException,
     * as with the other lateinit fields here.
     */
    private lateinit var downloader: RecordingLoader
    internal lateinit var scheduledEpisodeLoader: ScheduledEpisodeLoader

    internal lateinit var api: GuideRecordingApi

    @VisibleForTesting
    lateinit var recordingStorage: RecordingStorage

    /**
     * When true, a failed usage-summary request is replaced by createFixedusageSummary, and every
     * successful load restarts the 15-second quota toggle.
     */
    internal var debugQuota = false
    /**
     * Kept so that startQuotaDebug can unsubscribe the previous interval before starting a new
     * one, leaving at most one toggle running.
     */
    private var debugQuotaSubscription: Subscription? = null

    /**
     * Recomputed in init from the stored summary and again on every setRecordingUsageSummary call,
     * including the debug toggle.
     */
    var recordingQuotaType: QuotaType = QuotaType.ZERO
        private set

    /**
     * A PublishSubject replays nothing, so a subscriber only sees quota changes that happen after
     * it subscribes.
     */
    private val quotaChangePublisher: PublishSubject<QuotaChange> = PublishSubject.create()
    /**
     * Receives one ContentData per successful individual action, and one per series recording that
     * is created, updated or cancelled locally.
     */
    internal val recordingActionSuccess: PublishSubject<ContentData> = PublishSubject.create()

    /**
     * Resolved through the dependency provider on each read, so getQuotaTypeForUsageSummary always
     * sees the current config.
     */
    private val clientConfig: ClientConfig
        get() = AppManager.getDependencyProvider().provideClientConfig()

    private val activeProfileId: String
        get() = AppManager.getDependencyProvider().provideProfileManager().activeProfileId

    /**
     * Device ID of the primary device when a provider is set, otherwise the ID of this device.
     */
    internal fun getClientDeviceID(): String? {
        // When a provider is set, its ID is returned even if it is null; there is no fallback to
        // this device's ID in that case. For example, a provider reporting no primary device makes
        // createSeriesRecordings receive null.
        return if (primaryDeviceIDProvider != null) {
            primaryDeviceIDProvider?.primaryDeviceId
        } else {
            AppUtils.getDeviceID(AppManager.getContext())
        }
    }

    /**
     * Emits a QuotaChange only when calculateQuotaChange finds a different quota type or a
     * different fixed allotment.
     */
    val quotaChangeObservable: Observable<QuotaChange>
        get() = quotaChangePublisher

    val recordingActionObservable: Observable<ContentData>
        get() = recordingActionSuccess.asObservable()

    /**
     * A plain ArrayList that add and remove change directly. Only notifyRecordingAction reads it,
     * and only for DELETE.
     */
    private val recordingActionListeners: MutableList<RecordingActionListener> = ArrayList()

    /**
     * These annotations use SOURCE retention and carry no values, so they are markers only and
     * enforce nothing at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class IndividualRecordingAction

    @Retention(AnnotationRetention.SOURCE)
    annotation class RecordingCategory

    @Retention(AnnotationRetention.SOURCE)
    annotation class RecordingStatus

    @Retention(AnnotationRetention.SOURCE)
    annotation class SeriesRecordingAction

    /**
     * Series Recording

     * @param seriesId Series ID to stop Series Recording for.
     * *
     * @param channelIds List of Channel IDs the Series Recording is cancelled in.
     * *
     * @param isAcrossAllChannels If true, the Series Recording is cancelled for all channels in one request.
     */
    fun stopSeriesRecording(seriesId: String, channelIds: List<String>, isAcrossAllChannels: Boolean = false): Completable {
        // Across all channels, one request carries the whole list. Otherwise the IDs are split
        // into chunks of MAX_CANCEL_CHANNEL_ID and each chunk becomes its own request on the io
        // scheduler.
        val completables: MutableList<Completable> = ArrayList()
        if (isAcrossAllChannels) {
            return cancelSeriesRecording(seriesId, channelIds, isAcrossAllChannels)
                    .subscribeOn(Schedulers.io())
        }

        // Channel IDs are sent in chunks of at most MAX_CANCEL_CHANNEL_ID per request
        for (trimmedChannelId in channelIds.chunked(MAX_CANCEL_CHANNEL_ID)) {
            completables.add(cancelSeriesRecording(seriesId, trimmedChannelId).subscribeOn(Schedulers.io()))
        }
        // Completable.merge subscribes to every chunk at once and fails as soon as any chunk
        // fails. An empty channelIds list produces no chunks, so the merge completes without any
        // request.
        return Completable.merge(completables)
    }

    /**
     * Utility method to Add a Listener to the Recording actions

     * @param listener - listener to be added
     */
    fun addRecordingListener(listener: RecordingActionListener) {
        // The same listener can be added more than once, and it is then called once per
        // registration.
        recordingActionListeners.add(listener)
    }

    /**
     * Utility method to Remove a Listener of the Recording actions

     * @param listener - listener to be removed
     */
    fun removeRecordingListener(listener: RecordingActionListener) {
        // Removes only the first entry that is equal to the listener.
        recordingActionListeners.remove(listener)
    }

    /**
     * Initializes the Recording Manager
     * @param guideAPI - Guide REST API used for recording requests
     * *
     * @param auth - AuthController instance
     * *
     * @param recordingStorage - storage part that will supply Recording insertion to DB/Memory/other
     * *                         persistence mechanism as well as reading from
     * *
     * @param useV53Api - whether the V53 recording loader is used
     */
    fun init(
        guideAPI: GuideAPI,
        auth: AuthController,
        recordingStorage: RecordingStorage,
        useV53Api: Boolean,
        aggregatorAPI: AggregatorAPI,
        profileManager: ProfileManager,
        vendingManager: VendingManager,
        sharedPrefsManager: SharedPrefsManager
    ) {
        // Set before any field is assigned, so the flag is already true while init is still
        // running.
        isInitialized = true
        this.useV53Api = useV53Api
        authentication = auth
        this.recordingStorage = recordingStorage

        // The GuideRecordingApi receives ProfileManager.getInstance(), while the profileManager
        // parameter goes only to ScheduledEpisodeLoader below.
        api = GuideRecordingApi(guideAPI, auth, ProfileManager.getInstance())
        // recordingUsageSummary reads recordingStorage, so this line must stay after the storage
        // assignment above, or it would hit an uninitialized lateinit.
        recordingQuotaType = getQuotaTypeForUsageSummary(recordingUsageSummary)

        // The loader chosen here serves loadAllRecordings, single-recording lookups, pause and
        // resume, the download status and the scheduled refresh stream.
        downloader = if (useV53Api) {
            RecordingLoaderV53(api, this.recordingStorage)
        } else {
            LegacyRecordingLoader(api, this.recordingStorage)
        }
        scheduledEpisodeLoader = ScheduledEpisodeLoader(
            this.recordingStorage,
            auth,
            aggregatorAPI,
            profileManager,
            vendingManager,
            sharedPrefsManager
        )

        // Episode reloading on series refresh is wired up only when the scheduled-episode API is
        // enabled at init time.
        if (RecordingUtils.isScheduledEpisodeApiEnabled()) {
            listenToSeriesRecordingsLoaded()
        }
    }

    private fun listenToSeriesRecordingsLoaded() {
        // Every scheduled-refresh emission from the loader is passed straight to
        // scheduledEpisodeLoader, so stored episodes follow each refresh of the series recordings.
        downloader
                .observeScheduledRecordingRefresh()
                .subscribe { update ->
                    logd("SeriesRecordings loaded by RecordingLoader")
                    // Each refresh of the series recordings reloads their scheduled episodes.
                    scheduledEpisodeLoader.loadScheduledEpisodesForSeriesRecordings(update)
                }
    }

    /**
     * Utility method to check if Primary DeviceIDProvider is set
     * @return true if a Primary DeviceIDProvider is set
     */
    private fun isLocalPVREnabled(): Boolean {
        return primaryDeviceIDProvider != null
    }

    /**
     * Utility method to check if Primary DeviceIDProvider contains a device ID
     * @return true if the primary device ID is known
     */
    private fun isPrimaryDeviceOnline(): Boolean {
        // Only meaningful together with isLocalPVREnabled; with no provider set it also returns
        // false.
        return primaryDeviceIDProvider?.primaryDeviceId != null
    }

    /**
     * Start Series Recording for series

     * @param seriesRecording Series to be recorded
     * *
     * @return Completable for processing
     */
    fun startSeriesRecording(seriesRecording: SimplifiedSeriesRecording, seriesName: String): Completable {
        // There are three cases. No provider sends the request; a provider with a primary device
        // ID sends the request; a provider with no ID fails at once with RecordingException(3) and
        // sends nothing.
        return if (isLocalPVREnabled()) {
            if (isPrimaryDeviceOnline()) {
                internalStartSeriesRecording(seriesRecording, seriesName)
            } else {
                Completable.error(RecordingException(3))
            }
        } else {
            internalStartSeriesRecording(seriesRecording, seriesName)
        }
    }

    /**
     * Update Series Recording for series

     * @param seriesName Name of the series
     * *
     * @param seriesRecording Series Recording being updated
     */
    fun updateSeriesRecording(seriesName: String, seriesRecording: SimplifiedSeriesRecording): Completable {
        // Deferred, so the request body is built at subscription time.
        // processSeriesRecordingResponse may throw on per-channel errors, which turns success into
        // an error, and HTTP errors are parsed by convertHttpExceptionForSeriesOnly.
        return Single.defer {
            api.updateSeriesRecordings(UpdateSeriesRecording(seriesRecording.seriesId, recordingDevices, createSeriesRecordingPostData(seriesRecording)))
        }
            .doOnSuccess { response -> processSeriesRecordingResponse(response, UPDATE, seriesName) }
            .toCompletable()
            .onErrorResumeNext { error ->
                if (error is HttpException) convertHttpExceptionForSeriesOnly(error) else Completable.error(error)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Stop Series Recording for series

     * @param seriesId Series to be stopped recording
     */
    fun stopSeriesRecording(seriesId: String): Completable {
        // Rebuilds the series recording from what is stored for the series and cancels with its
        // stored channels and across-all flag. When nothing is stored, it fails with
        // IllegalStateException and sends no request.
        val simplifiedSeriesRecording = getSimplifiedSeriesRecordingForSeriesId(seriesId)
        return simplifiedSeriesRecording?.let {
            stopSeriesRecording(
                simplifiedSeriesRecording.seriesId,
                simplifiedSeriesRecording.channelIds.toList(), simplifiedSeriesRecording.isAcrossAllChannels
            )
        } ?: Completable.error(IllegalStateException("No Series Recording found for series id: $seriesId"))
    }

    /**
     * Delete All Recordings stored locally.
     */
    fun deleteAllRecordings() {
        // Touches local storage only; no server request is made, and the quota summary is left in
        // place.
        recordingStorage.deleteAllIndividualRecordings()
        recordingStorage.deleteAllSeriesRecordings()
        recordingStorage.deleteAllSeriesRecordingScheduledEpisodes()
    }

    /**
     * Start an individual recording for ContentData

     * @param contentData Recording to be started
     */
    fun startIndividualRecording(contentData: ContentData): Completable {
        // Has the same three-way guard as startSeriesRecording, and then dispatches on whichever
        // data the ContentData carries.
        return if (isLocalPVREnabled()) {
            if (isPrimaryDeviceOnline()) {
                startRecording(contentData)
            } else {
                Completable.error(RecordingException(3))
            }
        } else {
            startRecording(contentData)
        }
    }

    /**
     * Update a recording for ContentData

     * @param contentData         ContentData Recording being updated
     * *
     * @param postRollDuration Record post roll duration in minutes
     */
    fun updateIndividualRecording(contentData: ContentData, postRollDuration: String): Completable {
        // programData is checked first, so when both programData and recordingData are set, the
        // ProgramData path wins.
        return when {
            contentData.programData != null -> updateIndividualRecording(contentData.programData, postRollDuration)

            contentData.recordingData != null -> updateIndividualRecording(contentData.recordingData, postRollDuration)

            else -> Completable.error(IllegalArgumentException("Can not perform Update Recording Operation"))
        }
    }

    /**
     * Updates a set of local shared recording
     * Clears all the local entries for the recording
     * Adds the newly fetched local entries
     *
     * @param sharedContent content data for which recording needs to be updated
     */
    fun updateRecordingsForSharedContent(sharedContent: ContentData?): Completable {
        // A null sharedContent skips this block and falls through to Completable.complete() at the
        // end.
        sharedContent?.let {
            return if (useV53Api) {
                // V53 refetches each live program ID. flatMapSingle runs these fetches
                // concurrently, and each fetch stores or removes its own local recording.
                val liveProgramIds = PlayableContent.getLiveAssetsIdFromShared(sharedContent)
                Observable.from(liveProgramIds)
                    .flatMapSingle { id -> fetchIndividualRecordingByProgramId(id) }
                    .toCompletable()
            } else {
                val sharedId = sharedContent.id

                // Computed when the method is called, not at subscription, so the IDs deleted
                // later are the ones cached at call time.
                val listOfCachedJobId = RecordingUtils.getListOfIndividualSharedRecording(sharedId)

                // On success, every previously cached shared recording is removed locally before
                // each fetched recording is inserted. Recordings that the server still returns
                // therefore end up present.
                api.legacyFetchSharedIndividualRecordings(sharedId)
                    .doOnSuccess { recordings ->
                        listOfCachedJobId.forEach { recordingId ->
                            getRecording(recordingId.id)?.let { modifyLocalIndividualRecordings(it, DELETE, false) }
                        }
                        recordings.forEach { modifyLocalIndividualRecordings(it, CREATE, false) }
                    }
                    .toCompletable()
            }
        }

        return Completable.complete()
    }

    /**
     * Cancel a recording for ContentData

     * @param contentData Recording being canceled
     */
    fun cancelIndividualRecording(contentData: ContentData): Completable = when {
        // Same precedence as the update dispatch: ProgramData first, then Recording, otherwise
        // IllegalArgumentException.
        contentData.programData != null -> cancelIndividualRecording(contentData.programData)

        contentData.recordingData != null -> cancelIndividualRecording(contentData.recordingData)

        else -> Completable.error(IllegalArgumentException("Can not perform Cancel Recording Operation"))
    }

    /**
     * Delete a recording for ContentData

     * @param contentData Recording being deleted
     */
    fun deleteIndividualRecording(contentData: ContentData): Completable = when {
        contentData.programData != null -> deleteIndividualRecording(contentData.programData)

        contentData.recordingData != null -> deleteIndividualRecording(contentData.recordingData)

        else -> Completable.error(IllegalArgumentException("Can not perform Delete Recording Operation"))
    }

    /**
     * Delete a recording for ContentData
     * This doesn't translate HTTP errors, so the
     * caller of this API must do the error handling itself
     * @param contentData Recording being deleted
     */
    fun deleteIndividualRecordingWithoutOnError(contentData: ContentData): Completable =
        if (contentData.programData != null) {
            // consumeErrors = false leaves HTTP errors untranslated, and a ContentData that has
            // only recordingData fails instead of falling back.
            manageIndividualRecording(contentData.programData, null, DELETE, false)
        } else {
            Completable.error(IllegalArgumentException("Can not perform Delete Recording Operation"))
        }


    /**
     * Called only after the PVR guard in startIndividualRecording has passed.
     */
    private fun startRecording(contentData: ContentData): Completable = when {
        contentData.programData != null -> startIndividualRecording(contentData.programData)

        contentData.recordingData != null -> startIndividualRecording(contentData.recordingData)

        else -> Completable.error(IllegalArgumentException("Can not perform Start Recording Operation"))
    }

    /**
     * The Recording overload of manageIndividualRecording has no consumeErrors flag and always
     * translates HTTP errors.
     */
    private fun updateIndividualRecording(data: Recording, postRollDuration: String): Completable =
            manageIndividualRecording(data, postRollDuration, UPDATE)

    /**
     * Fetches the individual recording data from the server and stores it in database
     *
     * @param programId program id for which to fetch the recording
     * @return Single
     */
    fun fetchIndividualRecordingByProgramId(programId: String): Single<Recording> {
        // The loader's result decides the local state. A recording is written with UPDATE; a null
        // result removes any locally stored recording for that program ID. The Single emits the
        // loader's value, which may be null.
        return downloader
            .loadSingleIndividualRecordingDetails(programId)
            .doOnSuccess { recording ->
                if (recording != null) {
                    modifyLocalIndividualRecordings(recording, UPDATE, false)
                } else {
                    getRecordingForProgramId(programId)?.let { localRecording ->
                        modifyLocalIndividualRecordings(localRecording, DELETE, false)
                    }
                }
            }
    }

    fun fetchCatchupRecording(programId: String): Single<Recording> {
        // Takes only the first recording of the catchup details, or null, and stores nothing
        // locally.
        return api.fetchCatchupDetails(programId).map { it?.recording?.firstOrNull() }
    }

    /**
     * This and the cursor methods below pass batchSize straight to storage, which pages its
     * results that many at a time.
     */
    fun getScheduleSeriesRecordingCursor(batchSize: Long): Cursor<SeriesRecording> {
        return getDb().getScheduleSeriesRecordingCursor(batchSize)
    }

    fun getScheduledRecordingsCursorOfCategory(category: String, batchSize: Long): Cursor<Recording> {
        return getDb().getScheduledRecordingsCursorOfCategory(category, batchSize)
    }

    fun getScheduledRecordingsIndividualsCursor(batchSize: Long): Cursor<Recording> {
        return getDb().getScheduledRecordingsIndividualsCursor(batchSize)
    }

    fun getIndividualRecordingsCursor(batchSize: Long): Cursor<Recording> {
        return getDb().getIndividualRecordingsCursor(batchSize)
    }

    fun getAtLeastPartiallyRecordedOfCategoryCursor(category: String, batchSize: Long): Cursor<Recording> {
        return getDb().getAtLeastPartiallyRecordedOfCategoryCursor(category, batchSize)
    }

    fun getAtLeastPartiallyRecordedIndividualsCursor(batchSize: Long): Cursor<Recording> {
        return getDb().getAtLeastPartiallyRecordedIndividualsCursor(batchSize)
    }

    fun getDistinctSeriesIdsForSeriesRecordings(): List<String> {
        return getDb().getListOfDistinctSeriesRecordingSeriesIds()
    }

    /** The store behind the cursor methods: RecordingDB, or MemoryRecordingStore where ObjectBox has no native library. */
    private fun getDb(): RecordingStorage = recordingStorage

    /**
     * Utility to Get RecordedDetails
     * @param programId Program ID
     * @return ContentData
     */
    fun getProgramDetails(programId: String): Single<ContentData> {
        // Emits a ContentData mapped from the first returned program; an empty program list is
        // mapped from null. HTTP errors are translated into the library's error type.
        return Single.defer { api.getRecordedProgramDetails(programId) }
            .map { ContentDataMapper.fromProgram(it.programs.firstOrNull()) }
            .onErrorResumeNext(MobiErrorException.translateHttpExceptionSingle(ContentData::class.java))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Utility to Get RecordedDetails
     * @param recordingData Recording Data
     * @return ContentData
     */
    fun fetchProgramDetailsWithIndividualRecording(recordingData: Recording): Single<ContentData> {
        // Asks for the recording's program, then merges the returned program data into the given
        // recording. The stored recording is left untouched.
        return getProgramDetails(recordingData.program_id)
            .map { ContentDataMapper.fromIndividualRecording(recordingData, it?.programData) }
    }

    /**
     * Utility to Get RecordedDetails
     * @param programId Program ID
     * @return ContentData
     */
    fun fetchProgramDetailsWithIndividualRecording(programId: String): Single<ContentData> {
        // Both Singles are created here but request nothing until subscribed. zipWith subscribes
        // to both, and either failure fails the result. The recording fetch also updates local
        // storage as a side effect.
        val individualRecordingSingle = fetchIndividualRecordingByProgramId(programId)
        val programDataSingle = getProgramDetails(programId)

        return individualRecordingSingle
            .zipWith(
                programDataSingle
            ) { recording: Recording?, program: ContentData? ->
                ContentDataMapper.fromIndividualRecording(recording, program?.programData)
            }
    }

    // Helper Methods
    fun getProgramDetails(programIds: List<String>): Observable<ContentData> {
        // An empty list returns at once with no request. Otherwise concatMapEager sends all
        // batches eagerly but emits each batch's programs in batch order.
        if (MobiUtil.isEmpty(programIds)) {
            return Observable.empty()
        }
        return RecordingUtils.splitListIntoBatchesObservable(
            programIds,
            PROGRAM_BATCH_SIZE
        )
            .concatMapEager { batch -> api.getRecordedProgramDetails(batch.toCsv()).toObservable() }
            .flatMap { response -> Observable.from(response.programs) }
            .map { program -> ContentDataMapper.fromProgram(program) }
            .onErrorResumeNext(MobiErrorException.translateHttpExceptionObservable(ContentData::class.java))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Waits for every series-details batch to finish (toList) before mapping. Each series
     * recording is then paired with its series, or with null when the server did not return that
     * series.
     */
    fun fetchSeriesRecordingsWithSeriesData(seriesRecordings: List<SeriesRecording>): Observable<ContentData> {
        val recordingSeriesIds: MutableList<String> = ArrayList()
        for (recording in seriesRecordings) {
            recordingSeriesIds.add(recording.series_id)
        }

        return RecordingUtils.splitListIntoBatchesObservable(
            recordingSeriesIds,
            SERIES_BATCH_SIZE
        ).concatMapEager { batch -> api.getSeriesDetails(batch.toCsv()).toObservable() }
            .flatMap { response -> Observable.from(response.inventories) }
            .toList()
            .flatMap { seriesList ->
                val seriesById = seriesList.associateBy { it.id }
                // associateBy keeps the last series for a repeated ID, and every recording of the
                // same series shares that one SeriesData.
                Observable.from(seriesRecordings)
                    .map { ContentDataMapper.fromSeriesRecording(it, seriesById[it.series_id]) }
            }
    }

    fun fetchEpisodeRecordingsWithSeriesData(recordings: List<Recording>): Observable<ContentData> {
        // Recordings without a series ID are not requested. If no recording has a series ID at
        // all, the result is empty even though recordings were given.
        return fetchSeriesForRecordings(recordings) { recording, seriesById ->
            ContentDataMapper.fromIndividualRecording(recording, seriesById[recording.series_id])
        }
    }

    fun fetchIndividualRecordingsWithPrograms(recordings: List<Recording>): Observable<ContentData> {
        return fetchIndividualRecordingsWithAllowedPrograms(recordings, false)
    }

    /**
     * An empty list returns at once. Otherwise each batch response filters the full recordings
     * list down to those whose program came back in that batch, so a recording whose program is
     * missing is dropped rather than emitted with null.
     */
    fun fetchIndividualRecordingsWithAllowedPrograms(recordings: List<Recording>, shouldPerformValidation: Boolean): Observable<ContentData> {
        if (MobiUtil.isEmpty(recordings)) {
            return Observable.empty()
        }
        val programIds: MutableList<String> = ArrayList(recordings.size)
        for (recording in recordings) {
            programIds.add(recording.program_id)
        }

        return RecordingUtils.splitListIntoBatchesObservable(
            programIds,
            PROGRAM_BATCH_SIZE
        ).concatMapEager { batch -> api.getRecordedProgramDetails(batch.toCsv()).toObservable() }
            .map { response -> response.programs }
            .flatMap { programs ->
                val programsById = programs.associateBy { it.id }
                // With shouldPerformValidation set, recordings that
                // RecordingUtils.isValidIndividualRecording rejects are dropped as well.
                Observable.from(recordings.filter { programsById.containsKey(it.program_id) })
                    .filter { !shouldPerformValidation || RecordingUtils.isValidIndividualRecording(it) }
                    .map { ContentDataMapper.fromIndividualRecording(it, programsById[it.program_id]) }
            }
    }

    fun getSeriesDetails(seriesIds: String): Single<List<ContentData>> {
        // An empty CSV yields an empty list without a request. Otherwise the CSV is split, fetched
        // in batches of SERIES_BATCH_SIZE and collected into one list.
        return if (MobiUtil.isEmpty(seriesIds))
            Single.just(emptyList())
        else RecordingUtils.splitListIntoBatchesObservable(MobiUtil.csvToList(seriesIds), SERIES_BATCH_SIZE)
            .concatMapEager { batch -> api.getSeriesDetails(batch.toCsv()).toObservable() }
            .flatMap { response -> Observable.from(response.inventories) }
            .map { series -> ContentDataMapper.fromSeries(series) }
            .toList()
            .toSingle()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Fetches the individual recordings of the given devices and stores them locally
     * @param deviceIds Device IDs
     * @return Completable
     */
    fun loadAllIndividualRecordingsByDeviceId(deviceIds: String): Completable {
        // For V53 this completes without a request. The legacy path stores each fetched recording
        // with CREATE and translates HTTP errors.
        return if (useV53Api) Completable.complete()
        else Single.defer { api.fetchIndividualRecordingsByDeviceId(deviceIds).map { it.recording } }
            .doOnSuccess { recordings ->
                recordings.forEach { modifyLocalIndividualRecordings(it, CREATE, false) }
            }
                .toCompletable()
            .onErrorResumeNext(MobiErrorException.translateHttpExceptionCompleteable())
            .subscribeOn(Schedulers.io())
    }

    fun getRecording(recordingId: String): Recording? {
        // This and the getters below read storage synchronously on the calling thread and make no
        // network request.
        return recordingStorage.getRecordingForId(recordingId)
    }

    fun getRecordingForProgramId(programId: String): Recording? {
        return recordingStorage.getRecordingForProgramId(programId)
    }

    fun getRecordingIdsForSeriesId(seriesId: String): List<String>? {
        return recordingStorage.getListOfEpisodeRecordingIdsForSeriesId(seriesId)
    }

    fun getRecordingIdsForSharedRefIds(sharedRefId: String): List<String> {
        return recordingStorage.getListOfIndividualRecordingForSharedRefId(sharedRefId)
    }

    fun getRecordingDownloadStatus(): String {
        // Reports the status string kept by whichever loader init chose.
        return downloader.recordingsDownloadStatus
    }

    fun getScheduledEpisodeForSeriesRecordingRuleForProgramId(programId: String): ScheduledEpisode? {
        return recordingStorage.getScheduledEpisodeByProgramId(programId)
    }

    fun getScheduledEpisodeForSeriesRecordingRuleForSharedId(sharedRefId: String): ScheduledEpisode? {
        return recordingStorage.getScheduledEpisodeBySharedId(sharedRefId)
    }

    fun getSeriesRecording(seriesRecordingId: String): SeriesRecording? {
        return recordingStorage.getSeriesRecordingForId(seriesRecordingId)
    }

    fun getSeriesRecordingsForSeries(seriesId: String?): List<SeriesRecording> {
        return recordingStorage.getSeriesRecordingsForSeriesId(seriesId)
    }

    fun getScheduledEpisodesForSeries(seriesId: String): List<ScheduledEpisode> {
        return recordingStorage.getScheduledEpisodesForSeries(seriesId)
    }

    fun getSeriesRecordingIdsForSeriesId(seriesId: String): List<String>? {
        return recordingStorage.getListOfSeriesRecordingIdsForSeriesId(seriesId)
    }

    /**
     * Returns null, rather than an empty object, when storage holds nothing that MobiUtil.isValid
     * accepts, so callers such as stopSeriesRecording must handle the missing case.
     */
    fun getSimplifiedSeriesRecordingForSeriesId(seriesId: String): SimplifiedSeriesRecording? {
        val seriesRecordings = recordingStorage.getSeriesRecordingsForSeriesId(seriesId)
        return if (MobiUtil.isValid(seriesRecordings)) {
            SimplifiedSeriesRecording(seriesRecordings)
        } else null
    }


    /**
     * Fetching Individual recordings for a given Series Id
     * @param seriesId
     * @return
     */
    fun loadAllRecordingsForSeries(seriesId: String): Single<List<ContentData>> {
        // Every returned recording is stored with UPDATE, including any whose series_id differs.
        // Only the matching ones are then enriched with program details and emitted as one list.
        return api.fetchRecordingsForSeries(seriesId)
            .map { master -> master.recordings.recording }
            .doOnSuccess { recordings ->
                logd("Fetched ${recordings.size} recordings for series $seriesId")
                recordings.forEach { modifyLocalIndividualRecordings(it, UPDATE, false) }
            }
            .map { recordings -> recordings.filter { it.series_id == seriesId } }
            .flatMap { recordingList -> fetchIndividualRecordingsWithPrograms(recordingList).toList().toSingle() }
    }

    /**
     * Utility method to Fetch All Recordings Data from Server
     */
    fun loadAllRecordings(): Completable {
        // Delegates the whole load to the chosen loader and translates HTTP errors; storage writes
        // happen inside the loader.
        return downloader.loadAllRecordings()
                .onErrorResumeNext(MobiErrorException.translateHttpExceptionCompleteable())
                .subscribeOn(Schedulers.io())
    }

    /**
     * Utility method to Fetch RecordingUsage Summary from Server
     */
    @JvmOverloads
    fun loadRecordingUsageSummary(apiInvokingSource: String? = null, allowAlertOnQuotaDowngrade: Boolean = false): Completable {
        // Deferred, so every subscription sends a new request. Under debugQuota a failure is
        // replaced by the fixed debug summary, so subscribers see success.
        return Single.defer { api.getRecordingUsageSummary(apiInvokingSource) }
            .onErrorResumeNext { error ->
                if (debugQuota) Single.just(createFixedusageSummary()) else Single.error(error)
            }
            .doOnSuccess { usageSummary ->
                setRecordingUsageSummary(usageSummary, allowAlertOnQuotaDowngrade, !isUsageSummaryLoaded)
                // Set after setRecordingUsageSummary, so the call above saw false on the first
                // load and passed isInitLoad = true.
                isUsageSummaryLoaded = true
                if (debugQuota) {
                    startQuotaDebug()
                }
            }
            .doOnError { error -> logd("Could not load recording usage summary: ${error.message}") }
            .toCompletable()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Read from storage on each access, so it reflects the last stored summary, including debug
     * summaries.
     */
    val recordingUsageSummary: RecordingUsageSummary
        get() = recordingStorage.getRecordingUsageSummary()

    internal fun setRecordingUsageSummary(usageSummary: RecordingUsageSummary, allowAlertOnQuotaDowngrade: Boolean, isInitLoad: Boolean = false) {
        // The old summary must be read before the update below overwrites it; otherwise the
        // comparison would always find no change.
        val oldRecordingUsageSummary = recordingUsageSummary
        recordingStorage.updateRecordingUsageSummary(usageSummary)

        this.recordingQuotaType = getQuotaTypeForUsageSummary(usageSummary)

        // A null result means no quota change, and nothing is published.
        val quotaChange = calculateQuotaChange(usageSummary, oldRecordingUsageSummary)
        if (null != quotaChange) {
            quotaChange.setAllowAlertOnQuotaDowngrade(allowAlertOnQuotaDowngrade)
            quotaChange.setInitLoad(isInitLoad)
            quotaChangePublisher.onNext(quotaChange)
        }
    }

    // Switches between a fixed and a zero quota every 15 seconds
    private fun startQuotaDebug() {
        val quotaDebugSubscription = debugQuotaSubscription

        if (null != quotaDebugSubscription) {
            quotaDebugSubscription.unsubscribe()
        }

        // The first tick fires 15 seconds after start, then every 15 seconds, on the io scheduler.
        debugQuotaSubscription = Observable.interval(15, 15, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe {
                // The summary alternates between the two debug values. FIXED switches to zero;
                // ZERO or UNLIMITED switches to fixed. Each switch changes the quota type, so a
                // QuotaChange is published with alerts allowed.
                val usageSummary = if (QuotaType.FIXED == recordingQuotaType) createZeroUsageSummary() else createFixedusageSummary()
                logd("Usage = ${usageSummary.time_alloted}")
                setRecordingUsageSummary(usageSummary, true)
            }
    }

    /**
     * An allotment of 1000 classifies as FIXED, with half of it used and half available.
     */
    internal fun createFixedusageSummary(): RecordingUsageSummary {
        val usageSummary = RecordingUsageSummary()
        usageSummary.time_alloted = 1000L
        usageSummary.time_available = 500L
        usageSummary.time_used = 500L
        return usageSummary
    }

    /**
     * An allotment of 0 classifies as ZERO.
     */
    internal fun createZeroUsageSummary(): RecordingUsageSummary {
        val usageSummary = RecordingUsageSummary()
        usageSummary.time_alloted = 0L
        usageSummary.time_available = 0L
        usageSummary.time_used = 0L
        return usageSummary
    }

    /**
     * Order matters. 0 is ZERO. -1 or the configured unlimited value is UNLIMITED, even when that
     * value is positive. Any other positive value is FIXED. Other negatives fall back to ZERO. For
     * example, an allotment of -5 gives ZERO.
     */
    private fun getQuotaTypeForUsageSummary(usageSummary: RecordingUsageSummary): QuotaType {
        val timeAlloted = usageSummary.time_alloted
        return when {
            timeAlloted == 0L -> QuotaType.ZERO
            // clientConfig.getInt is called only when the allotment is neither 0 nor -1, because
            // of short-circuit evaluation.
            timeAlloted == -1L || timeAlloted == clientConfig.getInt("unlimited_storage_quota").toLong() -> QuotaType.UNLIMITED
            timeAlloted > 0 -> QuotaType.FIXED
            else -> QuotaType.ZERO
        }
    }

    /**
     * A change of type is ranked by QuotaType.value: higher is UPGRADE, lower is DOWNGRADE. Two
     * FIXED summaries are compared by allotment: 1000 to 1200 is UPGRADE, 1000 to 800 is
     * DOWNGRADE, and equal allotments give null. Two ZERO or two UNLIMITED summaries also give
     * null.
     */
    private fun calculateQuotaChange(currentUsage: RecordingUsageSummary, previousUsage: RecordingUsageSummary): QuotaChange? {
        var quotaChange: QuotaChange? = null

        val previousQuota = getQuotaTypeForUsageSummary(previousUsage)
        val currentQuota = getQuotaTypeForUsageSummary(currentUsage)

        when {
            currentQuota != previousQuota -> quotaChange = when {
                currentQuota.value > previousQuota.value -> QuotaChange(currentQuota, previousQuota, QuotaChangeType.UPGRADE)
                else -> QuotaChange(currentQuota, previousQuota, QuotaChangeType.DOWNGRADE)
            }

            QuotaType.FIXED == currentQuota && QuotaType.FIXED == previousQuota -> when {
                currentUsage.time_alloted != previousUsage.time_alloted -> {

                    quotaChange = when {
                        currentUsage.time_alloted > previousUsage.time_alloted -> {
                            // New Quota is higher than previous one
                            QuotaChange(currentQuota, previousQuota, QuotaChangeType.UPGRADE)
                        }

                        else -> {
                            // Current Quota is less than previous one
                            QuotaChange(currentQuota, previousQuota, QuotaChangeType.DOWNGRADE)
                        }
                    }

                }

                else -> {
                }
            }

            else -> {
            }
        }

        return quotaChange
    }

    /**
     * Clears storage and resets both flags. The lateinit fields, listeners, recordingQuotaType and
     * any debug subscription keep their current values.
     */
    fun clean() {
        clearData()
        isInitialized = false
        isUsageSummaryLoaded = false
    }

    fun clearData() {
        recordingStorage.clean()
    }

    /**
     * Pauses the recording loader and then the scheduled-episode loader; resumeAllLoading restarts
     * them in the same order.
     */
    fun pauseAllLoading() {
        pauseRecordingLoader()
        pauseScheduledEpisodeLoader()
    }

    fun resumeAllLoading() {
        resumeRecordingLoader()
        resumeScheduledEpisodeLoader()
    }

    /**
     * Does nothing unless the scheduled-episode API is enabled. On UPDATE with repeats allowed,
     * the stored episodes for the series are deleted; otherwise they are refetched. CANCEL and
     * CREATE refetch only when repeats are not allowed. Other actions are ignored.
     */
    fun updateOrDeleteScheduledEpisodeForSeriesRecording(seriesRecording: SeriesRecording, action: String) {
        if (!RecordingUtils.isScheduledEpisodeApiEnabled()) {
            return
        }
        when (action) {
            UPDATE -> {
                if (seriesRecording.allow_repeat_recording) {
                    recordingStorage.deleteScheduledEpisodesForSeries(seriesRecording.series_id)
                } else {
                    updateScheduledEpisodesDbForSingleSeries(seriesRecording.series_id)
                }
            }
            CANCEL, CREATE -> {
                if (!seriesRecording.allow_repeat_recording) {
                    updateScheduledEpisodesDbForSingleSeries(seriesRecording.series_id)
                }
            }
            else -> { }
        }
    }

    private fun updateScheduledEpisodesDbForSingleSeries(seriesId: String) {
        // Fire-and-forget: the caller cannot observe completion, and a failure is only logged.
        scheduledEpisodeLoader
                .fetchScheduledEpisodesOfSeriesRecording(seriesId, true)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { },
                    { error -> MobiLog.getLog().e(TAG, "Could not refresh scheduled episodes for series: ", error) }
                )
    }

    private fun pauseScheduledEpisodeLoader() {
        scheduledEpisodeLoader.pause()
    }

    private fun resumeScheduledEpisodeLoader() {
        scheduledEpisodeLoader.resume()
    }

    fun pauseRecordingLoader() {
        downloader.pauseLoader()
    }

    fun resumeRecordingLoader() {
        downloader.resumeLoader()
    }

    /**
     * Unlike the private refresh above, this hands the Single to the caller to subscribe to, and
     * it updates the database only when shouldUpdateDb is true.
     */
    fun fetchScheduledEpisodesOfSeriesRecording(
        seriesId: String,
        shouldUpdateDb: Boolean
    ): Single<List<ScheduledEpisode>> {
        return scheduledEpisodeLoader.fetchScheduledEpisodesOfSeriesRecording(seriesId, shouldUpdateDb)
    }

    /**
     * True on V53, or whenever AppUtils reports that disaster-recovery mode is active.
     */
    fun shouldInvokeAllRecordingForSeries(): Boolean {
        return useV53Api || AppUtils.isDisasterRecoveryModeActive()
    }

    /**
     * Start an individual recording for ProgramData

     * @param data ProgramData Recording that is queued to start
     */
    fun startIndividualRecording(data: ProgramData): Completable {
        return manageIndividualRecording(data, null, CREATE)
    }

    /**
     * Update a recording for ProgramData

     * @param data         ProgramData Recording that is queued to be updated
     * *
     * @param postRollDuration Record post roll duration in minutes
     */
    fun updateIndividualRecording(data: ProgramData, postRollDuration: String): Completable {
        return manageIndividualRecording(data, postRollDuration, UPDATE)
    }

    /**
     * Delete an individual recording for ProgramData

     * @param data Recording that is queued to be deleted
     */
    fun deleteIndividualRecording(data: ProgramData): Completable {
        return manageIndividualRecording(data, null, DELETE)
    }


    /**
     * Cancels an individual recording for ProgramData

     * @param data Recording that is queued to be cancelled
     */
    fun cancelIndividualRecording(data: ProgramData): Completable {
        return manageIndividualRecording(data, null, CANCEL)
    }

    /**
     * Performs a recording action for ProgramData

     * @param data Program of the recording
     * *
     * @param consumeErrors If true, HTTP errors are translated
     */
    private fun manageIndividualRecording(data: ProgramData, postRollDuration: String?, action: String,
                                          consumeErrors: Boolean = true): Completable {
        // CREATE has no existing recording ID to send. Every other action needs the ID derived
        // from the program data.
        val recordingId = if (action == CREATE) null else RecordingUtils.getRecordingId(data)

        // Single.defer calls the task only on subscription. On success the result is stored,
        // DELETE listeners are notified, and a ContentData built from the returned recording and
        // the original ProgramData is emitted.
        var completable = Single.defer(ProgramRecordingTask(data, recordingId, postRollDuration, action))
                .doOnSuccess { recording ->
                    modifyLocalIndividualRecordings(recording, action, false)
                    notifyRecordingAction(action, recording)
                    recordingActionSuccess.onNext(ContentDataMapper.fromIndividualRecording(recording, data))
                }.toCompletable()
        // Translation is applied before subscribeOn, so translated errors reach subscribers on the
        // io thread.
        if (consumeErrors) {
            completable = completable.onErrorResumeNext(MobiErrorException.translateHttpExceptionCompleteable())
        }
        // doOnCompleted runs only on success, so failed actions are never logged to analytics.
        return completable.subscribeOn(Schedulers.io())
                .doOnCompleted {
                    logRecordingInfo(action, data.name)
                }
    }

    fun cancelIndividualRecording(recording: Recording): Completable {
        return manageIndividualRecording(recording, null, CANCEL)
    }

    private fun startIndividualRecording(recording: Recording): Completable {
        return manageIndividualRecording(recording, null, CREATE)
    }

    fun deleteIndividualRecording(recording: Recording): Completable {
        return manageIndividualRecording(recording, null, DELETE)
    }

    private fun manageIndividualRecording(recording: Recording, postRollDuration: String?, action: String): Completable {
        // Same pipeline as the ProgramData version, but the emitted ContentData carries no program
        // data, and HTTP errors are always translated.
        return Single.defer(SingleRecordingTask(recording, postRollDuration, action))
                .doOnSuccess { result ->
                    modifyLocalIndividualRecordings(result, action, false)
                    notifyRecordingAction(action, result)
                    recordingActionSuccess.onNext(ContentDataMapper.fromIndividualRecording(result, null as ProgramData?))
                }
                .toCompletable()
                .onErrorResumeNext(MobiErrorException.translateHttpExceptionCompleteable())
                .subscribeOn(Schedulers.io())
                .doOnCompleted {
                    logRecordingInfo(action, recording.name)
                }
    }

    /**
     * Only DELETE, compared ignoring case, reaches listeners; every other action is silently
     * skipped. Listeners are called on whatever thread runs the success callback.
     */
    internal fun notifyRecordingAction(action: String, recording: Recording) {
        when {
            DELETE.equals(action, ignoreCase = true) -> recordingActionListeners.forEach { it.recordingDeleted(recording) }
        }
    }

    //region SeriesRecording Support

    private fun internalStartSeriesRecording(seriesRecording: SimplifiedSeriesRecording, seriesName: String): Completable = Single.defer {
            // The create request also carries getClientDeviceID(), which is the primary device's
            // ID when a provider is set.
            api.createSeriesRecordings(CreateSeriesRecording(seriesRecording.seriesId, recordingDevices, createSeriesRecordingPostData(seriesRecording), getClientDeviceID())) }
            .doOnSuccess { response ->
                    processSeriesRecordingResponse(response, CREATE, seriesName) }.toCompletable().onErrorResumeNext { error ->
                    if (error is HttpException) convertHttpExceptionForSeriesOnly(error) else Completable.error(error)
            }.subscribeOn(Schedulers.io())

    /**
     * Per-channel outcomes come back in the response body and are resolved by
     * handleSeriesRecordingCancellationResponse. Only transport-level HTTP errors are translated
     * here.
     */
    private fun cancelSeriesRecording(seriesId: String, channelIds: List<String>, isAcrossAllChannels: Boolean = false): Completable =
            Single.defer { api.cancelSeriesRecordings(seriesId, channelIds.toCsv(), isAcrossAllChannels) }.flatMapCompletable { response ->
                    handleSeriesRecordingCancellationResponse(response) }
            .onErrorResumeNext(MobiErrorException.translateHttpExceptionCompleteable()).subscribeOn(Schedulers.io())

    /**
     * Across all channels, there is a single entry with a null channel ID and the flag true.
     * Otherwise there is one entry per channel with the flag false. For example, three channels
     * produce three entries sharing the same reruns and post-roll values.
     */
    internal fun createSeriesRecordingPostData(seriesRecording: SimplifiedSeriesRecording): List<CreateSeriesChannelInfo> {
        return when {
            seriesRecording.isAcrossAllChannels -> {
                listOf(CreateSeriesChannelInfo(
                        null,
                        seriesRecording.allowReruns,
                        seriesRecording.postRollDuration.toString(),
                        true
                ))
            }

            else -> {
                val channelIds = seriesRecording.channelIds
                val postData: MutableList<CreateSeriesChannelInfo> = ArrayList(channelIds.size)
                channelIds.forEach {
                    postData.add(CreateSeriesChannelInfo(it, seriesRecording.allowReruns, seriesRecording.postRollDuration.toString(), false))
                }
                postData
            }
        }
    }

    /**
     * For error responses, the body is parsed first as a SeriesRecordingResponse; when that
     * carries entries, the first entry's error is used. Otherwise the same body text is parsed as
     * an ErrorWrapper. Malformed JSON falls back to MobiRestUtility's generic conversion, and
     * non-error responses pass through unchanged.
     */
    internal fun convertHttpExceptionForSeriesOnly(httpException: HttpException): Completable {
        val response = httpException.response()

        return when {
            MobiRestUtility.isErrorResponse(response) -> {
                val gson = GsonBuilder().create()
                try {
                    // The error body can be read only once
                    val errorBody = response?.errorBody()?.string()
                    val seriesRecordingResponse = gson.fromJson<SeriesRecordingResponse>(
                            errorBody,
                            SeriesRecordingResponse::class.java)
                    when {
                        MobiUtil.isValid(seriesRecordingResponse.series_recording_info) -> Completable.error(
                                MobiErrorException(
                                        seriesRecordingResponse.series_recording_info[0].error,
                                        httpException
                                ))

                        else -> Completable.error(MobiErrorException(
                                gson.fromJson(errorBody, ErrorWrapper::class.java),
                                httpException
                        ))
                    }
                } catch (e: JsonSyntaxException) {
                    Completable.error(MobiRestUtility.convertHttpException(httpException))
                }
            }

            else -> Completable.error(httpException)
        }
    }

    internal fun logd(message: String) {
        MobiLog.getLog().d(TAG, message)
    }

    private fun fetchSeriesForRecordings(recordings: List<Recording>,
                                         transform: (Recording, Map<String, SeriesData>) -> ContentData): Observable<ContentData> {
        // Recordings with a null series ID are left out of the request, but they are still mapped
        // below, with a null series looked up.
        val seriesIds: List<String> = recordings.asSequence().filter { it.series_id != null }.map {
                it.series_id }.toList()

        return when {
            seriesIds.isNotEmpty() -> {
                RecordingUtils.splitListIntoBatchesObservable(seriesIds, SERIES_BATCH_SIZE).concatMapEager { batch ->
                        api.getSeriesDetails(batch.toCsv()).toObservable() }.flatMap { response -> Observable.from(response.inventories) }.toList().flatMap { seriesList ->
                        val seriesById: Map<String, SeriesData> = seriesList.associateBy { it.id }
                        // Runs only after every series batch has been collected, so each recording
                        // sees the complete map.
                        Observable.from(recordings).map { transform(it, seriesById) }
                    }
            }

            else -> Observable.empty()
        }
    }

    private fun stopOngoingEpisodeRecordingForChannel(seriesId: String, channelIds: List<String>): Completable {
        // Looks up the stored ongoing episode recordings of the series on the given channels and
        // cancels each one through the Recording path. flatMapCompletable runs the cancellations
        // concurrently.
        return Observable.from(recordingStorage.getListOfOngoingEpisodeRecordingForChannel(seriesId, channelIds)).flatMapCompletable { recording ->
                cancelIndividualRecording(recording) }
            .toCompletable()
            .subscribeOn(Schedulers.io())
    }

    @WorkerThread
    internal fun handleSeriesRecordingCancellationResponse(response: CancelSeriesRecordingResponse): Completable {
        // The series ID comes from the first per-channel entry only. An empty entry list fails
        // with IllegalStateException before anything is changed locally.
        val seriesId = response.cancel_series_channel_info.firstOrNull()?.series_id
                ?: return Completable.error(IllegalStateException("No Series Id found for cancellation request."))

        val successfulChannels = ArrayList<String>()
        val failedChannels = ArrayList<String>()
        val errors = ArrayList<ErrorWrapper>()

        // Sorts each channel into failed (with its error) or successful, based only on whether its
        // error is null.
        response.cancel_series_channel_info.forEach {
            when {
                it.error != null -> {
                    failedChannels.add(it.channel_id)
                    errors.add(it.error)
                }

                else -> {
                    successfulChannels.add(it.channel_id)
                }
            }
        }

        // Successful channels are cancelled locally before the outcome is decided, so partial
        // successes are persisted even when an error is returned.
        val seriesRecording = cancelLocalSeriesRecordings(seriesId, successfulChannels)

        when {
            // Errors take precedence. When any channel failed, ongoing episodes on the successful
            // channels are not stopped, and the exception records both channel lists and the
            // stored series name.
            errors.isNotEmpty() -> {
                // The last argument is true when at least one channel succeeded, so callers can
                // tell a partial failure from a total one.
                val recordingException = RecordingException(2, errors,
                        successfulChannels.isNotEmpty())

                recordingException.successfulChannelIds = successfulChannels
                recordingException.failedChannelIds = failedChannels
                recordingException.seriesName = seriesRecording?.name

                return Completable.error(recordingException)
            }

            // Reached only when every channel succeeded; ongoing episodes on those channels are
            // then cancelled too.
            successfulChannels.isNotEmpty() -> {
                return stopOngoingEpisodeRecordingForChannel(seriesId, successfulChannels)
            }

            else -> {
                return Completable.complete()
            }
        }
    }

    private fun cancelLocalSeriesRecordings(seriesId: String, channelIds: List<String>): SeriesRecording? {

        // Holds the last channel's lookup, so the return value and the episode refresh below use
        // whatever RecordingUtils found for the final channel. That may be null even if earlier
        // channels matched.
        var seriesRecording: SeriesRecording? = null
        val recordingIds: MutableList<String> = ArrayList()
        for (channelId in channelIds) {
            seriesRecording = RecordingUtils.getSeriesRecording(seriesId, channelId)
            if (null != seriesRecording) {
                modifyLocalSeriesRecordings(seriesRecording, CANCEL)
                recordingActionSuccess.onNext(ContentDataMapper.fromSeriesRecording(seriesRecording))
                recordingIds
                        .add(seriesRecording.id)
            }
        }

        // Scheduled episodes are refreshed and analytics logged once per cancellation, not once
        // per channel.
        if (null != seriesRecording && channelIds.isNotEmpty()) {
            updateOrDeleteScheduledEpisodeForSeriesRecording(seriesRecording, CANCEL)
            logSeriesRecordingCancellation(seriesRecording, channelIds, recordingIds)
        }

        return seriesRecording
    }

    internal fun processSeriesRecordingResponse(seriesRecordingResponse: SeriesRecordingResponse, action: String, seriesName: String) {
        // Runs inside doOnSuccess of the create and update requests, so the exception it may throw
        // becomes the Completable's error.
        val seriesId = seriesRecordingResponse.series_id

        val successfulSeriesRecordings = ArrayList<SeriesRecording>()

        val successfulChannels = ArrayList<String>()
        val failedChannels = ArrayList<String>()

        val errors = ArrayList<ErrorWrapper>()

        // Each channel entry is sorted by its error. Successful entries contribute both their
        // series recording and their channel ID.
        seriesRecordingResponse.series_recording_info.forEach {
            when {
                it.error != null -> {
                    errors.add(it.error)
                    failedChannels.add(it.channel_id)
                }

                else -> {

                    successfulSeriesRecordings.add(it.series_recording)
                    successfulChannels.add(it.channel_id)
                }
            }
        }

        // Read before the response is stored below, so it is the flag the series had before.
        val previousAllowReruns = getSimplifiedSeriesRecordingForSeriesId(seriesId)?.allowReruns ?: false

        // Only CREATE stamps creation_time with the current time in seconds. UPDATE keeps the time
        // the server sent. Each stored recording is also emitted on recordingActionSuccess.
        successfulSeriesRecordings.forEach { seriesRecordings ->
            if (action == CREATE) {
                seriesRecordings.creation_time = TimeUtils.getCurrentTimeSeconds()
            }
            modifyLocalSeriesRecordings(seriesRecordings, action)
            recordingActionSuccess.onNext(ContentDataMapper.fromSeriesRecording(seriesRecordings))
        }

        val firstSeriesRecording = successfulSeriesRecordings.firstOrNull()

        // Logging and the episode refresh need at least one successful channel, and they use the
        // first successful series recording as representative.
        if (null != firstSeriesRecording && successfulChannels.isNotEmpty()) {
            val recordingIds: MutableList<String> = ArrayList(successfulSeriesRecordings.size)
            successfulSeriesRecordings.forEach {
                recordingIds.add(it.id)
            }

            // Concatenating with an empty string gives the action as a plain String.
            logSeriesRecordingCreationOrUpdate("" + action, firstSeriesRecording, successfulChannels, recordingIds)

            // On UPDATE, episodes are refreshed only when the reruns flag changed. For example,
            // false becoming true deletes the stored episodes, and true becoming false refetches
            // them.
            if (action == CREATE || previousAllowReruns != firstSeriesRecording.allow_repeat_recording) {
                updateOrDeleteScheduledEpisodeForSeriesRecording(firstSeriesRecording, action)
            }
        }

        // When an across-all-channels series succeeded, any per-channel errors in the same
        // response are not reported.
        if (successfulChannels.isNotEmpty() && firstSeriesRecording != null && firstSeriesRecording.is_series_across_all_channels) {
            return
        }

        if (errors.isNotEmpty()) {
            // The exception's first argument depends on whether the action was CREATE. The third
            // is true when some channels succeeded.
            val exception = RecordingException(if (action == CREATE) 0 else 1, errors,
                    successfulSeriesRecordings.isNotEmpty())
            exception.seriesName = seriesName
            exception.successfulChannelIds = successfulChannels
            exception.failedChannelIds = failedChannels

            // Exceptions.propagate returns the exception unchanged if it is a RuntimeException and
            // wraps it otherwise, so it can be thrown from this non-throwing callback.
            throw Exceptions.propagate(exception)
        }
    }

    /**
     * Maps each action to one app log event and one analytics event. Unknown actions produce only
     * a debug line.
     */
    internal fun logRecordingInfo(action: String, contentTitle: String) {
        when (action) {
            CANCEL -> {
                MobiLog.getLog().handleEvent(RecordingEvent("Cancelled Recording"))
                AnalyticsTracker.logRecording("Cancel Recording", contentTitle)
            }

            CREATE -> {
                MobiLog.getLog().handleEvent(RecordingEvent("Scheduled Recording"))
                AnalyticsTracker.logRecording("Create Recording", contentTitle)
            }

            DELETE -> {
                MobiLog.getLog().handleEvent(RecordingEvent("Deleted Recording"))
                AnalyticsTracker.logRecording("Remove Recording", contentTitle)
            }

            UPDATE -> {
                MobiLog.getLog().handleEvent(RecordingEvent("Updated Recording"))
                AnalyticsTracker.logRecording("Update Recording", contentTitle)
            }

            else -> MobiLog.getLog().d(TAG, "logRecordingInfo {$action} not matched")
        }
    }

    /**
     * The analytics content info and the logger content info both receive the same CSV of
     * recording IDs and of channel IDs, before the action itself is logged.
     */
    private fun logSeriesRecordingCreationOrUpdate(action: String, seriesRecording: SeriesRecording, successfulChannelIds: List<String>,
                                                   modifiedSeriesRecordingIds: List<String>) {
        AnalyticsTracker.fillContentInfo(
                seriesRecording,
                modifiedSeriesRecordingIds.toCsv(),
                successfulChannelIds.toCsv())
        MobiLog.getLog().contentInfo.update(
                seriesRecording,
                modifiedSeriesRecordingIds.toCsv(),
                successfulChannelIds.toCsv())

        logRecordingInfo(action, seriesRecording.name)
    }

    /**
     * Mirrors the creation logging, but it always logs the action as CANCEL.
     */
    private fun logSeriesRecordingCancellation(seriesRecording: SeriesRecording, cancelledChannelIds: List<String>,
                                               deletedSeriesRecordingIds: List<String>) {
        AnalyticsTracker.fillContentInfo(
                seriesRecording,
                deletedSeriesRecordingIds.toCsv(),
                cancelledChannelIds.toCsv())
        MobiLog.getLog().contentInfo.update(
                seriesRecording,
                deletedSeriesRecordingIds.toCsv(),
                cancelledChannelIds.toCsv())

        logRecordingInfo(CANCEL, seriesRecording.name)
    }

    /**
     * A null recording is ignored. In this object every call passes onGoing = false, so CANCEL
     * always removes the recording locally here.
     */
    internal fun modifyLocalIndividualRecordings(recording: Recording?, action: String, onGoing: Boolean) {
        if (null == recording) {
            return
        }

        when (action) {
            DELETE -> recordingStorage.removeIndividualRecording(recording)

            // A cancelled ongoing recording stays in storage
            CANCEL -> if (onGoing) recordingStorage.putIndividualRecording(recording) else recordingStorage.removeIndividualRecording(recording)

            CREATE -> recordingStorage.putIndividualRecording(recording)

            UPDATE -> recordingStorage.putIndividualRecording(recording)

            else -> MobiLog.getLog().d(TAG, "modifyLocalIndividualRecordings {$action} not matched")
        }
    }

    /**
     * Synchronized on the singleton's monitor, so concurrent series responses cannot interleave
     * their storage writes. The individual-recording counterpart above is not synchronized.
     */
    @Synchronized
    private fun modifyLocalSeriesRecordings(seriesRecording: SeriesRecording?, action: String) {
        if (null == seriesRecording) {
            return
        }

        when (action) {
            // For series recordings, CANCEL is the only removing action; DELETE is not handled and
            // reaches the debug log line instead.
            CANCEL -> recordingStorage.removeSeriesRecording(seriesRecording)

            CREATE -> recordingStorage.putSeriesRecording(seriesRecording)

            UPDATE -> recordingStorage.putSeriesRecording(seriesRecording)

            else -> MobiLog.getLog().d(TAG, "modifyLocalSeriesRecordings {$action} not matched")
        }
    }

    //endregion
}
