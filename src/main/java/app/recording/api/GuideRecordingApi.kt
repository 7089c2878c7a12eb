/*
 * Wraps the GuideAPI recording endpoints and returns each result as an RxJava Single. Every
 * authenticated call reads the bearer token and the active profile id at the moment it is made.
 * Most calls convert the API result with toSingle(), while the V53, catch-up and program-detail
 * calls pass the API's Single through unchanged. The legacy calls query the list endpoints with
 * fixed status strings and use the private mappers to reduce the response to one recording or a
 * non-null list.
 */
package app.recording.api

import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.rest.GuideAPI
import com.symerex.client.rest.data.CancelSeriesRecordingResponse
import com.symerex.client.rest.data.CreateSeriesRecording
import com.symerex.client.rest.data.ProgramResponse
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingInput
import com.symerex.client.rest.data.RecordingMaster
import com.symerex.client.rest.data.RecordingUsageSummary
import com.symerex.client.rest.data.RecordingsResponse
import com.symerex.client.rest.data.RecordingsSummaryResponse
import com.symerex.client.rest.data.SeriesRecordingDetailsResponse
import com.symerex.client.rest.data.SeriesRecordingResponse
import com.symerex.client.rest.data.SeriesResponse
import com.symerex.client.rest.data.UpdateSeriesRecording
import rx.Single
import rx.functions.Func1

/**
 * Recording-related access to the service layer of Guide via platform APIs.
 */
class GuideRecordingApi(
    private val guideAPI: GuideAPI,
    private val authentication: AuthController,
    private val profileManager: ProfileManager,
) {

    /**
     * This is a getter, so each request uses whichever profile is active at call time and a
     * profile switch takes effect on the next call; it can be null.
     */
    private val profileId: String?
        get() = profileManager.getActiveProfileId()

    /**
     * This is read on every call, so a refreshed token is used on the next request without
     * rebuilding this object.
     */
    private val bearerToken: String?
        get() = authentication.accessTokenBearer

    /**
     * This comma-separated status filter is sent as one string to the list endpoints, so only
     * recordings in these four states are returned.
     */
    private val recordedStatuses = "completed,ongoing,scheduled,partial"
    /**
     * This appends a fifth status, giving "completed,ongoing,scheduled,partial,discontinuity";
     * only legacyFetchAllRecordings uses it.
     */
    private val recordedWithDiscontinuityStatuses = "$recordedStatuses,discontinuity"

    fun getRecordingUsageSummary(
        apiInvokingSource: String?,
    ): Single<RecordingUsageSummary> {
        return guideAPI
            .getRecordingUsageSummary(bearerToken, apiInvokingSource, profileId)
            .toSingle()
    }

    fun createSeriesRecordings(body: CreateSeriesRecording): Single<SeriesRecordingResponse> {
        return guideAPI
            .createSeriesRecordings(bearerToken, profileId, body)
            .toSingle()
    }

    fun updateSeriesRecordings(body: UpdateSeriesRecording): Single<SeriesRecordingResponse> {
        return guideAPI
            .updateSeriesRecordings(
                bearerToken,
                profileId,
                body,
            )
            .toSingle()
    }

    fun manageSingleRecording(
        action: String,
        body: RecordingInput,
    ): Single<Recording> {
        return guideAPI
            .manageSingleRecordings(bearerToken, profileId, action, body)
            .toSingle()
    }

    fun cancelSeriesRecordings(
        seriesId: String,
        channelIds: String,
        isAcrossAllChannels: Boolean = false,
    ): Single<CancelSeriesRecordingResponse> {
        // When isAcrossAllChannels is true, channelIds is ignored and a different endpoint is
        // called; by default, only the given channels are cancelled.
        val observable = if (isAcrossAllChannels) {
            guideAPI.cancelSeriesRecordingsAcrossAllChannels(
                bearerToken, profileId, seriesId,
            )
        } else {
            guideAPI.cancelSeriesRecordings(
                bearerToken, profileId, seriesId, channelIds,
            )
        }
        return observable.toSingle()
    }

    fun fetchCatchupDetails(
        programId: String,
    ): Single<RecordingsResponse> {
        // Unlike the other calls, this one sends neither a bearer token nor a profile id, and the
        // API's Single is returned as is.
        return guideAPI.getCatchupDetails(programId)
    }

    fun fetchIndividualRecordingsByDeviceId(
        deviceIds: String,
    ): Single<RecordingsResponse> {
        // This limits results to recordedStatuses and filters by the given deviceIds string.
        return guideAPI.getListSingleRecording(
            bearerToken,
            profileId,
            recordedStatuses,
            deviceIds,
        ).toSingle()
    }

    fun fetchAllIndividualRecordingsBatchV53(
        cursorId: String?,
    ): Single<RecordingsSummaryResponse> {
        // The cursor is forwarded unchanged, including null; the caller reads the next cursor from
        // the response to page through results.
        return guideAPI.getAllRecordingsPaginatedV53(bearerToken, profileId, cursorId)
    }

    fun fetchAllSeriesRecordingsV53(): Single<SeriesRecordingDetailsResponse> {
        return guideAPI.getAllSeriesRecordingsV53(bearerToken, profileId)
    }

    fun fetchRecordingDetailsByProgramIdV53(
        programId: String,
    ): Single<Recording> {
        return guideAPI
            .fetchRecordingDetailsByProgramIdV53(
                bearerToken,
                profileId,
                programId,
            )
    }

    fun getSeriesDetails(seriesIdsCsv: String): Single<SeriesResponse> {
        return guideAPI
            .getSeriesDetailsVidless(seriesIdsCsv)
            .toSingle()
    }

    fun fetchRecordingsForSeries(
        seriesId: String,
    ): Single<RecordingMaster> {

        // The "all" status removes the status filter; seriesId is the only filter set, and every
        // other optional argument is null.
        return guideAPI.getListAllRecording(
            bearerToken,
            profileId,
            "all",
            null,
            null,
            null,
            null,
            seriesId,
            null,
            false,
        ).toSingle()
    }

    fun getRecordedProgramDetails(programIdsCsv: String): Single<ProgramResponse> {
        return guideAPI.getRecordedProgramDetails(programIdsCsv)
            .toSingle()
    }

    /**
     * Legacy access calls.
     */

    fun legacyFetchAllRecordings(): Single<RecordingMaster> {
        // This sets no filter except the five statuses from recordedWithDiscontinuityStatuses.
        return guideAPI.getListAllRecording(
            bearerToken,
            profileId,
            recordedWithDiscontinuityStatuses,
            null,
            null,
            null,
            null,
            null,
            null,
            false,
        )
            .toSingle()
    }

    fun legacyFetchRecordingDetailsByProgramId(
        programId: String,
    ): Single<Recording?> {
        // Only programId is set as a filter, and FirstRecordingMapper keeps just the first match,
        // so the Single emits null when nothing is found.
        return guideAPI.getListSingleRecording(
            bearerToken,
            profileId,
            "all",
            null,
            null,
            programId,
            null,
            null,
            null,
            false,
        )
            .toSingle()
            .map(FirstRecordingMapper())
    }

    fun legacyFetchSharedIndividualRecordings(sharedId: String): Single<List<Recording>> {
        // This filters by sharedId alone, and RecordingListMapper turns a missing recording list
        // into an empty one.
        return guideAPI.getListSingleRecording(
            bearerToken,
            profileId,
            "all",
            null,
            null,
            null,
            null,
            null,
            sharedId,
            false,
        )
            .toSingle()
            .map(RecordingListMapper())
    }


    private class FirstRecordingMapper : Func1<RecordingsResponse, Recording?> {
        override fun call(list: RecordingsResponse): Recording? {
            // This returns null both when the recording field is null and when the list is empty.
            return list.recording?.firstOrNull()
        }
    }

    private class RecordingListMapper : Func1<RecordingsResponse?, List<Recording>> {
        override fun call(list: RecordingsResponse?): List<Recording> {
            // This gives emptyList() when either the response or its recording field is null, so
            // subscribers always get a list.
            return list?.recording ?: emptyList()
        }
    }
}
