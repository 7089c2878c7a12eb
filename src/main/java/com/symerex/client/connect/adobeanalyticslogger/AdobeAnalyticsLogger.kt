/*
 * Reports media playback to Adobe Analytics through a MediaHeartbeat instance, which is created
 * once at startup when the client config flag enables it. A session listener registered with
 * MediaSessionFactory attaches to a non-preview media session whenever none is held. It turns
 * session callbacks into session start and end calls, sending a metadata map built from device,
 * common and live, VOD or recording fields. A playback callback on that session's media controller
 * turns state changes into play, pause, buffer, error and end calls, and writes playback position
 * and QoS values into the shared HeartbeatDelegate. While a live program is fetched
 * asynchronously, both session events and playback states go into one shared queue and are
 * replayed in arrival order when the fetch finishes or fails.
 */
package com.symerex.client.connect.adobeanalyticslogger

import android.content.Context
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.adobe.mobile.Config
import com.adobe.mobile.MobilePrivacyStatus
import com.adobe.primetime.va.simple.MediaHeartbeat
import com.adobe.primetime.va.simple.MediaHeartbeatConfig
import com.adobe.primetime.va.simple.MediaObject
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.R
import com.symerex.client.connect.core.datasources.ContentData
import app.epg.ChannelItem
import app.epg.ProgramItem
import com.symerex.client.connect.core.extensions.AppExtension
import app.analytics.HeartbeatDelegate
import app.logging.AppLogger
import com.symerex.client.connect.core.media.constants.MediaConstants
import app.media.session.MediaSessionFactory
import app.media.session.MediaSessionController
import app.media.stats.PlaybackReport
import app.display.PrefOverrides
import app.datasource.ContentUtils
import app.media.engine.stats.MediaStats2
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import app.util.DeviceInfo2
import app.util.TimeUtils
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.IOException
import java.util.LinkedList

/**
 * Implements AppExtension so the app calls onStartupSequenceEnd. All Adobe state lives in this one
 * object and is read and written by both inner listeners.
 */
class AdobeAnalyticsLogger : AppExtension {
    private val sessionListener = AdobeSessionListener()
    private val playbackListener = AdobePlaybackListener()
    private var heartBeatInstance: MediaHeartbeat? = null
    /**
     * Handed to MediaHeartbeat at construction; the listeners write the current playback time and
     * QoS values into it.
     */
    private val delegate = HeartbeatDelegate()
    /**
     * Holds a mix of MediaSessionEvent and PlaybackStateCompat items in arrival order;
     * releaseEventQueue ignores any other type.
     */
    private val queue = LinkedList<Any>()

    /**
     * The current media playback session.
     */
    private var mediaSession: MediaSessionController? = null

    /**
     * Timestamp in UNIX seconds.
     * Represents when the current Adobe session started
     */
    private var adobeSessionStartTimeSec: Long = 0

    /**
     * Whether incoming events are being queued.
     */
    private var queueStateChange: Boolean = false

    /**
     * Guards init, so a repeated startup call neither builds a second heartbeat nor registers the
     * session listener twice.
     */
    private var inited = false

    override fun onStartupSequenceEnd(context: Context) {
        // When the flag is off nothing is registered and heartBeatInstance stays null, so no Adobe
        // calls are ever made.
        if(AppManager.getDependencyProvider().provideClientConfig().getBoolean("enable_adobe_logging")) {
            init(context)
        }
    }

    private fun init(context: Context) {
        if(inited) return

        val appContext = context.applicationContext

        // Get Adobe Analytics configuration
        try {
            val assets = appContext.assets
            // A missing or unreadable asset only logs a warning; init continues without the config
            // override.
            val configStream = assets.open("ADBMobileConfig.json")
            Config.overrideConfigStream(configStream)
        }catch (e: IOException) {
            AppLogger.getLog().w(LOG_TAG, "Could not load Adobe config file")
        }

        // Config receives the application context, not the caller's context, so no activity is
        // held by the SDK.
        Config.setContext(appContext)

        // Get the userid and pass it to the adobe config
        val profileManager = AppManager.getDependencyProvider().provideProfileManager()
        // The identifier is the profile that is active at init time; later profile switches are
        // not passed on from this class.
        val userId = profileManager.getActiveProfileId()
        Config.setUserIdentifier(userId)

        // Configure the heartbeat with the player details
        val heartbeatConfig = MediaHeartbeatConfig()

        heartbeatConfig.playerName = appContext.getString(R.string.adobe_player_id)
        heartbeatConfig.trackingServer = appContext.getString(R.string.adobe_tracking_server)
        heartbeatConfig.appVersion = DeviceInfo2.getApplicationVersion(appContext)

        // Debug logging for both the heartbeat and Config is turned on only by this override.
        if(PrefOverrides.DebugOverrides.forceAdobeDebugOn() == true) {
            heartbeatConfig.debugLogging = true
            Config.setDebugLogging(true)
        }

        // The heartbeat is built only after its config is filled in, because the config is passed
        // to the constructor.
        heartBeatInstance = MediaHeartbeat(delegate, heartbeatConfig)

        // Register for session events from rest of the app
        MediaSessionFactory.addListener(sessionListener)

        // Set last, after every setup step has run, so a throw earlier in init leaves it false.
        inited = true
        AppLogger.getLog().d(LOG_TAG, "Adobe Analytics inited")
    }

    fun getPrivacyStatus(): MobilePrivacyStatus {
        return Config.getPrivacyStatus()
    }

    /**
     * True maps to opt-in and false to opt-out; this method never sets an unknown status.
     */
    fun setPrivacyStatus(privacyStatus: Boolean) {

        if (privacyStatus) {
            Config.setPrivacyStatus(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN)
        } else {
            Config.setPrivacyStatus(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_OUT)
        }
    }


    /**
     * Sets the vod metadata fields to media object
     */
    private fun setVODMetaData(metaData: HashMap<String, String>, item: ContentData) {
        // Writes the same four keys that the live and recording setters write, so only one
        // content-specific set ends up in a map.
        val data = item.vodData

        metaData.put("a.media.asset", data.id)
        metaData.put("a.media.show", data.series_name)
        metaData.put("a.media.rating", data.child_protection_rating)
        metaData.put("a.media.genre", data.genre_list.toString())

        AppLogger.getLog().d(
            LOG_TAG,
            "setVODMetaData size=" + metaData.size
        )

    }


    /**
     * Start queuing media session events and playback state changes,
     * so they can be replayed later.
     */
    @Synchronized
    private fun startEventQueue() {
        // Clearing drops anything still queued from an earlier fetch, so replay only covers events
        // that arrive after this call.
        queue.clear()
        queueStateChange = true
        AppLogger.getLog().d(LOG_TAG, "startEventQueue size:" + queue.size)
    }

    /**
     * Play events from the event queue
     */
    @Synchronized
    private fun releaseEventQueue() {
        // The flag is cleared before replay, so replayed items reach the tracking code instead of
        // being queued again.
        queueStateChange = false
        AppLogger.getLog().d(LOG_TAG, "releaseEventQueue size:" + queue.size)

        // Items are replayed in their original order. For example, a pause that arrived during the
        // fetch is sent after the session start.
        for (obj in queue) {
            if (obj is MediaSessionEvent) {
                sessionListener.trackMediaSessionEvent(obj)
            } else if (obj is PlaybackStateCompat) {
                playbackListener.trackPlaybackStateChange(obj)
            }
        }
        queue.clear()
    }


    /**
     * Handle new playback or live program change.
     */
    private fun handlePlaySessionStart() {
        val playbackSession = mediaSession?.playbackSessionModel
        // The start time is reset even when there is no playback session, so the QoS elapsed time
        // restarts from here.
        adobeSessionStartTimeSec = TimeUtils.getCurrentTimeSeconds()

        if (playbackSession == null) {
            return
        }

        // A fresh map for each session start, so no keys carry over from the previous session.
        val metaData = HashMap<String, String>()

        // All fields that will be sent for all media types
        setDeviceInfoInMetaData(metaData)

        val contentData = playbackSession.currentPlayingItem

        // The double-bang throws if the session has no current item.
        setCommonInfoInMetaData(metaData, contentData!!)

        // Additional fields that will be sent conditionally depending on the type of the content being streamed
        val mediaType: MediaConstants.MEDIA_TYPE? = playbackSession.mediaType
        // A null or unlisted media type builds metadata but sends no session start.
        if (mediaType != null) {
            when (mediaType) {
                MediaConstants.MEDIA_TYPE.LIVE -> {
                    val playingData = playbackSession.currentPlayingProgram

                    // If the live program is already known it is tracked right away; otherwise the
                    // program for the channel is fetched first.
                    if (playingData != null) {
                        val programData = playbackSession.currentPlayingProgram!!.programData
                        val programItem = ProgramItem(programData)

                        setLiveProgramMetaData(metaData, programItem)

                        // The media id is the channel id, and the stream type is "linear" for live
                        // content.
                        val mediaObject = MediaHeartbeat.createMediaObject(
                            playbackSession.currentPlayingProgram!!.programData.name,
                            playbackSession.currentPlayingProgram!!.channelId,
                            playbackSession.currentPlayingProgram!!.duration.toDouble(),
                            "linear", MediaHeartbeat.MediaType.Video
                        )

                        trackSessionStart(mediaObject, metaData)
                    } else {
                        // channelData comes from the current item, because the playing program is
                        // unknown at this point.
                        val channelData = contentData!!.channelData
                        fetchAndTrackLiveProgramStart(channelData, metaData)
                    }
                }
                MediaConstants.MEDIA_TYPE.VOD -> {
                    setVODMetaData(metaData, contentData!!)

                    val mediaObject = MediaHeartbeat.createMediaObject(
                        contentData.vodData.name,
                        contentData.vodData.id,
                        contentData.duration.toDouble(),
                        "vod",
                        MediaHeartbeat.MediaType.Video
                    )

                    trackSessionStart(mediaObject, metaData)
                }
                MediaConstants.MEDIA_TYPE.RECORDING -> {
                    val recordingData = contentData.recordingData
                    val programData = playbackSession.currentPlayingProgramData
                    setRecordingMetaData(metaData, recordingData, programData)

                    // The length is the recording end time minus its start time, e.g. 4600 - 1000
                    // gives 3600.0. Recordings use the "vod" stream type.
                    val mediaObject = MediaHeartbeat.createMediaObject(
                        contentData.recordingData.name,
                        contentData.recordingData.media_id,
                        (contentData.recordingData.recording_end_time - contentData.recordingData.recording_start_time).toDouble(),                        "vod",
                        MediaHeartbeat.MediaType.Video
                    )

                    trackSessionStart(mediaObject, metaData)
                }
                else -> {}
            }
        }

    }

    /**
     * Go fetch current program and send trackSessionStart event to Adobe
     */
    private fun fetchAndTrackLiveProgramStart(
        channel: ChannelItem,
        metaData: HashMap<String, String>
    ) {
        // Queuing starts before the request, so states and events that arrive during the fetch
        // cannot reach Adobe ahead of the session start.
        startEventQueue()
        val models = AppManager.getModels()

        // Looks up the program airing on the channel at the current time.
        models.epgDataLoader.getProgramDataFromChannelId(
            channel.id,
            TimeUtils.getCurrentTimeSeconds()
        )
            .flatMap { programData -> Single.just(ProgramItem(programData)) }
            .doOnError { e -> AppLogger.getLog().e(LOG_TAG, "Failed to load the Program from Channel: $e") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ program ->
                AppLogger.getLog().d(LOG_TAG, "program data fetched")
                setLiveProgramMetaData(metaData, program)

                val mediaObject = MediaHeartbeat.createMediaObject(
                    program.name,
                    program.channelId,
                    program.duration.toDouble(),
                    "linear",
                    MediaHeartbeat.MediaType.Video
                )
                // The start is sent before the queue is released, so queued pauses or buffers
                // follow it.
                trackSessionStart(mediaObject, metaData)

                releaseEventQueue()
            }, { error ->
                AppLogger.getLog().e(LOG_TAG, "Failed to load the Program from Channel:$error")
                // On failure no session start is sent, but queued items are still replayed so the
                // queue never stays on.
                releaseEventQueue()
            })
    }

    /**
     * Record the given MediaObject for video stream with Adobe
     * @param mediaObject The object with info to be sent to Adobe
     */
    private fun trackSessionStart(mediaObject: MediaObject, metaData: Map<String, String>?) {
        // Resetting here means QoS elapsed time counts from the moment the start is actually sent.
        // After a live fetch, that is later than the reset in handlePlaySessionStart.
        adobeSessionStartTimeSec = TimeUtils.getCurrentTimeSeconds()
        heartBeatInstance?.trackSessionStart(mediaObject, metaData)

        AppLogger.getLog().d(LOG_TAG, "trackSessionStart sent")
    }

    /**
     * Adds device information to the metaData map passed.
     * @param metaData Map that adobe gives to MB
     */
    private fun setDeviceInfoInMetaData(metaData: HashMap<String, String>) {
        // device.name takes Build.DEVICE; device.os holds the API level as a number string, e.g.
        // "30".
        val model = Build.DEVICE
        metaData["device.name"] = model //device.name

        //device.os
        metaData["device.os"] = Build.VERSION.SDK_INT.toString()

        //device.platform
        val type = AppManager.getDeviceTypeAsString()
        metaData["device.platform"] = type

        //device.unid
        metaData["device.unid"] = ""


    }

    private fun setCommonInfoInMetaData(metaData: HashMap<String, String>, item: ContentData) {

        // Defaults to an empty string so a null network name is never put into the map.
        var networkName = ""

        if(item.networkName != null) networkName = item.networkName

        //a.media.network
        metaData["a.media.network"] = networkName

        //a.media.season
        metaData["a.media.season"] = ContentUtils.getSeasonNumber(item)

        //a.media.episode
        metaData["a.media.episode"] = ContentUtils.getEpisodeNumber(item)

        //a.media.airDate
        metaData["a.media.airDate"] =
            ContentUtils.getOriginalAirDate(item).toString()

        //a.media.type
        val type = item.contentType
        // Sends a numeric code as a string; see getShowType.
        metaData["a.media.type"] = getShowType(type)

        //a.media.originator
        metaData["a.media.originator"] = item.providerNetworks?.toString() ?: ""

        //a.media.dayPart
        metaData["a.media.dayPart"] = ""

        //media.sport
        metaData["media.sport"] = ""

        //media.league
        metaData["media.league"] = ""

    }

    /**
     * Sets the live tv metadata fields to media object
     */
    private fun setLiveProgramMetaData(
        metaData: HashMap<String, String>,
        program: ProgramItem
    ) {

        // The double-bang throws if channelId or seriesName is null. The asset id sent for live
        // content is the channel id.
        metaData["a.media.asset"] = program.channelId!! //a.media.asset
        metaData["a.media.show"] = program.seriesName!! //a.media.show
        metaData["a.media.rating"] =
            program.data.child_protection_rating
        metaData["a.media.genre"] =
            program.data.genre_list.toString()

        AppLogger.getLog().d(
            LOG_TAG,
            "setLiveProgramMetaData size=" + metaData.size
        )

    }

    /**
     * Sets the recording metadata fields to media object
     */
    private fun setRecordingMetaData(
        metaData: HashMap<String, String>,
        data: Recording,
        full_data: ProgramData
    ) {

        // Recordings also send the channel id as the asset. The genre comes from the full program
        // data rather than from the recording.
        metaData["a.media.asset"] = data.channel_id //a.media.asset
        metaData["a.media.show"] = data.series_name //a.media.show
        metaData["a.media.rating"] =
            data.child_protection_rating
        metaData["a.media.genre"] =
            full_data.genre_list.toString()

        AppLogger.getLog().d(
            LOG_TAG,
            "setRecordingMetaData size=" + metaData.size
        )
    }

    /**
     * Map ContentType to the reported show type number
     * @param type the content to map
     * @return the mapped content type
     */
    private fun getShowType(type: ContentData.ContentType?): String {
        // MOVIE gives "0" and Sports gives "2"; every other type, including null, gives "3". This
        // method never produces "1".
        var result = ""

        when (type) {
            ContentData.ContentType.MOVIE -> result = "0"
            ContentData.ContentType.Sports -> result = "2"
            else -> result = "3"
        }
        return result
    }

    /**
     * One object serves both roles: it is registered with the factory and then attached as a
     * listener to the tracked session.
     */
    inner class AdobeSessionListener : MediaSessionController.MediaSessionListener, MediaSessionFactory.Listener {
        override fun onPlaybackAuthorized() {
            trackMediaSessionEvent(MediaSessionEvent.NEW_PLAYBACK)
        }

        override fun onLiveProgramChanged() {
            trackMediaSessionEvent(MediaSessionEvent.LIVE_PROGRAM_CHANGED)
        }

        override fun onLiveProgramChanging() {
            trackMediaSessionEvent(MediaSessionEvent.LIVE_PROGRAM_CHANGING)
        }

        override fun onEndOfMedia() {
            trackMediaSessionEvent(MediaSessionEvent.END_OF_MEDIA)
        }

        override fun onMediaStatsChange(
            currMediaStats: MediaStats2, mediaStatsLog: PlaybackReport
        ) {
            // The bitrate is scaled by 1024, e.g. 5000 gives 5120000. The second value is whole
            // seconds since the last session start, e.g. start 100 and now 130 gives 30.0.
            delegate.setQoSObject(
                currMediaStats.videoBitrate * 1024,
                (TimeUtils.getCurrentTimeSeconds() - adobeSessionStartTimeSec).toDouble(),
                currMediaStats.videoFrameRate.toDouble(),
                currMediaStats.totalDroppedFrames.toLong()
            )
        }


        override fun onMediaSessionCreated(mediaSession: MediaSessionController) {
            AppLogger.getLog().d(
                LOG_TAG,
                "onMediaSessionCreated $mediaSession"
            )

            // Only the first non-preview session is tracked
            if (this@AdobeAnalyticsLogger.mediaSession == null) {
                val sessionType = mediaSession.sessionType
                // Preview sessions are never attached, so their events and states are not tracked.
                if (!sessionType.isPreview) {
                    this@AdobeAnalyticsLogger.mediaSession = mediaSession
                    mediaSession.addSessionListener(this)
                    // Playback states come from the controller callback, not from the session
                    // listener.
                    mediaSession.mediaController.registerCallback(playbackListener)
                }
            }
        }

        /**
         * Nothing is done here; detaching happens in onSessionDestroyed.
         */
        override fun onMediaSessionReleased(mediaSession: MediaSessionController) {

        }

        fun trackMediaSessionEvent(event: MediaSessionEvent) {
            // If queuing, add the session event to the queue and return
            synchronized(this) {

                // While a live program fetch is pending, the event is stored for replay instead of
                // being acted on.
                if (queueStateChange) {
                    queue.add(event)
                    return
                }
            }

            when (event) {
                // A live program change ends the old session on CHANGING and starts a new one on
                // CHANGED.
                MediaSessionEvent.NEW_PLAYBACK, MediaSessionEvent.LIVE_PROGRAM_CHANGED -> handlePlaySessionStart()
                MediaSessionEvent.LIVE_PROGRAM_CHANGING, MediaSessionEvent.END_OF_MEDIA -> {
                    // Complete is sent before session end, so the content is reported as finished
                    // and not just abandoned.
                    heartBeatInstance?.trackComplete()
                    heartBeatInstance?.trackSessionEnd()

                    AppLogger.getLog().d(LOG_TAG, "trackComplete and trackSessionEnd sent")
                }
            }

        }

    }

    /**
     * Fields used to determine what action to take when state changes.
     * and for throwing away duplicate events
     */
    inner class AdobePlaybackListener : MediaControllerCompat.Callback() {
        /**
         * State of the last PlaybackStateCompat
         */
        private var previousState = PlaybackStateCompat.STATE_NONE

        /**
         * State of the last PlaybackStateCompat that was tracked rather than queued
         */
        private var trackedState = PlaybackStateCompat.STATE_NONE

        /**
         * Update playback position
         */
        private fun updatePlaybackPosition(state: PlaybackStateCompat) {

            val position = state.position
            val session = mediaSession?.playbackSessionModel
            // A negative position or a missing session skips the update.
            if (position >= 0 && session != null) {
                val programData = session.currentPlayingProgram
                // For live content the position is added to the program start time, e.g.
                // start_time 5000 and position 120 gives 5120. Otherwise it is sent as-is.
                val startTime = if (session.mediaType === MediaConstants.MEDIA_TYPE.LIVE && programData != null) {
                    // LIVE position in epoch time
                    programData!!.programData.start_time
                } else {
                    // VOD position is just offset from zero...
                    0L
                }
                delegate.setCurrentPlaybackTime(startTime + position)
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            // Only the playing state updates the position, and only while a session is attached.
            if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                // ignore play state for previews
                if (mediaSession != null) {
                    updatePlaybackPosition(state)
                }
            }

            // Repeated callbacks with the same state are not tracked again. trackPlaybackStateChange
            // compares against the last state it actually tracked, which also holds for replayed
            // states.
            if (previousState != state.state) {
                trackPlaybackStateChange(state)
                // Updated only when the state changes, so a queued state still counts as seen.
                previousState = state.state
            }
        }

        override fun onSessionDestroyed() {
            AppLogger.getLog().d(LOG_TAG, "onSessionDestroyed")
            if (mediaSession != null) {
                // Detaches from the destroyed controller before the field is cleared, so no
                // further callbacks arrive from it.
                mediaSession?.mediaController?.unregisterCallback(this)
            }

            // Clearing the field lets the next non-preview session be attached.
            mediaSession = null
        }

        /**
         * Perform actions based on current and previous state.
         * If reacting to same state as previous state then in some cases ignore it.
         */
        fun trackPlaybackStateChange(state: PlaybackStateCompat) {
            synchronized(this) {
                if (queueStateChange) {
                    queue.add(state)
                    return
                }
            }

            when (state.state) {
                PlaybackStateCompat.STATE_STOPPED -> {
                    // A stop ends the session only if some earlier state was tracked, so a stop as
                    // the first state sends nothing.
                    if (trackedState != PlaybackStateCompat.STATE_NONE) {
                        heartBeatInstance?.trackSessionEnd()
                        AppLogger.getLog().d(LOG_TAG, "trackSessionEnd sent")
                    }
                }
                PlaybackStateCompat.STATE_ERROR -> {
                    // The error code is sent as its decimal string.
                    heartBeatInstance?.trackError(Integer.toString(state.errorCode))
                    AppLogger.getLog().d(LOG_TAG, "trackError sent")
                }
                PlaybackStateCompat.STATE_PLAYING -> {

                    AppLogger.getLog().d(LOG_TAG, "onPlaying Event received $trackedState")

                    // Only a move from buffering to playing sends BufferComplete and play.
                    // Resuming after a pause sends nothing here.
                    if (trackedState == PlaybackStateCompat.STATE_BUFFERING) {
                        // end the Buffering event
                        heartBeatInstance?.trackEvent(
                            MediaHeartbeat.Event.BufferComplete,
                            null,
                            null
                        )
                        heartBeatInstance?.trackPlay()

                        AppLogger.getLog().d(LOG_TAG, "BufferComplete and trackPlay sent")

                    }
                }
                PlaybackStateCompat.STATE_PAUSED ->{
                    heartBeatInstance?.trackPause()
                    AppLogger.getLog().d(LOG_TAG, "trackPause sent")
                }
                PlaybackStateCompat.STATE_BUFFERING -> {
                    // Buffering as the first tracked state sends no BufferStart, so initial
                    // loading is not reported as a buffer event.
                    if (trackedState != PlaybackStateCompat.STATE_NONE) {
                        // start of a new Buffering event
                        heartBeatInstance?.trackEvent(
                            MediaHeartbeat.Event.BufferStart,
                            null,
                            null
                        )
                        AppLogger.getLog().d(LOG_TAG, "BufferStart sent")
                    }
                }
            }
            // Recorded for every state that reaches tracking, including states with no case above,
            // but never for queued ones.
            trackedState = state.state
        }
    }

    /**
     * Session-level triggers that are tracked directly or held in the queue during a live program
     * fetch.
     */
    enum class MediaSessionEvent {
        NEW_PLAYBACK, LIVE_PROGRAM_CHANGING, LIVE_PROGRAM_CHANGED, END_OF_MEDIA
    }

    companion object {
        private const val LOG_TAG = "AdobeAnalyticsProxy"
    }
}
