/*
 * Works out which channel the current playback belongs to. A channel item gives its own id. A
 * program or individual recording gives its channel id only when the screen is in live mode or the
 * item is airing now. Any other content, or no content, gives null.
 */
package app.tv.playback

import app.media.MediaSessionManager
import app.playback.PlaybackScreen
import app.util.TimeUtils
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording

fun getPlayingChannelId(uiActionHandler: PlaybackScreen): String? {
    val lastPlayedContentData = uiActionHandler.getLastPlayedContentData()
    val model =
        MediaSessionManager.getInstance().getCurrentPlaybackSessionModel()
    var playingChannelId: String? = null
    // When lastPlayedContentData is null, every type comparison is false and the function returns
    // null.
    if (lastPlayedContentData?.getType() == ContentData.Type.CHANNEL) {
        playingChannelId = lastPlayedContentData.getId()
    } else if (lastPlayedContentData?.getType() == ContentData.Type.PROGRAM) {
        val programData = model?.getCurrentPlayingProgramData()
        // Outside live mode, a program whose time window has passed does not count as playing on
        // its channel.
        if (programData != null && (uiActionHandler.inLiveMode() || isAiring(
                programData
            ))
        ) {
            playingChannelId = programData.channel_id
        }
    } else if (lastPlayedContentData?.getType() == ContentData.Type.INDIVIDUAL_RECORDING) {
        val recording = model?.getPlayingRecordingItem()
        if (recording != null && (uiActionHandler.inLiveMode() || isAiring(recording))) {
            playingChannelId = recording.channel_id
        }
    }
    return playingChannelId
}

/**
 * Both ends are inclusive and in seconds. With start 100 and end 200, a now of 200 is airing and
 * 201 is not.
 */
fun isAiring(data: ProgramData): Boolean {
    val now = TimeUtils.getCurrentTimeSeconds()
    return data.start_time <= now && now <= data.end_time
}

/**
 * Recordings use the same window, so a past recording maps to its channel only in live mode.
 */
fun isAiring(data: Recording): Boolean {
    val now = TimeUtils.getCurrentTimeSeconds()
    return data.start_time <= now && now <= data.end_time
}
