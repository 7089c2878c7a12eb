/*
 * Builds a BadgeInfo for one content item, holding its airing status, new flag, recording status
 * with scheduled date, and duration and progress. Shared types are routed to a path that takes
 * airing status from their referenced assets and progress from recents entries; all other types
 * use the item's own program data and seek position. Quick mode skips the recording and progress
 * lookups. The helper methods fill the one BadgeInfo in place, and a step leaves a field unchanged
 * when it finds nothing.
 */
package app.content.mapping

import app.content.catalog.AppUtils
import app.datasource.ContentUtils
import app.recents.RecentsEntry
import app.recording.loader.RecordingInfo
import app.util.StringUtils
import app.util.TimeUtils
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.personalization.PrefsDataModel

class BadgeInfoProvider(
    private val prefsModel: PrefsDataModel =
        AppManager.getDependencyProvider().providePrefsModel(),
    private val recordingManager: RecordingManager =
        AppManager.getDependencyProvider().provideRecordingManager(),
) {

    private fun applyNewFlag(badgeInfo: BadgeInfo, data: ContentData) {
        badgeInfo.isNew =
            ContentUtils.isContentNew(data)
    }

    /**
     * Duration comes from the first source that applies: recording end minus start, then program
     * data duration, then the item's own duration. The seek position for the item id is then read
     * against that duration. For example, a recording from 1000 to 4600 gives a duration of 3600.
     */
    private fun applyDurationAndProgress(badgeInfo: BadgeInfo, data: ContentData) {
        val duration: Long
        val progress: Long
        if (data.isRecording) {
            val recordingData = data.recordingData
            duration = recordingData.end_time - recordingData.start_time
            progress = AppUtils.getMediaSeekPosition(data.id, duration)
        } else if (data.programData != null) {
            duration = data.programData.duration
            progress = AppUtils.getMediaSeekPosition(data.id, duration)
        } else {
            duration = data.duration
            progress = AppUtils.getMediaSeekPosition(data.id, duration)
        }
        badgeInfo.duration = duration.toInt()
        badgeInfo.progress = progress.toInt()
    }

    /**
     * Candidate ids are the shared asset ids, or the search hit ref_ids when there are none, plus
     * the program ids of the item's recordings. The fold keeps the first non-null entry and
     * replaces it only when a later one has a strictly greater creation_time, so with times 100,
     * 250, 250 the first 250 entry wins. The item's own id is used only when no candidate has an
     * entry.
     */
    private fun applyRecentsProgress(badgeInfo: BadgeInfo, data: ContentData) {
        val ids = if (data.getSharedRefAssets().isNotEmpty()) {
            data.getSharedRefAssets().map { it.id }
        } else {
            data.sharedRefSearchHitsAssets.map { it.ref_id }
        }
        // Picks the most recently created recents event among the shared assets and their recordings
        val recentsEvent = ids.plus(getRecordingProgramIds(data))
            .map { prefsModel.getRecentsEvent(it) }.fold(null as RecentsEntry?) { latest, entry ->
                if (latest == null || (entry != null && entry.data.creation_time > (latest.data?.creation_time ?: 0L))) entry else latest
            } ?: prefsModel.getRecentsEvent(data.id)
        if (recentsEvent != null) {
            val recentsData = recentsEvent.data
            // Unparseable position or duration strings become 0 and overwrite any earlier values.
            badgeInfo.progress = StringUtils.parseInt(recentsData.current_stream_position, 0)
            badgeInfo.duration = StringUtils.parseInt(recentsData.duration, 0)
        }
    }

    /**
     * Recording ids that resolve to no recording, or to one with no program_id, are dropped.
     */
    private fun getRecordingProgramIds(data: ContentData): List<String> {
        return RecordingManager.getRecordingIdsForSharedRefIds(data.sharedId)
            .map { RecordingManager.getRecording(it) }
            .mapNotNull { it?.program_id }
    }

    private fun applyRecordingStatus(badgeInfo: BadgeInfo, data: ContentData) {
        val recordingInfo = RecordingInfo(
            data,
            recordingManager
        )
        val receding = recordingInfo.calculateEarliestRecordingEntry()
        // With no recording entry, the recording status and scheduled date keep their defaults.
        if (receding != null) {
            badgeInfo.recordingStatus = receding.status
            if (receding.status == "scheduled") {
                badgeInfo.scheduledDate =
                    receding.startTime
            }
        }
    }

    /**
     * SHARED and SHARED_NHV2 take the shared-asset path; every other type goes through
     * buildBadgeInfo.
     */
    fun createBadgeInfoForContent(content: ContentData, quick: Boolean = false): BadgeInfo {
        return when (content.type) {
            ContentData.Type.SHARED, ContentData.Type.SHARED_NHV2 -> buildSharedBadgeInfo(
                content,
                quick
            )
            else -> buildBadgeInfo(content, quick)
        }
    }


    fun createQuickBadgeInfoForContent(content: ContentData): BadgeInfo {
        return createBadgeInfoForContent(content, true)
    }

    private fun buildBadgeInfo(data: ContentData, quick: Boolean): BadgeInfo {
        val badgeInfo = BadgeInfo()
        // A live program is never also marked upcoming, because the live check runs first.
        if (data.representsLiveProgram()) {
            badgeInfo.airingStatus = "live"
        } else if (data.isFutureProgram()) {
            badgeInfo.airingStatus = "upcoming"
        }
        applyNewFlag(badgeInfo, data)
        if (!quick) {
            applyRecordingStatus(badgeInfo, data)
            // Outside the home, duration and progress are not set at all.
            if (!AppUtils.isUserOutOfHome())
                applyDurationAndProgress(badgeInfo, data)
        }
        return badgeInfo
    }

    private fun buildSharedBadgeInfo(data: ContentData, quick: Boolean = false): BadgeInfo {
        val badgeInfo = BadgeInfo()
        var hasLiveAsset = false
        var hasUpcomingAsset = false
        var hasVODAsset = false
        var hasRecentVodInRange = false

        if (data.getSharedRefAssets().isNotEmpty()) {
            val recordingId = data.id
            // A completed recording for this shared ref stops future program refs from counting as
            // upcoming.
            val isCompletedRecordingAvailable =
                RecordingUtils.isCompletedRecordingAvailableForSharedRef(recordingId)

            for (ref in data.getSharedRefAssets()) {
                if ("program".equals(ref.refType, ignoreCase = true)) {
                    hasLiveAsset = hasLiveAsset || ref.representsLiveProgram()
                    hasUpcomingAsset =
                        hasUpcomingAsset || (ref.isFutureProgram() && !isCompletedRecordingAvailable)
                    hasRecentVodInRange = hasRecentVodInRange || ref.isPastProgramWithCatchup()
                } else if ("vod".equals(ref.refType, ignoreCase = true)) {
                    hasVODAsset = true
                }
            }
        } else {
            // Fall back to search hits assets if no shared asset refs are available and calculate from time
            val currentTimeInSeconds = TimeUtils.getCurrentTimeSeconds()
            // Without asset refs, the state is worked out from time windows. With now = 1000, a
            // ref from 900 to 1100 is live, 1200 to 1300 is upcoming and 500 to 800 is past. A ref
            // ending exactly at 1000 matches none of these.
            for (ref in data.sharedRefSearchHitsAssets) {
                if ("program".equals(ref.ref_type, ignoreCase = true)) {
                    hasLiveAsset = hasLiveAsset ||
                            (ref.start_time <= currentTimeInSeconds
                                    && currentTimeInSeconds < ref.end_time)
                    hasUpcomingAsset =
                        hasUpcomingAsset || ref.start_time > currentTimeInSeconds
                    hasRecentVodInRange = hasRecentVodInRange || ref.end_time < currentTimeInSeconds
                } else if ("vod".equals(ref.ref_type, ignoreCase = true)) {
                    hasVODAsset = true
                }
            }
        }
        // Live always wins. Upcoming is set only when no VOD asset and no past or catch-up program
        // exists; otherwise the airing status stays unset.
        if (hasLiveAsset) {
            badgeInfo.airingStatus = "live"
        } else if (hasUpcomingAsset && !hasVODAsset && !hasRecentVodInRange) {
            badgeInfo.airingStatus = "upcoming"
        }

        if (!quick) {
            applyRecordingStatus(badgeInfo, data)
            applyRecentsProgress(badgeInfo, data)
        }
        // The new flag is applied in both quick and full mode.
        applyNewFlag(badgeInfo, data)

        return badgeInfo
    }
}
