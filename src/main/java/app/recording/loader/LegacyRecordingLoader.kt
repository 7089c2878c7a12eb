/*
 * Loads recordings through the legacy guide API. One full fetch writes individual and series
 * recordings into storage, publishes a before-and-after series snapshot, and moves a status string
 * from in_progress to completed or error. Detail lookups go straight to the API, and pausing or
 * resuming has no effect.
 */
package app.recording.loader

import com.symerex.client.connect.core.recording.storage.RecordingStorage
import app.recording.api.GuideRecordingApi
import com.symerex.client.rest.data.Recording
import rx.Completable
import rx.Observable
import rx.Single
import rx.subjects.PublishSubject

class LegacyRecordingLoader(private val api: GuideRecordingApi, private val storage: RecordingStorage) :
    RecordingLoader {
    /**
     * This is a hot subject, so subscribers only get updates emitted after they subscribe; nothing
     * is replayed.
     */
    private val seriesRecordingPublisher = PublishSubject.create<SeriesRecordingUpdate>()
    private var loadingStatus = "not_started"

    override val recordingsDownloadStatus: String
        get() = loadingStatus

    override fun loadAllRecordings(): Completable =
        Single.defer {
            api.legacyFetchAllRecordings()
        }.doOnSuccess { response ->
            response.recordings?.recording?.let {
                storage.updateIndividualRecordings(it)
            }
            response.seriesRecordings?.let {
                it.series_recording?.let { seriesRecordingList ->
                    val update = SeriesRecordingUpdate(existing = storage.getAllSeriesRecordings(), latest = seriesRecordingList)
                    storage.updateSeriesRecordings(seriesRecordingList)
                    seriesRecordingPublisher.onNext(update)
                }
            }
            loadingStatus = "completed"
        }.doOnSubscribe { loadingStatus = "in_progress" }
            .doOnError { loadingStatus = "error" }
            .toCompletable()

    override fun loadSingleIndividualRecordingDetails(programId: String): Single<Recording> =
        Single.defer { api.legacyFetchRecordingDetailsByProgramId(programId) }

    override fun observeScheduledRecordingRefresh(): Observable<SeriesRecordingUpdate> = seriesRecordingPublisher

    override fun pauseLoader() {
        // No-op
    }

    override fun resumeLoader() {
        // No-op
    }
}
