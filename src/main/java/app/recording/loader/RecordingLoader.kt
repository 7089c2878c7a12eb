/*
 * Contract for a bulk recording load that can be paused and resumed, single-recording detail
 * fetches, series-recording update events and a readable load status.
 */
package app.recording.loader

import com.symerex.client.rest.data.Recording
import rx.Completable
import rx.Observable
import rx.Single

interface RecordingLoader {
    fun loadAllRecordings(): Completable
    fun resumeLoader()
    fun pauseLoader()
    fun loadSingleIndividualRecordingDetails(programId: String): Single<Recording>
    fun observeScheduledRecordingRefresh(): Observable<SeriesRecordingUpdate>
    val recordingsDownloadStatus: String
}
