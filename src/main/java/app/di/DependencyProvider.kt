/*
 * Factory for recording players and PVR playback checks, so callers can create these without
 * depending on a concrete implementation.
 */
package app.di

import android.app.Activity
import app.authorization.checks.PlaybackCheck
import app.epg.ChannelItem
import app.media.player.RecordingPlayer2
import app.media.player.SelfTypedBuilder
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.mediaengine.VideoView
import com.symerex.client.rest.data.Recording

interface DependencyProvider {
    fun getRecordingPlayer(channelItem: ChannelItem?, recording: Recording, builder: SelfTypedBuilder<*>, activity: Activity, masterView: VideoView): RecordingPlayer2

    fun getPVRCheckDelegate(contentData: ContentData): PlaybackCheck
}
