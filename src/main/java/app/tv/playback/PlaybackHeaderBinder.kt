/*
 * Fills the playback header (channel number, title, secondary info, rating, quality, air time and
 * logo) for whatever content is playing, and posts a spoken summary of it. Each bind() call first
 * cancels any pending metadata fetch, then chooses a branch by content type: EPG program data, VOD
 * data, or, for channels and recordings, program data from the current playback session or from a
 * service fetch. Fetch results arrive on the main thread and feed a debounced subject that sends
 * the joined header text to voice-over. Call clear() to drop a pending fetch and unSubscriber() to
 * stop announcements for good.
 */
package app.tv.playback

import android.view.View
import android.widget.TextView
import com.symerex.client.connect.core.AppManager
import app.datasource.ContentDataMapper as ContentDataFactory
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.epg.Channel
import com.symerex.client.connect.core.featureflags.FeatureFlags
import app.scroll.NetworkLogoBinder
import app.logging.AppLogger as MobiLog
import app.media.MediaSessionManager as MediaSessionHolder
import com.symerex.client.connect.core.media.constants.MediaConstants
import f.f.a.c.b.x0.playback.PlaybackSession as PlaybackSessionModel
import f.f.a.c.b.x0.playback.SessionModelFetcher
import app.content.catalog.AppUtils
import app.dictionary.ClientDictionary
import metadata.format.MetadataFormatter
import metadata.format.TimeFormatUtils
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps
import com.symerex.client.connect.tv.R
import app.ui.keyevent.UiHelper
import com.symerex.client.rest.data.Recording
import app.util.StringUtils as MobiUtil
import app.util.TimeUtils
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Binds information to the playback header views.
 */
class PlaybackHeaderBinder {

    companion object {
        val TAG = PlaybackHeaderBinder::class.java.simpleName
        /**
         * Announcements posted less than 400 ms apart collapse into the last one.
         */
        const val DEBOUNCER_DELAY_MILLISECONDS: Long = 400
    }

    private val log = MobiLog.getLog()

    /**
     * Holds the in-flight service fetch from loadAndShowProgramData so that clear() can cancel it.
     * A late result for earlier content then cannot overwrite the header after a new bind.
     */
    private var metadataFetchSubscription: Subscription? = null

    /**
     * Only the service-fetch success path pushes into this subject. Headers filled from cached
     * session data are not announced.
     */
    private val fullAnnouncementSubject = PublishSubject.create<String>()
    private var fullAnnouncementSubscription: Subscription? = null

    /**
     * Runs once per instance, so after unSubscriber() the subject still accepts values but nothing
     * listens and nothing is spoken again.
     */
    init {
        // Debounce the announcements so that only the last one within the delay is spoken.
        fullAnnouncementSubscription = fullAnnouncementSubject.debounce(DEBOUNCER_DELAY_MILLISECONDS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribe(VoiceOverAnnouncer)
    }

    /**
     * Joins the header fields in reading order. Hidden views give null. The series title uses its
     * plain text because its contentDescription holds the content id, not a spoken form.
     */
    fun PlaybackHeaderVH.getAnnouncement(): String =
            MobiUtil.listToSpacedString(
                    getDescIfVisible(mTxtChannelNum),
                    getTextIfVisible(mTxtSeriesTitle),
                    getDescIfVisible(mTxtProgramInfo),
                    getDescIfVisible(mMediaQuality),
                    getDescIfVisible(mParentalRating),
                    getDescIfVisible(mTxtAirTimeInfo))

    /**
     * Only return if visible
     */
    private fun getDescIfVisible(view: TextView): String? {
        // Prefers the content description, which holds the spoken form (channel words, or air time
        // with the dash replaced). It falls back to the visible text when the description is not
        // valid.
        if (view.visibility == View.VISIBLE) {
            return if (MobiUtil.isValid(view.contentDescription)) view.contentDescription.toString() else view.text.toString()
        }
        return null
    }

    /**
     * Only return if visible
     */
    private fun getTextIfVisible(view: TextView): String? {
        if (view.visibility == View.VISIBLE) {
            return view.text.toString()
        }
        return null
    }

    /**
     * The rating view is always made visible, even when the formatted token is blank. Quality
     * shows only when the aspect-ratio token is exactly "16x9". In that case only its content
     * description is set to the HD accessibility string.
     */
    private fun loadAndShowQualityAndRating(data: ContentData, playbackHeaderVH: PlaybackHeaderVH) {

        val rating = TokenTranslationMaps.formatContentData("parental_guidance_rating", data)
        val quality = TokenTranslationMaps.formatContentData("media_aspect_ratio", data)
        playbackHeaderVH.mParentalRating.visibility = View.VISIBLE
        playbackHeaderVH.mParentalRating.text = rating
        if ("16x9" == quality) {
            playbackHeaderVH.mMediaQuality.visibility = View.VISIBLE
            playbackHeaderVH.mMediaQuality.contentDescription = AppManager.getDependencyProvider().provideClientDictionary().getString(com.symerex.client.connect.core.R.string.accessibility_hd)
        } else {
            playbackHeaderVH.mMediaQuality.visibility = View.GONE
        }
    }

    /**
     * The title must be non-null because the !! on it throws otherwise. Secondary data is compared
     * against this title to hide duplicates.
     */
    private fun showProgramData(data: ContentData, playbackHeaderVH: PlaybackHeaderVH) {
        val title = AppUtils.getFormattedPrimaryData(data)
        UiHelper.setTextView(playbackHeaderVH.mTxtSeriesTitle, title)
        playbackHeaderVH.mTxtSeriesTitle.contentDescription = data.id
        displaySecondaryData(data, title!!, playbackHeaderVH)
        loadAndShowQualityAndRating(data, playbackHeaderVH)
    }

    /**
     * Updates the text on the screen
     */
    fun bind(playbackHeaderVH: PlaybackHeaderVH) {
        // Rebinds from the session's current item. It does nothing when no session model exists,
        // but MediaSessionHolder.getInstance() must not return null.
        val mediaSessionManager = MediaSessionHolder.getInstance()
        val currentPlaybackSessionModel = mediaSessionManager!!.currentPlaybackSessionModel
        if (currentPlaybackSessionModel != null) {
            val contentData = currentPlaybackSessionModel!!.currentPlayingItem
            bind(playbackHeaderVH, contentData)
        }
    }

    /**
     * Calling it again after the subscription is cleared does nothing more.
     */
    fun clear() {
        if(metadataFetchSubscription!=null){
            metadataFetchSubscription!!.unsubscribe();
            metadataFetchSubscription=null
        }
    }

    /**
     * There is no way to resubscribe, so voice-over announcements from this instance end here.
     */
    fun unSubscriber() {
        if (fullAnnouncementSubscription != null) {
            fullAnnouncementSubscription!!.unsubscribe()
        }
        fullAnnouncementSubscription = null
    }

    /**
     * A null holder is ignored. A live or catch-up PROGRAM is shown from its EPG programData. VOD
     * hides the channel number. Everything else (channels, recordings) resolves a channel and then
     * loads program data.
     */
    fun bind(playbackHeaderVH: PlaybackHeaderVH?, contentData: ContentData) {
        if (playbackHeaderVH == null) {
            return
        }
        // Cancels the previous fetch before any view is touched so that its callback cannot land
        // on this binding.
        clear()
        if (contentData.type == ContentData.Type.PROGRAM && (contentData.representsLiveProgram() || contentData.isCatchupProgram)) {
            val epgDataLoader = AppManager.getModels().epgDataLoader
            val programData = contentData.programData
            val channelItem = epgDataLoader.getChannel(programData.channel_id)

            displayChannelNumber(channelItem, playbackHeaderVH)

            // The displayed data is rebuilt from programData rather than taken from contentData
            // itself.
            val containerData = ContentDataFactory.fromProgram(contentData.programData)
            showProgramData(containerData, playbackHeaderVH)
            displayAirTime(contentData, playbackHeaderVH)
        } else if (contentData.isVod) {
            playbackHeaderVH.mTxtChannelNum.visibility = View.GONE
            showProgramData(contentData, playbackHeaderVH)
        } else {
            // Recordings look up their channel in the EPG by the recording's channel_id. Other
            // content carries its channel directly.
            val channel: Channel?
            if (contentData.isCatchupRecording || contentData.isRecording) {
                channel = getChannel(contentData.recordingData)
            } else {
                channel = contentData.channelData
            }
            displayChannelNumber(channel, playbackHeaderVH)
            loadAndShowProgramData(contentData, playbackHeaderVH)
        }

        // The logo is loaded for every non-null holder, whatever branch ran.
        NetworkLogoBinder.loadNetworkOrChannelLogoFor(contentData, playbackHeaderVH.mContentLogo)
    }

    /**
     * Uses the session's known program only when the session's current item has the same id as
     * contentData. Otherwise the program is fetched from the service.
     */
    private fun loadAndShowProgramData(contentData: ContentData, playbackHeaderVH: PlaybackHeaderVH) {
        val mediaSessionManager = MediaSessionHolder.getInstance()
        val currentPlaybackSessionModel = mediaSessionManager!!.currentPlaybackSessionModel
        // if we already know the program, then show it
        if (currentPlaybackSessionModel?.playingProgramItem != null && isCurrentPlayingItemValid(currentPlaybackSessionModel, contentData)) {
            showProgramData(currentPlaybackSessionModel.currentPlayingProgram, playbackHeaderVH)
            // Plain recordings skip the air time, while catch-up recordings and non-recordings
            // show it. displayAirTime still hides it unless the data is live or catch-up program
            // data.
            if (!contentData.isRecording || contentData.isCatchupRecording) {
                displayAirTime(currentPlaybackSessionModel.currentPlayingProgram, playbackHeaderVH)
            }
        } else {
            // get it from service
            val type = if (contentData.type === ContentData.Type.INDIVIDUAL_RECORDING) MediaConstants.MEDIA_TYPE.RECORDING else MediaConstants.MEDIA_TYPE.LIVE
            val builder = SessionModelFetcher.SessionModelBuilder(type, contentData.id).fetchCatchup(false)
            // The fetch runs on the io scheduler and results are delivered on the main thread
            // because the callback writes views. The subscription is stored so that clear() or the
            // next bind can cancel it.
            metadataFetchSubscription = builder.build()
                    .playbackSessionModel.map(ProgramExtractor)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Action1<ContentData> {
                        override fun call(data: ContentData) {
                            showProgramData(data, playbackHeaderVH)
                            if (!contentData.isRecording || contentData.isCatchupRecording) {
                                displayAirTime(data, playbackHeaderVH)
                            }
                            // Built after the views are updated, so the announcement reflects the
                            // freshly shown header.
                            fullAnnouncementSubject.onNext(playbackHeaderVH.getAnnouncement())
                        }
                    }, object : Action1<Throwable> {
                        override fun call(e: Throwable) {
                            // Failures are only logged, and the header keeps whatever its views
                            // showed before.
                            log.e(TAG, "Cannot fetch program data for type {} {}", type, e)
                        }
                    })
        }
    }

    /**
     * Compares ids only. A missing current item yields false unless contentData.id is also null.
     */
    private fun isCurrentPlayingItemValid(psm: PlaybackSessionModel, contentData: ContentData): Boolean {
        return psm.currentPlayingItem?.id == contentData.id
    }

    /**
     * A null channel returns without changing the view, so it keeps its previous visibility and
     * text. The description reads as the channel name, the channel word, then the display number.
     */
    private fun displayChannelNumber(channel: Channel?, playbackHeaderVH: PlaybackHeaderVH) {
        if (channel == null) {
            return
        }
        if (FeatureFlags.showChannelNumbers) {
            playbackHeaderVH.mTxtChannelNum.visibility = View.VISIBLE
            val channelNumberForDisplay = TimeFormatUtils.formatChannelNumberForDisplay(channel)
            playbackHeaderVH.mTxtChannelNum.text = channelNumberForDisplay
            val clientDictionary = ClientDictionary.getInstance()
            playbackHeaderVH.mTxtChannelNum.contentDescription = MobiUtil.listToSpacedString(
                    channel.name,
                    clientDictionary.getString(R.string.accessibility_channel),
                    channelNumberForDisplay)
        } else {
            playbackHeaderVH.mTxtChannelNum.visibility = View.GONE
        }
    }

    /**
     * A null recording or an empty channel_id yields null, which displayChannelNumber treats as
     * "leave alone".
     */
    private fun getChannel(recording: Recording?): Channel? {
        return if (recording != null && !MobiUtil.isEmpty(recording.channel_id)) {
            val channelId = recording.channel_id
            AppManager.getModels().epgDataLoader.getChannel(channelId)
        } else null
    }

    /**
     * Items in the "movies" category show only {year}. Others show "{season_and_episode} -
     * {title}", with a separate spoken form for season and episode.
     */
    private fun displaySecondaryData(data: ContentData, title: String, playbackHeaderVH: PlaybackHeaderVH) {
        var secondaryText: String
        var secondaryAccessText: String
        if (data.catList != null && data.catList.contains("movies")) {
            secondaryText = MetadataFormatter.formatContentData(data, "{year}")
            secondaryAccessText = secondaryText
        } else {
            secondaryText = MetadataFormatter.formatContentData(data, "{season_and_episode} - {title}")
            secondaryAccessText = MetadataFormatter.formatContentData(data, "{season_and_episode_accessibility} - {title}")
        }
        // Don't set anything if it is blank or looks like a duplicate
        if (MobiUtil.isValid(secondaryText) && !secondaryText.toLowerCase().equals(title!!.toLowerCase())) {
            playbackHeaderVH.mTxtProgramInfo.text = secondaryText
            playbackHeaderVH.mTxtProgramInfo.contentDescription = secondaryAccessText
            playbackHeaderVH.mTxtProgramInfo.visibility = View.VISIBLE
        } else {
            playbackHeaderVH.mTxtProgramInfo.visibility = View.GONE
        }
    }

    /**
     * Shown only for program data that is live or catch-up. Any other data hides the view.
     */
    private fun displayAirTime(data: ContentData, playbackHeaderVH: PlaybackHeaderVH) {
        if (data.programData != null && (data.representsLiveProgram() || data.isCatchupProgram)) {
            val time = getCurrentProgramTime(data)
            playbackHeaderVH.mTxtAirTimeInfo.text = time
            val clientDictionary = AppManager.getDependencyProvider().provideClientDictionary()
            // Swaps every "-" for a dictionary word so that screen readers speak the range
            // naturally.
            playbackHeaderVH.mTxtAirTimeInfo.contentDescription = time.replace("-", clientDictionary.getString(R.string.accessibility_time_dash_replacement_word))
            playbackHeaderVH.mTxtAirTimeInfo.visibility = View.VISIBLE
        } else {
            playbackHeaderVH.mTxtAirTimeInfo.visibility = View.GONE
        }
    }

    /**
     * EPG times are in seconds and are multiplied by 1000 to milliseconds, so start_time 3600
     * becomes 3600000 ms. The start day in "MMM dd" form is appended after ", " only when it
     * differs from today's day.
     */
    private fun getCurrentProgramTime(data: ContentData): String {
        val timeString = StringBuilder()
        timeString.append(TimeUtils.getStartEndTimeInFormatHOrHMM(data.programData.start_time * 1000,
                data.programData.end_time * 1000,
                0))
        val today = TimeUtils.format("MMM dd", TimeUtils.getCurrentTimeMillis())
        val recordingDay = TimeUtils.format("MMM dd", data.programData.start_time * 1000)
        if (!recordingDay.equals(today, ignoreCase = true)) {
            timeString.append(", ").append(recordingDay)
        }
        return timeString.toString()
    }

    /**
     * Stateless mapper that pulls the playing program out of a fetched session.
     */
    private object ProgramExtractor : Func1<PlaybackSessionModel, ContentData> {
        override fun call(playbackSession: PlaybackSessionModel): ContentData = playbackSession.currentPlayingProgram
    }

    /**
     * Called by the debounced subscription, so the announcement runs on a computation thread
     * rather than the main thread.
     */
    private object VoiceOverAnnouncer : Action1<String> {
        override fun call(announcement: String) {
            AppManager.getModels().voiceOver.announce(announcement)
        }
    }

}
