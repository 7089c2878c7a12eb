/*
 * Drives fast channel surfing. Each up or down request searches on an IO thread for the next
 * playable channel from the current one. The result comes back on the main thread to a subscriber
 * that stops playback, shows a loading screen and records the new current channel. At most one
 * search is pending at a time: a change of direction waits for the pending search to finish, and a
 * repeat in the same direction is dropped. Tuning is a separate call that waits for any pending
 * result before passing the current channel to the debouncing player.
 */
package com.symerex.client.connect.tv.playback

import android.support.v4.media.session.PlaybackStateCompat

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.tv.settings.parental.TVParentalControlOverlay.ChannelChangeDirection

import core.rx.LoggingSubscriber

import app.datasource.ContentDataMapper
import com.symerex.client.connect.core.epg.Channel
import app.media.MediaSessionManager as MediaSessionHolder
import app.playback.PlaybackScreen as UIActionHandler
import app.tv.playback.ChannelPicker
import app.tv.playback.DebouncingChannelPlayer
import app.tv.playback.getPlayingChannelId
import app.menu.UIFragmentInterface
import app.util.StringUtils
import app.logging.AppLogger

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

class ChannelChangeHelper @JvmOverloads constructor(
        private val uiActionHandler: UIActionHandler,
        private val uiFragmentInterface: UIFragmentInterface,
        private val channelPlayer: DebouncingChannelPlayer = DebouncingChannelPlayer(uiActionHandler, uiFragmentInterface)
) {

    /**
     * Starts as UP, so the first UP request counts as no change of direction and only starts a
     * search if none is pending.
     */
    private var channelChangeDirection = ChannelChangeDirection.DIRECTION_UP

    private var currentChannel: Channel? = null

    private var channelSearchSubscriber: ChannelSearchSubscriber? = null

    /**
     * Looks the current channel up again by id and steps from it in the stored direction. A
     * missing or invalid id emits null, which the subscriber treats as stop playback and clear the
     * pending search.
     */
    private fun findNextChannel(): Single<Channel> {
        val channelToExclude = currentChannel?.id
        return if(StringUtils.isValid(channelToExclude))
            ChannelPicker.getNextPlayableChannel(
                    AppManager.getModels().epgDataLoader.getChannel(channelToExclude),
                    Schedulers.io(),
                    channelChangeDirection
            )
        else Single.just(null)
    }

    fun clearCurrentChannel() {
        currentChannel = null
    }

    fun searchForNextChannel(direction: ChannelChangeDirection) {
        var channelChange = false
        if(direction != channelChangeDirection) {
            channelChangeDirection = direction
            channelChange = true
        }
        AppLogger.getLog().d(TAG, "startChannelChange direction = $direction")

        // A same-direction request while a search is pending does nothing, so held-down keys do
        // not queue searches.
        if(channelChange || channelSearchSubscriber == null) {
            fun findNext() {
                // Seeded from the playing channel only when empty. After each successful search it
                // holds the channel found, so consecutive searches step from the last result
                // rather than from what is on screen.
                if (currentChannel == null) {
                    currentChannel = AppManager.getModels().epgDataLoader
                            .getChannel(getPlayingChannelId(uiActionHandler))
                }

                AppLogger.getLog().d(TAG, "startChannelChange: starting channel change (current channel id ${currentChannel?.id})")
                channelSearchSubscriber = ChannelSearchSubscriber()
                findNextChannel().observeOn(AndroidSchedulers.mainThread()).subscribe(channelSearchSubscriber)
            }

            // A search already underway is allowed to terminate before the next one starts
            channelSearchSubscriber?.apply {
                // Chains the new search onto the pending one's subject, so it starts only once
                // that subject completes and currentChannel already holds the earlier result.
                channelChangeSubject.doOnTerminate {
                    findNext()
                }.subscribe()

            } ?: findNext()
        }
    }

    fun tuneToCurrentChannel() {
        AppLogger.getLog().d(TAG, "tuneToCurrentChannel")
        fun finish() {
            val channel = currentChannel
            AppLogger.getLog().v(TAG, "tuneToCurrentChannel: current channel id to play: ${channel?.id}")
            if (channel != null) {
                AppLogger.getLog().v(TAG, "tuneToCurrentChannel: initiate tune to channel ${currentChannel?.name}")
                channelPlayer.submitChannelForConsideration(channel)
            }
        }

        // With a search pending, tuning is deferred until it publishes its channel. Otherwise the
        // current channel is tuned at once.
        channelSearchSubscriber?.let { subscriber ->
            subscriber.channelChangeSubject.subscribe(object : LoggingSubscriber<Channel>() {
                override fun onError(e: Throwable) {
                    AppLogger.getLog().e(TAG, "tuneToCurrentChannel: error waiting for next channel: $e")
                    unsubscribe()
                    finish()
                }

                override fun onNext(channel: Channel) {
                    AppLogger.getLog().v(TAG, "tuneToCurrentChannel: settled on channel id ${channel.id}")
                    unsubscribe()
                    finish()
                }
            })
        } ?: run {
            AppLogger.getLog().v(TAG, "tuneToCurrentChannel: No current channel search underway")
            finish()
        }
    }

    /**
     * Receives one search result, then tells listeners on channelChangeSubject that the search is
     * over.
     */
    inner class ChannelSearchSubscriber : LoggingSubscriber<Channel>() {

        val channelChangeSubject: PublishSubject<Channel> = PublishSubject.create()

        override fun onError(e: Throwable) {
            AppLogger.getLog().e(TAG, "Fast channel change failed with error: $e")
            unsubscribe()
            channelSearchSubscriber = null
        }

        override fun onNext(nextChannel: Channel?) {
            // Stop whatever is still playing unless playback is already stopped or failed
            val currentState = MediaSessionHolder.getInstance().currentPlaybackState?.state?:
                                PlaybackStateCompat.STATE_STOPPED
            // A missing playback state counts as stopped, so stop is sent only when something may
            // still be playing.
            if (currentState != PlaybackStateCompat.STATE_STOPPED &&
                    currentState != PlaybackStateCompat.STATE_ERROR)
                MediaSessionHolder.getInstance().mediaControllerCompat?.transportControls?.stop()

            if (nextChannel != null) {
                currentChannel = nextChannel
                AppLogger.getLog().v(TAG, "show loading fragment for channel id {} - {} {}",
                        nextChannel.id, nextChannel.channelNumber, nextChannel.name)
                uiFragmentInterface.showLoadingFragment(ContentDataMapper.fromChannel(nextChannel))
            }
            // The pending reference is cleared before publishing. A search chained on the subject
            // sets a new subscriber, and clearing afterwards would erase it.
            unsubscribe()
            channelSearchSubscriber = null
            channelChangeSubject.onNext(nextChannel)
            channelChangeSubject.onCompleted()
        }
    }

    companion object {
        const val TAG = "ChannelChangeHelper"
    }
}
