/*
 * Remembers a start position in seconds for the one channel last started in live mode and works
 * out where that channel's timeshift buffer begins in wall-clock seconds. The buffer start is the
 * session's live point minus a timeshift duration, which comes from a preference override, else
 * the channel's own positive duration, else the client config value.
 */
package app.media.session

import app.core.ProviderFacade
import app.display.PrefOverrides
import app.epg.ChannelItem
import app.media.PlaybackUtils

class LiveTimeshiftTracker(private val session: MediaSessionController?) {

    private fun getTimeshiftDuration(channelItem: ChannelItem?): Long {
        // For example, with no override and a channel timeshift_duration of 0, the config key
        // timeshift_buffer_duration_secs is used.
        return (PrefOverrides.TimeShiftOverrides.getDuration() ?: run {
            if (channelItem != null && channelItem.data.timeshift_duration > 0) {
                channelItem.data.timeshift_duration
            } else {
                ProviderFacade.getClientConfig().getInt("timeshift_buffer_duration_secs")
            }
        }).toLong()
    }

    /// Playback position in seconds to be used when channel is started in LIVE mode.
    private var initialPositionSecs: Long = -1L

    /// Channel for which the position was remembered.
    var liveChannel: ChannelItem? = null

    fun updateInitialPlaybackPositionForLive(
            channelItem: ChannelItem, initialPositionSecs: Long) {
        // Only the first call for a given channel stores its position; repeated calls for the same
        // channel keep the earlier value until a different channel arrives.
        liveChannel.let {
            if (it == null || it != channelItem) {
                liveChannel = channelItem
                this.initialPositionSecs = initialPositionSecs
            }
        }
    }

    fun getInitialPlaybackPositionForLiveChannel(channelItem: ChannelItem?): Long {
        // Returns -1 for null or for any channel other than the remembered one.
        return if (channelItem != null && channelItem == liveChannel) initialPositionSecs else -1L
    }

    /**
     * For example, a live point of 10000 s and a duration of 3600 s give a buffer start of 6400 s.
     */
    fun getTimeshiftBufferAbsStartTimeSecs(channelItem: ChannelItem?): Long {
        return PlaybackUtils.getLivePointWalltimeSecs(session) -
                getTimeshiftDuration(channelItem)
    }

}
