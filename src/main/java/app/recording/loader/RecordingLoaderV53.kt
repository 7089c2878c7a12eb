/*
 * Loads all recordings in two parallel parts: a single series-recording fetch that is stored and
 * published as an update, and a cursor-paged fetch of individual recordings stored batch by batch.
 * loadAllRecordings merges both parts on the IO scheduler and keeps a shared status string, which
 * pauseLoader and resumeLoader check before touching the paging loader. Paging runs as a
 * SyncOnSubscribe that blocks on each page request and feeds a pausable subscriber. When paging
 * completes, that subscriber prunes old entries and signals a subject that ends the Completable.
 * Errors are recorded only in the status and never reach callers.
 */
package app.recording.loader

import app.logging.AppLogger
import app.recording.api.GuideRecordingApi
import com.symerex.client.connect.core.recording.storage.RecordingStorage
import app.util.StringUtils
import com.symerex.client.rest.data.Recording
import core.rx.PausableSubscriber
import rx.Completable
import rx.Observable
import rx.Observer
import rx.Single
import rx.observables.SyncOnSubscribe
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

internal class RecordingLoaderV53(
    private val api: GuideRecordingApi,
    private val storage: RecordingStorage
) :
    RecordingLoader {

    /**
     * Cursor carried between page requests; it is null before the first request and is overwritten
     * with each response's next cursor.
     */
    class ApiCursorState {
        var nextPageCursorId: String? = null
    }

    /**
     * Emits one update per successful series fetch; as a PublishSubject, it gives late subscribers
     * no earlier updates.
     */
    private val seriesRecordingPublisher = PublishSubject.create<SeriesRecordingUpdate>()

    override val recordingsDownloadStatus: String
        get() = recordingsLoadingStatus


    /**
     * The status check keeps this from reading the lateinit progressiveRecordingLoader before
     * loadAllRecordings has set it, and makes the call a no-op once loading has completed or
     * failed.
     */
    override fun pauseLoader() {
        if (recordingsLoadingStatus == RECORDING_LOADING_STATUS_IN_PROGRESS) {
            progressiveRecordingLoader.pause()
        }
    }

    override fun resumeLoader() {
        if (recordingsLoadingStatus == RECORDING_LOADING_STATUS_IN_PROGRESS) {
            progressiveRecordingLoader.resume()
        }
    }

    override fun observeScheduledRecordingRefresh(): Observable<SeriesRecordingUpdate> {
        return seriesRecordingPublisher
    }

    /**
     * defer postpones the API call until subscription, so each subscriber triggers its own
     * request.
     */
    override fun loadSingleIndividualRecordingDetails(programId: String): Single<Recording> {
        return Single.defer { api.fetchRecordingDetailsByProgramIdV53(programId) }
    }

    override fun loadAllRecordings(): Completable {
        // A new paging loader per call gives each load a fresh subscriber and subject, because an
        // Rx subscriber cannot be reused after it terminates.
        progressiveRecordingLoader = ProgressiveRecordingLoader()
        return Completable.merge(
            loadAllSeriesRecordings().subscribeOn(Schedulers.io()),
            progressiveRecordingLoader.startLoading().subscribeOn(Schedulers.io())
        ).doOnSubscribe {
            recordingsLoadingStatus = RECORDING_LOADING_STATUS_IN_PROGRESS
        }
            .doOnCompleted {
                recordingsLoadingStatus = RECORDING_LOADING_STATUS_COMPLETED
            }
            .doOnError {
                // onErrorComplete below swallows the error, so this status is the only trace of a
                // failed load that callers can see.
                recordingsLoadingStatus = RECORDING_LOADING_STATUS_ERROR
            }
            .onErrorComplete()
    }

    private lateinit var progressiveRecordingLoader: ProgressiveRecordingLoader
    private var recordingsLoadingStatus: String = RECORDING_LOADING_STATUS_NOT_STARTED

    private fun loadAllSeriesRecordings(): Completable {
        return Single.defer {
            return@defer api.fetchAllSeriesRecordingsV53()
        }
            .doOnSuccess { response ->
                AppLogger.getLog().d(TAG, "Store series recordings")
                val seriesRecordings = response.series_recording_details
                // Stored series are read before they are replaced, so the update carries both the
                // previous and the new sets.
                val groupedRecordings = storage.getAllSeriesRecordings()
                val recordingUpdate = SeriesRecordingUpdate(groupedRecordings, seriesRecordings)
                storage.updateSeriesRecordings(seriesRecordings)
                seriesRecordingPublisher.onNext(recordingUpdate)
            }
            .doOnError(SeriesRecordingErrorLogger)
            .toCompletable()
    }

    private inner class ProgressiveRecordingLoader {
        private val subject = PublishSubject.create<Boolean>()

        /**
         * Subscribing starts paging. first() completes on the subject's single true or fails with
         * its error, and unsubscribing pauses the paging subscriber.
         */
        fun startLoading(): Completable {
            return subject.doOnSubscribe {
                initiateLoading()
            }
                .doOnUnsubscribe { pause() }
                .first()
                .toCompletable()
        }

        private val subscriber = object : PausableSubscriber<List<Recording>>() {
            override fun onCompleted() {
                // Runs after every page is stored: it removes individual recordings older than
                // startTime, then lets startLoading complete.
                storage.deleteIndividualRecordingsOlderThan(startTime)
                subject.onNext(true)
            }

            override fun onError(e: Throwable?) {
                subject.onError(e)
            }

            override fun doOnNext(t: List<Recording>?) {
                t?.let {
                    // Remove error recordings
                    val noErrorRecordings = it.filter {
                        it.recording_status != "error"
                    }
                    storage.storeIndividualRecordingsBatch(noErrorRecordings)
                }
            }
        }

        /**
         * Paging runs on the IO scheduler because each page request in next blocks.
         */
        private fun initiateLoading() {
            val source = createIndividualRecordingSourceObservable()
            source.subscribeOn(Schedulers.io()).subscribe(subscriber)
        }

        // Emits one page per request, following the cursor until no further page is returned
        private fun createIndividualRecordingSourceObservable(): Observable<List<Recording>> {
            // SyncOnSubscribe calls next once per requested item and passes in the state it
            // returned last time, so each call fetches exactly one page.
            return Observable.create(object : SyncOnSubscribe<ApiCursorState, List<Recording>>() {
                // With Int.MAX_VALUE the page cap is practically never reached, so the cursor
                // decides when paging stops.
                private val maxPages = Int.MAX_VALUE
                private var pageCount = 0

                override fun next(
                    state: ApiCursorState?,
                    observer: Observer<in List<Recording>>?
                ): ApiCursorState {
                    // The first call may receive a null state, so a fresh cursor is created.
                    val safeState = state ?: generateState()
                    val response = api.fetchAllIndividualRecordingsBatchV53(safeState.nextPageCursorId)
                        .toBlocking().value()
                    safeState.nextPageCursorId = response.next_page_cursor
                    if (StringUtils.isValid(response.recording_summaries)) {
                        observer?.onNext(response.recording_summaries)
                    }
                    // For example, a page with summaries and cursor c2 is emitted and paging
                    // continues with c2. A later page whose summaries or cursor fail isValid ends
                    // the stream after emitting any summaries that passed.
                    val shouldContinue =
                        StringUtils.isValid(response.recording_summaries)
                                && StringUtils.isValid(safeState.nextPageCursorId)
                    pageCount++
                    if (!shouldContinue || pageCount == maxPages) {
                        observer?.onCompleted()
                    }
                    return safeState
                }

                override fun generateState(): ApiCursorState {
                    return ApiCursorState()
                }
            })
        }

        /**
         * Called from pauseLoader and whenever startLoading's subscription is released.
         */
        fun pause() {
            subscriber.pause()
        }

        fun resume() {
            subscriber.resume()
        }
    }
}
