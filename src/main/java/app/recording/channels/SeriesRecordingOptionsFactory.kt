/*
 * Builds the series recording options for a series. It gathers candidate channels from two
 * sources: channels where the series airs in an upcoming search window, and channels stored on any
 * existing series recording. Ids from both sources are looked up in the EPG channel loader and
 * kept only if recording is enabled on them. The results are then merged and deduplicated by id.
 * The Single fails with channels-not-found if nothing is left, or with subscription-required if
 * none of the remaining channels has rights.
 */
package app.recording.channels

import app.content.catalog.AppUtils
import app.di.RestConnectorComponent
import app.epg.ChannelItem
import app.epg.EpgChannelManager
import app.util.StringUtils
import app.util.TimeUtils
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions
import com.symerex.client.connect.core.ui.alert.ErrorType
import com.symerex.client.connect.core.ui.alert.SimpleException
import com.symerex.client.rest.GuideAPI
import rx.Observable
import rx.Single

class SeriesRecordingOptionsFactory(private val recordingManager: RecordingManager,
                                    private val guideApi: GuideAPI,
                                    private val epgDataLoader: EpgChannelManager) {

    constructor(provider: RestConnectorComponent) : this(provider.provideRecordingManager(),
            provider.provideGuideApi(),
            provider.provideEpgDataLoader())

    fun createAndLoadSeriesRecordingOptions(seriesId: String): Single<SeriesRecordingOptions> {
        // Deferring means the lookup of the existing recording and the search run again on each
        // subscription, not when the Single is created.
        return Single.defer<SeriesRecordingOptions> {
            val seriesRecording = recordingManager.getSimplifiedSeriesRecordingForSeriesId(seriesId)
            // If the series has no existing recording, the list is empty and only the search
            // supplies channels.
            val channelIds = seriesRecording?.channelIds?.toList() ?: emptyList()
            val fromArray = loadActiveChannelsForSeries(seriesId)
            Observable.merge(fromArray, mapActiveAndRecordableChannels(Observable.just(channelIds)))
                    .distinct(ChannelIdSelector)
                    .toList().toSingle()
                    .map {
                        // Emptiness is checked before the rights filter so the two errors stay
                        // separate. No recordable channels at all gives channels-not-found, while
                        // channels that exist but lack rights give subscription-required.
                        if (it.isEmpty()) {
                            throw SimpleException(ErrorType.CHANNELS_NOT_FOUND_ERROR)
                        }
                        val subscribedChannels = it.filter(isChannelSubscribed)
                        if (subscribedChannels.isEmpty()) {
                            throw SimpleException(ErrorType.SUBSCRIPTION_REQUIRED_ERROR)
                        }
                        subscribedChannels
                    }.flatMap {
                        // Each channel is unwrapped to its data. The existing recording, which may
                        // be null, is passed along unchanged.
                        Single.just(SeriesRecordingOptions(seriesId, it.map { channel -> channel.data }, seriesRecording))
                    }
        }
    }

    private val isChannelSubscribed: (ChannelItem?) -> Boolean= { it != null && AppUtils.isChannelWeHaveRightsFor(it) }

    /**
     * The search is faceted on channel_id. The names of the facet entries from the first navigator
     * are then resolved as channel ids.
     */
    fun loadActiveChannelsForSeries(seriesId: String): Observable<ChannelItem> {
        return mapActiveAndRecordableChannels(AppUtils.getAllSearchResults(guideApi, getQueryParams(seriesId))
                .map(NavigatorEntryNameMapper))
    }

    private fun getQueryParams(seriesId: String): Map<String, String> {
        // The search window starts at the current time rounded down to a five-minute boundary.
        val startTime = TimeUtils.roundDownToNearestXMinutes(TimeUtils.getCurrentTimeSeconds(), RecordingUtils.FIVE_MINUTES_INTERVAL)
        val map = HashMap<String, String>()
        map["ref_types"] = "program"
        map["series_id"] = seriesId
        map["facets"] = "channel_id"
        map["start_time"] = startTime.toString()
        // Two weeks, in seconds
        map["timeslice"] = RecordingUtils.SCHEDULED_RECORDINGS_TIMESLICE.toString()
        map["regions"] = AppUtils.getUserRegions()
        return map
    }

    private val isChannelRecordable: (ChannelItem?) -> Boolean = { it != null && it.data.is_recording_enabled }

    private fun mapActiveAndRecordableChannels(channelIds: Observable<List<String>>): Observable<ChannelItem> {
        return channelIds.flatMap { ids ->
            var channels: List<ChannelItem> = emptyList()
            // If StringUtils.isValid rejects the list, this source emits no channels.
            if (StringUtils.isValid(ids)) {
                // Ids the EPG loader does not know are dropped by mapNotNull, before the
                // recordable filter runs.
                channels = ids.mapNotNull { epgDataLoader.getChannel(it) }
                        .filter(isChannelRecordable)
            }
            // Channels are emitted one at a time so that merge and distinct in the caller work per
            // channel.
            Observable.from(channels)
        }
    }
}
