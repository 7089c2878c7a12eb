/*
 * Reduces a list of assets that share one reference to at most one representative per playback
 * kind: VOD, completed recording, catch-up replay, live program and ongoing recording.
 * getReducedPlaybackOptions splits the input by flags on ContentData and passes each subset to a
 * per-kind picker, together with the profile's recents read from AppManager. The VOD, replay and
 * completed-recording pickers prefer the asset whose matching recents entry has the newest
 * creation_time, while the live pickers use start times and channel ids instead.
 */
package app.content.model

import app.recents.RecentsEntry
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingUtils

/**
 * Picks the recording with the largest recording_start_time; when two or more are given, every
 * asset must have recordingData, since it is dereferenced with !!.
 */
fun getReducedLiveRecordingOptions(ongoingRecording: List<ContentData>): ContentData? {
    return when {
        ongoingRecording.isEmpty() -> null
        ongoingRecording.size == 1 -> ongoingRecording[0]
        else -> ongoingRecording.maxBy { it.recordingData!!.recording_start_time }
    }
}

fun getReducedPlaybackOptions(sharedRefAssets: MutableList<ContentData>): List<ContentData> {
    val reducedOptions = mutableListOf<ContentData>()
    // Read once and shared by the three recents-based pickers below.
    val allRecents = AppManager.getModels().prefDataModel.allRecentsDataByProfileId

    getReducedVODOptions(sharedRefAssets.filter { it.isVod }, allRecents)?.run { reducedOptions.add(this) }
    getReducedRecordedOptions(sharedRefAssets.filter { it.recordingData != null && RecordingUtils.isCompletedRecording(it) }, allRecents)?.run { reducedOptions.add(this) }
    getSortedReplayOptions(sharedRefAssets.filter { it.isPastProgramWithCatchup }, allRecents)?.run { reducedOptions.add(this) }

    //only a single live play asset is kept
    getReducedLivePlayOptions(sharedRefAssets.filter { it.isLiveProgram })?.run { reducedOptions.add(this) }

    //only a single ongoing recording is kept: the one with the latest recording start time
    getReducedLiveRecordingOptions(sharedRefAssets.filter { it.recordingData != null && RecordingUtils.isOngoingAndNotAiredRecording(it.recordingData!!) })?.run { reducedOptions.add(this) }

    // Holds at most five entries, in the fixed order VOD, recorded, replay, live, ongoing
    // recording; a category with no pick adds nothing.
    return reducedOptions
}

fun getReducedRecordedOptions(sharedRefAssets: List<ContentData>, allRecents: List<RecentsEntry>): ContentData? {
    when {
        sharedRefAssets.isEmpty() -> return null
        else -> {
            // Collects every recents entry whose ref_id equals one of the asset ids, so the nested
            // loop costs the number of assets times the number of recents.
            val recordedAssetsResume = mutableListOf<RecentsEntry>()
            sharedRefAssets.forEach { asset ->
                allRecents.forEach { recent ->
                    if (recent.data.ref_id == asset.id) {
                        recordedAssetsResume.add(recent)
                    }
                }
            }
            // The newest matching recents entry wins. If none matches, the code falls back to
            // fully recorded programs: a single one is returned, otherwise the asset with the
            // latest recording_start_time among all given assets, whether fully recorded or not.
            return recordedAssetsResume.maxByOrNull { it.data.creation_time }?.let { recentsEntry -> sharedRefAssets.firstOrNull { it.id == recentsEntry.data?.ref_id } }
                    ?: sharedRefAssets.filter { RecordingUtils.isProgramCompletelyRecorded(it.recordingData!!) }
                            .run {
                                when (size) {
                                    1 -> first()
                                    else -> sharedRefAssets.maxBy { it.recordingData!!.recording_start_time }
                                }
                            }
        }
    }
}

fun getReducedVODOptions(sharedRefAssets: List<ContentData>, allRecents: List<RecentsEntry>): ContentData? {
    return findLatestMatch(sharedRefAssets, allRecents)
}

fun getSortedReplayOptions(sharedRefAssets: List<ContentData>, allRecents: List<RecentsEntry>): ContentData? {
    return findLatestMatch(sharedRefAssets, allRecents)
}

fun getReducedLivePlayOptions(sharedRefAssets: List<ContentData>): ContentData? {
    return when {
        sharedRefAssets.isEmpty() -> null
        sharedRefAssets.size == 1 -> sharedRefAssets[0]
    //picks the latest starting asset, the lowest channel id among equal start times
        else -> sharedRefAssets.groupBy { it.programStartTime }.run {
            // One group means every asset shares a start time, so only channelId decides. Example:
            // starts 100 on channels 5 and 3 give channel 3; starts 100 on channel 5 and 200 on
            // channels 7 and 2 give channel 2.
            return when (size) {
                1 -> sharedRefAssets.sortedBy { it.channelId }[0]
                else -> {
                    val possibleStartAssets = sharedRefAssets.groupBy { it.programStartTime }[sharedRefAssets.maxBy { it.programStartTime }?.programStartTime]
                            ?: return null
                    if (possibleStartAssets.isNotEmpty()) {
                        possibleStartAssets.sortedBy { it.channelId }[0]
                    } else {
                        null
                    }
                }
            }
        }
    }
}

//Find the asset that matches the latest recents entry, else the first asset
private fun findLatestMatch(sharedRefAssets: List<ContentData>, allRecents: List<RecentsEntry>): ContentData? {
    when {
        sharedRefAssets.isEmpty() -> return null
        else -> {
            // Uses the same matching as getReducedRecordedOptions, but falls back to the first
            // asset instead of applying a recording-specific rule.
            val commonAssetsResume = mutableListOf<RecentsEntry>()
            sharedRefAssets.forEach { asset ->
                allRecents.forEach { recent ->
                    if (recent.data.ref_id == asset.id) {
                        commonAssetsResume.add(recent)
                    }
                }
            }
            // If creation_time ties, maxByOrNull keeps the first entry found. With no matching recents,
            // the first asset is returned.
            return commonAssetsResume.maxByOrNull { it.data.creation_time }?.let { recentsEntry -> sharedRefAssets.firstOrNull { it.id == recentsEntry.data?.ref_id } }
                    ?: sharedRefAssets[0]
        }
    }
}
