/*
 * Implements DependencyProvider by building a new RecordingPlayer2 from the given channel,
 * recording, options, activity and view on each call. For the PVR check it returns an
 * AlwaysValidCheck, whatever content it is given.
 */
package app.di

import android.app.Activity
import app.authorization.checks.AlwaysValidCheck
import app.epg.ChannelItem
import app.media.player.RecordingPlayer2
import app.media.player.SelfTypedBuilder
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.mediaengine.VideoView
import com.symerex.client.rest.data.Recording

class PlayerFactoryImpl : DependencyProvider {
    override fun getRecordingPlayer(channelItem: ChannelItem?, recording: Recording, options: SelfTypedBuilder<*>, activity: Activity, videoview: VideoView): RecordingPlayer2 {
        return RecordingPlayer2(channelItem, recording, options, activity, videoview)
    }

    override fun getPVRCheckDelegate(contentdata: ContentData): AlwaysValidCheck {
        return AlwaysValidCheck()
    }

}
