package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.Recording
import rx.Single
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * Processor used to fetch the individual [Recording] for a programId, subscribed on the io scheduler.
 */
internal object IndividualRecordingByIdFetcher : Func1<String, Single<out Recording>> {

    override fun call(id: String): Single<out Recording>? {
        // The io scheduler is applied here, so callers need not choose one.
        return RecordingManager.fetchIndividualRecordingByProgramId(id).subscribeOn(Schedulers.io())
    }
}
