/*
 * Turns a burst of channel submissions into one playback start. Each submitted channel goes into a
 * subject, and only a channel followed by 200 ms of quiet reaches playChannelNow. playChannelNow
 * maps the channel to content data and starts playback with no loading screen and no purchase
 * check.
 */
package app.tv.playback

import android.util.TimingLogger
import app.datasource.ContentDataMapper
import app.epg.ChannelItem
import app.logging.AppLogger
import app.menu.UIFragmentInterface
import app.playback.PlaybackScreen
import app.playback.base.PlaybackRequest
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Simple channel media item debouncer for channel playback
 *
 */
class DebouncingChannelPlayer(
    private val uiActionHandler: PlaybackScreen,
    private val uiFragmentInterface: UIFragmentInterface
) {
    private val playChannelSubject = PublishSubject.create<ChannelItem>()

    init {
        // For example, if channel A arrives at 0 ms and B at 150 ms with nothing after, A is
        // dropped and B plays at 350 ms. The debounce timer runs on the main thread, so playback
        // starts there.
        playChannelSubject.debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .doOnNext { channel ->
                AppLogger.getLog()
                    .v("ChannelChangeHelper", "channel " + channel + " passed debounce")
                playChannelNow(channel)
            }
            .subscribe()
    }

    private fun playChannelNow(channel: ChannelItem) {
        AppLogger.getLog().d(
            "ChannelChangeHelper",
            "channel change: play channel ref id {} media id {} ({} - {})",
            channel.getId(),
            channel.getMediaId(),
            channel.getChannelNumber(),
            channel.getName()
        )
        // The split marks when the channel was chosen. The logger travels with the request, so
        // later playback steps can be timed from this point.
        val timingLogger = TimingLogger("PlaybackStartTime", "channel change")
        timingLogger.addSplit("determined channel to play")
        val data = ContentDataMapper.fromChannel(channel)
        PlaybackHelper(uiFragmentInterface, uiActionHandler).startPlayback(
            PlaybackRequest(data).timingLogger(
                timingLogger
            ).showLoadingScreen(false).verifyPurchased(false)
        )
    }

    /**
     * Callers may call this on every key press. Only the last channel in a burst is played.
     */
    fun submitChannelForConsideration(channel: ChannelItem) {
        playChannelSubject.onNext(channel)
    }
}
