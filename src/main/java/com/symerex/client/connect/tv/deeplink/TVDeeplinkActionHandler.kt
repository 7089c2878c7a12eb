/*
 * Turns incoming deeplink and voice commands into actions on a TV client. Navigation commands
 * rebuild the fragment stack through UIFragmentInterface. Playback commands act on the current
 * media session, and some are simulated as DPAD key events fed into the playback screen's key
 * pipeline. Most navigation methods pop back to the root fragment and then push the target;
 * recording and settings pages go behind a manage-recordings page, pushed only for a logged-in
 * user whose recording quota is not ZERO. Timed key sequences are chained RxJava 1 Completables
 * whose delays decide when each next step runs, and content lookups answer after the method has
 * already returned true.
 */
package com.symerex.client.connect.tv.deeplink

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.symerex.client.connect.core.AppManager
import app.tilelist.model.FullTileList
import app.datasource.ContentDataMapper
import com.symerex.client.connect.core.datasources.ContentData
import app.deeplink.ActionHandler as DeeplinkActionHandler
import app.deeplink.DeeplinkPlayableContentProvider
import app.alert.AlertDialogFragment
import app.epg.LiveFilterManager
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.flow.FlowAction
import app.logging.AppLogger
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.LoginStatus
import com.symerex.client.connect.core.login.ProfileManager
import app.media.MediaSessionManager as MediaSessionHolder
import app.media.session.PlaybackActionHandler.setClosedCaptionState
import app.media.PlaybackUtils.isContentPausable
import f.f.a.c.b.x0.playback.PlaybackSession as PlaybackSessionModel
import app.navigation.deeplink.DeepLinks
import app.navigation.deeplink.Navigator2 as Navigator
import com.symerex.client.connect.core.ondemand.SearchRequest
import app.recording.loader.RecordingStatusListener
import com.symerex.client.connect.core.recording.QuotaType
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.connect.core.ui.ToastHelper
import app.content.catalog.ContentLoader
import app.content.catalog.QueryParamUtils as QueryParams
import app.content.catalog.TemplateFormatter
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import app.dictionary.ClientDictionary
import com.symerex.client.connect.tv.R
import app.playback.PlaybackScreen as UIActionHandler
import app.modules.ui.AggregatorFeatureFragment
import f.f.a.c.d.recording.detail.RecordedEpisodeDetailsFragment
import f.f.a.c.d.recording.detail.ScheduledEpisodeDetailsFragment
import app.preview.FilteredLiveFragment
import app.preview.LiveGuideFragment
import app.menu.NavMenuFragment
import app.menu.BaseUiFragment as UIFragment
import app.menu.UIFragmentInterface
import app.movie.details.MovieRecordingDetailsFragment
import app.tv.playback.PlaybackHelper
import app.tv.playback.PlaybackOverlayFragment
import app.tv.playback.flow.PlaybackFlowController
import app.recordings.manage.ManageRecordingsRecordedMoviesFragment
import app.recordings.manage.ManageRecordingsRecordedSeriesFragment
import app.recordings.manage.ManageRecordingsScheduledEpisodesFragment
import app.recordings.manage.ManageRecordingsScheduledMoviesFragment
import app.recordings.manage.ManageRecordingsScheduledSeriesFragment
import app.tv.settings.pin.CreatePinFragment
import app.tv.settings.pin.ParentalControlsFragment
import app.profile.menu.LoginProfileSelectionFragment
import app.recording.options.ManageRecordingFragment as ManageRecordingsFragment
import app.resume.search.VoiceSearchFragment
import app.util.StringUtils as ListUtils
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.CompletableSubscriber
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implements the deeplink ActionHandler; each command returns true when it was taken up and false
 * when it was refused, though the asynchronous ones return true before their outcome is known.
 */
class TVDeeplinkActionHandler(
    val activity: Activity,
    val mUIFragmentInterface: UIFragmentInterface,
    val uiActionHandler: UIActionHandler,
    private val loginController: LoginController,
    private val clientConfig: ClientConfig) : DeeplinkActionHandler {
    /**
     * Static, so it needs only a UIFragmentInterface; the instance goToMenu, goToHome and
     * goToRecentlyWatched all delegate here.
     */
    companion object {
        /**
         * using the fragment navigation interface send the user to the main menu with the nav menu to
         * set the deeplink for the tile list VMs
         *
         * @param mUIFragmentInterface - UI interface
         * @return - if the menu was shown or not
         */
        fun goToMenu(mUIFragmentInterface: UIFragmentInterface, flowAction: FlowAction): Boolean {
            // The stack is popped and the UI shown before the type check, so on a false result the
            // user is still left at the root fragment.
            mUIFragmentInterface.popToFirstFragmentAndShowUI()
            val navMenuFragment = mUIFragmentInterface.uiFragment
            if (navMenuFragment is NavMenuFragment) {
                navMenuFragment.setFlowAction(flowAction)
                return true
            }
            return false
        }
    }

    /**
     * Holds the running channel scan so stopChannelScan can cancel it; startChannelScan replaces
     * it on each call.
     */
    private var scanSubscription: Subscription? = null

    private val tag = TVDeeplinkActionHandler::class.java.simpleName
    /**
     * Toasts are shown with the application context rather than the activity.
     */
    private val context = activity.applicationContext

    /**
     * How the code uses these: 300 ms follows each seek-mode, seek-to and skip key step; 15 is the
     * number of right presses in skipAd; 5 s separates scan steps; channel changes press once and
     * pass SKIP_AD_TIME_SEC as a 50 ms key delay.
     */
    private val CHANNEL_CHANGE_KEYEVENT_DELAY_MS = 300
    private val SEEK_KEYEVENT_DELAY_MS = 15
    private val SCAN_DELAY_SECONDS = 5
    private val SKIP_ONE_CHANNEL = 1
    private val SKIP_AD_TIME_SEC = 50
    /**
     * Step interval in milliseconds handed to startLongPressSeek when no seek duration is given.
     */
    val SLOW_SEEK_INTERVAL_MS = 200
    /**
     * Bundle key read by seek and parseSeekPosition; its value is passed on as
     * requestedPlayTimeSec.
     */
    val QUERY_PARAM_DURATION = "duration"

    /**
     * Shared error callback for openContentDetails: logs the throwable and shows the generic
     * deeplink toast.
     */
    private val subscriptionErrorHandler = { t: Throwable ->
        AppLogger.getLog().e(tag, "Error showing deeplinking content: " + t)
        showDeeplinkPlaybackError()
    }

    /**
     * Shows only the manage recordings page; false when not logged in or when the quota type is
     * ZERO.
     */
    override fun goToManageRecordings(flowAction: FlowAction): Boolean {
        return pushFragmentIfAllowed(flowAction, true)
    }

    override fun goToPopularitySearch(flowAction: FlowAction): Boolean {
        return pushFragmentAndClearOverlays(flowAction)
    }

    override fun goToVariableRecommendations(flowAction: FlowAction): Boolean {
        var newAction : FlowAction
        // The config flag picks the search type that replaces "recommendations" in the URI, and
        // String.replace swaps every occurrence. For example ".../recommendations?q=news" becomes
        // ".../popular?q=news" when the flag is on and ".../profile_recommendations?q=news" when
        // it is off.
        if(clientConfig.getBoolean("use_popular_voice_recommendations")) {
            //uri needs type modification, bumping type as popular
            newAction = FlowAction(Uri.parse(flowAction.uri.replace("recommendations", "popular")))
            return goToPopularitySearch(newAction)
        } else {
            //uri needs type modification, bumping type as profile_recommendations
            newAction = FlowAction(Uri.parse(flowAction.uri.replace("recommendations", "profile_recommendations")))
            return goToProfileRecommendationsSearch(newAction)
        }
    }

    override fun goToProfileRecommendationsSearch(flowAction: FlowAction): Boolean {
        return pushFragmentAndClearOverlays(flowAction)
    }

    /**
     * Gated by pushFragmentIfAllowed, which leaves manage recordings below the details page, and
     * maps the first series recording for the id to ContentData. If there is none, the manage
     * recordings page stays, a toast is shown and false is returned.
     */
    override fun goToSeriesRecordings(seriesId: String, flowAction: FlowAction): Boolean {
        if (pushFragmentIfAllowed(flowAction, false)) {
            var contentData = RecordingUtils.getFirstSeriesRecording(seriesId)?.let {
                ContentDataMapper.fromSeriesRecording(it)
            }

            if (contentData != null) {
                pushContentDetails(contentData, flowAction)
                return true
            }
            showDeeplinkPlaybackError()
        }
        return false
    }

    /**
     * Same flow as series recordings, but looks up an individual recording by the episode id.
     */
    override fun goToEpisodeRecording(episodeId: String, flowAction: FlowAction): Boolean {
        if (pushFragmentIfAllowed(flowAction, false)) {
            var contentData = RecordingUtils.getFirstIndividualRecording(episodeId)?.let {
                ContentDataMapper.fromIndividualRecording(it)
            }

            if (contentData != null) {
                pushContentDetails(contentData, flowAction)
                return true
            }
            showDeeplinkPlaybackError()
        }
        return false
    }

    /**
     * Uses the same individual-recording lookup as episodes, but pushes
     * MovieRecordingDetailsFragment with the non-immediate push and does not call showUIFragment
     * itself.
     */
    override fun goToMovieRecording(movieId: String, flowAction: FlowAction): Boolean {
        if (pushFragmentIfAllowed(flowAction, false)) {
            var contentData = RecordingUtils.getFirstIndividualRecording(movieId)?.let {
                ContentDataMapper.fromIndividualRecording(it)
            }

            if (contentData != null) {
                val movieDetailsFragment = MovieRecordingDetailsFragment().apply {
                    setFlowAction(flowAction)
                    setData(contentData)
                }
                mUIFragmentInterface.pushUIFragment(movieDetailsFragment)
                return true
            }
            showDeeplinkPlaybackError()
        }
        return false
    }

    /**
     * Returns true whenever the manage recordings page could be pushed, including when no
     * recording data was found and only the error toast was shown.
     */
    override fun goToScheduledRecordings(seriesId: String, flowAction: FlowAction) : Boolean {
        if (pushFragmentIfAllowed(flowAction, false)) {
            // getRecordingContentForSeries prefers the first episode recording and falls back to
            // the first series recording.
            val contentData = getRecordingContentForSeries(seriesId)
            if (contentData != null) {
                val seriesDetailsFragment = ScheduledEpisodeDetailsFragment().apply {
                    setFlowAction(flowAction)
                    setContentData((contentData))
                }
                mUIFragmentInterface.pushUIFragmentImmediate(seriesDetailsFragment)
                mUIFragmentInterface.showUIFragment()
            } else {
                showDeeplinkPlaybackError()
            }
            return true
        }
        return false
    }

    /**
     * Validating if incoming FlowAction is allowed: the user has to be logged in
     * and must not have a zero recording quota.
     * Pushes the top level manage recordings page before the requested page.
     */
    private fun pushFragmentIfAllowed(action: FlowAction, showUi: Boolean): Boolean {
        // Compared by identity, so LoggingIn and every other login state are refused here, unlike
        // in goToProfileSelection.
        if (loginController.loginStatus !== LoginStatus.LoggedIn) {
            return false
        }
        if (RecordingManager.recordingQuotaType === QuotaType.ZERO) {
            return false
        }
        // Popping to the root first leaves the stack as root, then manage recordings, then
        // whatever the caller pushes next.
        mUIFragmentInterface.popToFirstFragment()

        val mrf = ManageRecordingsFragment().apply {
            setFlowAction(action)
        }
        mUIFragmentInterface.pushUIFragmentImmediate(mrf)
        // Callers that push another page on top pass false and call showUIFragment themselves
        // after that push.
        if (showUi) {
            mUIFragmentInterface.showUIFragment()
        }
        return true
    }

    /**
     * Case-insensitive linear match of the link's last target against each available live filter's
     * display_name; for example "Sports" matches a filter named "sports". An empty filter list
     * gives false.
     */
    private fun isFilterAvailable(lastTarget: String): Boolean {
        val epgFilterSettings = LiveFilterManager.getInstance()
        val filters = epgFilterSettings.availableFilters
        for (filter in filters) {
            if (filter.display_name.equals(lastTarget, ignoreCase = true)) {
                return true
            }
        }

        return false
    }

    /**
     * Opens the live category fragment; the flow action is set on it and its arguments are also
     * merged into the fragment's bundle before the push with the UI hidden.
     */
    override fun goToGuide(flowAction: FlowAction): Boolean {
        val fragment = UIFragment.getFragmentFromCategory("live")
        fragment.setFlowAction(flowAction)
        applyFlowArguments(flowAction, fragment)
        return pushFragmentAndHideUI(fragment)
    }

    override fun goToUpgrade(): Boolean {
        Navigator.goTo(activity, DeepLinks.getUpgrade())
        return true
    }

    override fun goToGuideCategory(flowAction: FlowAction): Boolean {
        // lastTarget is required: a null value throws NullPointerException here.
        val lastTarget = flowAction.lastTarget!!
        var fragment : Fragment? = null
         // The target "category" reuses a visible FilteredLiveFragment at the root by re-running
         // its deeplink check, and otherwise pushes a new one. Any other target must name an
         // available live filter to open the guide.
         if ("category".equals(lastTarget, ignoreCase = true)) {
            mUIFragmentInterface.popToFirstFragment()
            val currentFragment = mUIFragmentInterface.uiFragment
            // A FilteredLiveFragment that exists but is not visible is not reused; a new one is
            // pushed instead.
            if (currentFragment is FilteredLiveFragment && currentFragment.isVisible()) {
                currentFragment.setFlowAction(flowAction)
                currentFragment.checkDeepLinkData()
            } else {
                fragment = FilteredLiveFragment().apply {
                    setFlowAction(flowAction)
                }
                pushFragmentAndHideUI(fragment)
            }
            return true
        } else if (isFilterAvailable(lastTarget)) {
            fragment = LiveGuideFragment().apply {
                setFlowAction(flowAction)
            }
            return pushFragmentAndHideUI(fragment)
        } else {
            // The logger receives lastTarget as the argument for the "{}" placeholder.
            AppLogger.getLog().i(tag, "cannot find the filter named : {}, aborting deeplink.", lastTarget)
            return false
        }
    }

    /**
     * Starts the initial channel through PlaybackHelper and reports success without waiting for
     * playback.
     */
    override fun goToLive(): Boolean {
        val playbackHelper = PlaybackHelper(mUIFragmentInterface, uiActionHandler)
        playbackHelper.playInitChannelWithUnrestrictedContent()
        return true
    }

    override fun goToMenu(flowAction: FlowAction): Boolean {
        return goToMenu(mUIFragmentInterface, flowAction)
    }

    /**
     * Builds on goToSettings, so the stack becomes root, manage recordings, settings, then the PIN
     * page. Without an active profile, false is returned although settings is already showing.
     */
    override fun goToParentalControls(flowAction: FlowAction): Boolean {
        if (goToSettings(flowAction)) {
            val profile = ProfileManager.getInstance().activeProfile
            if (profile != null) {
                // The account's pin_enabled flag picks the page: parental controls when a PIN
                // exists, PIN creation otherwise.
                if (profile.account.pin_enabled) {
                    mUIFragmentInterface.pushUIFragmentImmediate(ParentalControlsFragment())
                } else {
                    mUIFragmentInterface.pushUIFragmentImmediate(CreatePinFragment())
                }
                return true
            }
        }
        return false
    }

    /**
     * Settings sits above manage recordings because pushFragmentIfAllowed runs first with showUi
     * false.
     */
    override fun goToSettings(flowAction: FlowAction): Boolean {
        if (pushFragmentIfAllowed(flowAction, false)) {
            mUIFragmentInterface.pushUIFragmentImmediate(UIFragment.getFragmentFromCategory("settings"))
            mUIFragmentInterface.showUIFragment()
            return true
        }
        return false
    }

    /**
     * Allowed while logged in or still logging in; in any other state nothing changes and false is
     * returned.
     */
    override fun goToProfileSelection(): Boolean {
        val loginStatus = loginController.loginStatus
        if (loginStatus === LoginStatus.LoggedIn || loginStatus === LoginStatus.LoggingIn) {
            mUIFragmentInterface.popToFirstFragment()
            val profileManager = ProfileManager.getInstance()
            if (!profileManager.isUserInHome) { //hide tiles only if user not in homescreen
                uiActionHandler.hideMarketingTiles()
            }
            mUIFragmentInterface.pushUIFragmentImmediate(LoginProfileSelectionFragment())
            return true
        }
        return false
    }

    override fun goToAdvancedSearch(flowAction: FlowAction): Boolean {
        return pushFragmentAndClearOverlays(flowAction)
    }

    /**
     * Pops to the root and hands the possibly null flow action to the search fragment.
     */
    override fun goToSearch(searchQuery: String, flowAction: FlowAction?): Boolean {
        mUIFragmentInterface.popToFirstFragment()
        mUIFragmentInterface.pushSearchFragment(flowAction)
        return true
    }

    /**
     * Always reports the link as not handled.
     */
    override fun goToFeatured(): Boolean {
        return false
    }

    override fun goToRecentlyWatched(flowAction: FlowAction): Boolean {
        return goToMenu(mUIFragmentInterface, flowAction)
    }

    /**
     * Episode, movie and series details share openContentDetails; series links pass the fixed ref
     * type "series".
     */
    override fun goToEpisodeDetails(refType: String, refId: String): Boolean {
        return openContentDetails(refType, refId)
    }

    override fun goToMovieDetails(refType: String, refId: String): Boolean {
        return openContentDetails(refType, refId)
    }

    override fun goToSeriesDetails(seriesId: String): Boolean {
        return openContentDetails("series", seriesId)
    }

    override fun goToHome(flowAction: FlowAction): Boolean {
        return goToMenu(mUIFragmentInterface, flowAction)
    }

    /**
     * Catchup links open the same live guide as goToGuide.
     */
    override fun goToCatchup(flowAction: FlowAction): Boolean {
        return goToGuide(flowAction)
    }

    /**
     * Needs an active controller and a playing program. Looks up the program's channel in the EPG
     * loader and starts playback of that channel's ContentData; false when no channel is found.
     */
    override fun goToLivePoint(): Boolean {
        return pushCurrentControls({ c ->
            val channelId = getCurrentPlayingProgram()?.channelId
            val channel = AppManager.getModels().epgDataLoader.getChannel(channelId)
            if (channel != null) {
                PlaybackHelper(mUIFragmentInterface, uiActionHandler)
                        .startPlayback(ContentDataMapper.fromChannel(channel))
                return@pushCurrentControls true
            }
            return@pushCurrentControls false
        })
    }

    /**
     * The flow action is not passed on; all-movies and all-TV links open their category fragment
     * with the UI hidden.
     */
    override fun goToAllMovies(flowAction: FlowAction): Boolean {
        return goToMovies()
    }

    override fun goToMovies(): Boolean {
        val fragment = UIFragment.getFragmentFromCategory(UIFragment.MOVIES_ALL)
        return pushFragmentAndHideUI(fragment)
    }

    override fun goToAllTv(flowAction: FlowAction): Boolean {
        return goToTv()
    }

    override fun goToShows(): Boolean {
        return goToTv()
    }

    override fun goToTv(): Boolean {
        val fragment = UIFragment.getFragmentFromCategory(UIFragment.TV_ALL)
        return pushFragmentAndHideUI(fragment)
    }

    /**
     * Builds a title by capitalizing each space-separated word of the network id, so "food
     * network" gives "Food Network". The raw id and the title replace any arguments of the
     * "network" category fragment.
     */
    override fun goToNetworkDetails(networkId: String, flowAction: FlowAction): Boolean {
        val merchandisedCats = arrayListOf<String>()

        val networkBundle = Bundle().apply {
            putString("network", networkId)

            var clean_cat: String
            // Splits on single spaces; two spaces in a row leave an empty word, which joinToString
            // puts back as a double space.
            val cleanCategories = networkId.split(" ")
            for (cat in cleanCategories) {
                // capitalize upper-cases only the first character, so "HBO" stays "HBO" and "mtv2"
                // becomes "Mtv2".
                clean_cat = cat.capitalize()
                merchandisedCats.add(clean_cat)
            }
            val networkTitle = merchandisedCats.joinToString(" ")
            putString("network_title", networkTitle)
        }

        val netFragment = UIFragment.getFragmentFromCategory("network")

        netFragment.arguments = networkBundle
        mUIFragmentInterface.pushUIFragment(netFragment)
        return true
    }

    /**
     * Same id and title bundle as goToNetworkDetails. The target is the all-movies fragment when
     * screenCategory equals "moviesall" ignoring case, and the all-TV fragment for any other
     * value.
     */
    override fun goToNewNetworkDetails(networkId: String, flowAction: FlowAction, screenCategory: String): Boolean {
        val networkBundle = Bundle().apply {
            putString("network", networkId)
        }
        val merchandisedCats = arrayListOf<String>()

        val cleanCategories = networkId.split(" ")
        for (cat in cleanCategories) {
            var clean_cat = cat.capitalize()
            merchandisedCats.add(clean_cat)
        }
        val networkTitle = merchandisedCats.joinToString(" ")
        networkBundle.putString("network_title", networkTitle)
        lateinit var netFragment : UIFragment
                // Both branches assign netFragment before it is read, so the lateinit is always
                // initialised here.
                if (screenCategory.equals("moviesall", ignoreCase = true)) {
                    netFragment = UIFragment.getFragmentFromCategory(UIFragment.MOVIES_ALL)
                } else { //if the filter seriesall or not available, show tvall
                    netFragment = UIFragment.getFragmentFromCategory(UIFragment.TV_ALL)
                }
                netFragment.arguments = networkBundle
                mUIFragmentInterface.pushUIFragment(netFragment)

        return true
    }

    /**
     * Aggregator page of networks built from a FullTileList with the localized network title; it
     * differs from goToAllNetworksWithMovies only in the second argument.
     */
    override fun goToAllNetworksWithShows(): Boolean {
        val aggregatorModuleFragment = AggregatorFeatureFragment()

        val tileData = FullTileList(
                ClientDictionary.getInstance().getString(R.string.network),
                "networks_series",
                "app:",
                listOf(),
                "logo_horizontal")

        aggregatorModuleFragment.setAggregatorModuleData(tileData)
        return pushFragmentAndHideUI(aggregatorModuleFragment)
    }

    override fun goToAllNetworksWithMovies(): Boolean {
        val aggregatorModuleFragment = AggregatorFeatureFragment()

        val tileData = FullTileList(
                ClientDictionary.getInstance().getString(R.string.network),
                "networks_movies",
                "app:",
                listOf(),
                "logo_horizontal")

        aggregatorModuleFragment.setAggregatorModuleData(tileData)
        return pushFragmentAndHideUI(aggregatorModuleFragment)
    }

    /**
     * Each recordings list page is pushed above the root with the UI hidden, without the login and
     * quota checks of pushFragmentIfAllowed.
     */
    override fun goToRecordedMovies(): Boolean {
        return pushFragmentAndHideUI(ManageRecordingsRecordedMoviesFragment())
    }

    override fun goToRecordedShows(): Boolean {
        return pushFragmentAndHideUI(ManageRecordingsRecordedSeriesFragment())
    }

    override fun goToScheduledMovies(): Boolean {
        return pushFragmentAndHideUI(ManageRecordingsScheduledMoviesFragment())
    }

    override fun goToScheduledShows(): Boolean {
        return pushFragmentAndHideUI(ManageRecordingsScheduledSeriesFragment())
    }

    override fun goToScheduledRecordingEpisodes(): Boolean {
        return pushFragmentAndHideUI(ManageRecordingsScheduledEpisodesFragment())
    }

    /**
     * Loads the content on the IO scheduler and returns true at once. Non-null data pops to the
     * root, hides the UI and starts the playback flow; null data or an error shows the error
     * dialog.
     */
    override fun play(refType: String, refId: String): Boolean {
        ContentLoader.loadContent(refId, refType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data != null) {
                        mUIFragmentInterface.popToFirstFragment()
                        mUIFragmentInterface.hideUIFragment()
                        // The last argument tells the flow whether the loaded data represents a
                        // live program.
                        PlaybackFlowController.startPlaybackFlow(data, mUIFragmentInterface, uiActionHandler, data.representsLiveProgram())
                    } else {
                        showPlaybackErrorDialog(activity)
                    }
                }, { _ ->
                    showPlaybackErrorDialog(activity)
                })
        return true
    }

    /**
     * Formats the command URI into query params, searches on-demand content with them and plays
     * the selected result. No result or a failed search shows the "no result" toast, and true is
     * returned before the search finishes.
     */
    override fun watch(flowAction: FlowAction): Boolean {
        AppLogger.getLog().i(tag, "actual watch command uri:" + flowAction.uri)
        val tf = TemplateFormatter()
        val searchParams = tf.createFormattedQueryParams(flowAction.uri)
        AppLogger.getLog().i(tag, "watch command query params after formatting: $searchParams")

        // buildSearchRequest fills in default ref types when the params name none.
        val searchRequest = buildSearchRequest(searchParams)
        val searchResultProvider = DeeplinkPlayableContentProvider()
        val search = searchPlayableContent(searchRequest, searchResultProvider)

        search
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it == null) {
                        val errorToastMessage = ClientDictionary.getInstance()
                                .getString(R.string.alexa_play_request_no_result)
                        showToastMessage(errorToastMessage)
                    } else {
                        PlaybackFlowController
                                .startPlaybackFlow(it, mUIFragmentInterface, uiActionHandler, it.representsLiveProgram())
                    }
                }, {
                    val errorToastMessage = ClientDictionary.getInstance()
                            .getString(R.string.alexa_play_request_no_result)
                    showToastMessage(errorToastMessage)
                })
        return true
    }

    override fun mute(): Boolean {
        // Acts on STREAM_MUSIC; a missing AudioManager is skipped and the command is still
        // reported as handled.
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // ADJUST_MUTE exists from API 23 (M); older devices use setStreamMute. A flags value of 0
        // keeps the system volume panel hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Use latest mute APIs
            audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0)
        } else {
            audioManager?.setStreamMute(AudioManager.STREAM_MUSIC, true)
        }
        return true
    }

    /**
     * Mirror of mute, using ADJUST_UNMUTE or setStreamMute(false).
     */
    override fun unmute(): Boolean {
        val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Use latest unmute APIs
            audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0)
        } else {
            audioManager?.setStreamMute(AudioManager.STREAM_MUSIC, false)
        }
        return true
    }

    /**
     * Channel change commands are sent as DPAD key events while a live program is playing.
     */
    override fun nextChannel(): Boolean {
        // Acts only on a live program: one DPAD_UP down, a 50 ms wait, the key-up and another 50
        // ms. Video on demand gives false.
        return pushCurrentControls({ c ->
            val contentData = getCurrentPlayingProgram()
            if (contentData != null && contentData.representsLiveProgram()) {
                val channelSkip = createChannelSkip(KeyEvent.KEYCODE_DPAD_UP, SKIP_ONE_CHANNEL,
                        SKIP_AD_TIME_SEC)
                channelSkip.subscribe(createDefaultSubscriber());
                return@pushCurrentControls true;
            }
            return@pushCurrentControls false;
        })
    }

    /**
     * Same as nextChannel, with DPAD_DOWN.
     */
    override fun previousChannel(): Boolean {
        return pushCurrentControls({ c ->
            val contentData = getCurrentPlayingProgram()
            if (contentData != null && contentData.representsLiveProgram()) {
                val channelSkip = createChannelSkip(KeyEvent.KEYCODE_DPAD_DOWN, SKIP_ONE_CHANNEL,
                        SKIP_AD_TIME_SEC)
                channelSkip.subscribe(createDefaultSubscriber())
                return@pushCurrentControls true
            }
            return@pushCurrentControls false
        })
    }

    override fun startChannelScan(): Boolean {
        // Cancels any running scan first, so only the newest scan drives channel changes.
        stopChannelScan()
        val channelSkip = createChannelSkip(KeyEvent.KEYCODE_DPAD_UP, SKIP_ONE_CHANNEL,
                SKIP_AD_TIME_SEC)
        // Each cycle is one up press of about 100 ms including its delays, followed by a 5 s wait,
        // repeated until unsubscribed. An error ends the scan without any message.
        scanSubscription = channelSkip
                .delay(SCAN_DELAY_SECONDS.toLong(), TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .repeat(Long.MAX_VALUE)
                .onErrorComplete()
                .subscribe()
        return true
    }

    override fun stopChannelScan(): Boolean {
        // Unsubscribing stops further cycles; the field keeps the ended subscription until the
        // next scan replaces it.
        if (scanSubscription != null) {
            scanSubscription!!.unsubscribe()
        }
        return true
    }

    /**
     * Requires an active media controller and returns false when there is none.
     */
    override fun enableCC(): Boolean {
        val sessionManager = MediaSessionHolder.getInstance()
        val controllerCompat: MediaControllerCompat? = sessionManager.mediaControllerCompat
        if(controllerCompat != null) {
            setClosedCaptionState(controllerCompat, true)
            return true
        }
        return false
    }

    /**
     * Same as enableCC, with the caption state set off.
     */
    override fun disableCC(): Boolean {
        val sessionManager = MediaSessionHolder.getInstance()
        val controllerCompat: MediaControllerCompat? = sessionManager.mediaControllerCompat
        if(controllerCompat != null) {
            setClosedCaptionState(controllerCompat, false)
            return true
        }
        return false
    }

    /**
     * Runs only with controls and a playing program. An already paused session returns true with
     * no action. Pausable content is paused and a center key is sent; content that cannot be
     * paused gets a toast instead.
     */
    override fun pause(): Boolean {
        return pushCurrentControls({ c ->
            // if already paused, do nothing
            val sessionManager = MediaSessionHolder.getInstance()
            val controllerCompat: MediaControllerCompat? = sessionManager.mediaControllerCompat
            if(controllerCompat != null) {
                val playbackState : PlaybackStateCompat? = controllerCompat.getPlaybackState()
                if(playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PAUSED) {
                    return@pushCurrentControls true
                }
            }

            if (controllerCompat != null && isContentPausable(controllerCompat)) {
                c.pause()
                // createKeyCompletable sends nothing when the playback overlay is already on top.
                createKeyCompletable().subscribe(createDefaultSubscriber())
            } else {
                val errorMsg = ClientDictionary.getInstance().getString(R.string.playback_control_pause_not_allowed_msg)
                showToastMessage(errorMsg)
            }
            return@pushCurrentControls true
        })
    }

    /**
     * Resume and play behave the same: nothing happens when the state is STATE_PLAYING, otherwise
     * play() is sent and a center press goes through the key pipeline.
     */
    override fun resume(): Boolean {
        return pushCurrentControls({ c ->
            if (isMediaPlaying()) {
                // if already playing, do nothing
                return@pushCurrentControls true
            } else {
                c.play()
                createHideControlsCompletable().subscribe(createDefaultSubscriber())
            }
            return@pushCurrentControls true
        })
    }

    override fun play(): Boolean {
        return pushCurrentControls({ c ->
            if (isMediaPlaying()) {
                // if already playing, do nothing
                return@pushCurrentControls true
            } else {
                c.play()
                createHideControlsCompletable().subscribe(createDefaultSubscriber())
            }
            return@pushCurrentControls true
        })
    }

    /**
     * Acts only when the playback overlay is the current fragment, resuming if paused and popping
     * the overlay. Timed seeks also use it as their last step.
     */
    override fun stopSeek() {
        val currentFragment = mUIFragmentInterface.uiFragment
        if (currentFragment is PlaybackOverlayFragment) {
            currentFragment.resumeIfPausedAndPop()
        }
    }

    /**
     * Fast-forward and rewind report true once controls and a program exist; the key code passed
     * to seek sets the direction.
     */
    override fun fastForward(arguments: Bundle?): Boolean {
        return pushCurrentControls({ c ->
            seek(KeyEvent.KEYCODE_DPAD_RIGHT, arguments)
            true
        })
    }

    override fun rewind(arguments: Bundle?): Boolean {
        return pushCurrentControls({ c ->
            seek(KeyEvent.KEYCODE_DPAD_LEFT, arguments)
            true
        })
    }

    /**
     * Only for content that is not live: a center key, then 15 right presses 300 ms apart
     * (SEEK_KEYEVENT_DELAY_MS is the count), then a center press. Including the first 800 ms wait,
     * the chain takes roughly 6 s. Live programs give false.
     */
    override fun skipAd(): Boolean {
        return pushCurrentControls({ c ->
            val contentData = getCurrentPlayingProgram()
            if(contentData == null || !contentData.representsLiveProgram()) {// for vod we do the real skip
                createKeyCompletable().concatWith(createSkipKeyCompletable(SEEK_KEYEVENT_DELAY_MS))
                        .concatWith(createHideControlsCompletable())
                        .subscribe(createDefaultSubscriber())
                return@pushCurrentControls true
            }
            return@pushCurrentControls false
        })
    }

    /**
     * Accepted when controls and a program exist, but takes no action.
     */
    override fun startover(): Boolean {
        return pushCurrentControls({ c ->
            return@pushCurrentControls true
        })
    }

    /**
     * Shows the controls, then binds the record button of the playback overlay
     * and hides the UI once recording succeeded.
     */
    override fun record(): Boolean {
        // Needs recordings enabled, a playing program and recording rights for its program data.
        // It sends a center key, then binds the overlay's record button with a listener that hides
        // the UI after a successful recording; otherwise it returns false.
        return pushCurrentControls({ c ->
            val contentData = getCurrentPlayingProgram()
            if (FeatureFlags.enableRecordings && contentData != null
                    && RecordingUtils.hasRecordingRights(contentData.getProgramData())) {
                createKeyCompletable().concatWith(Completable.fromAction({
                    // Bind the record button of the playback overlay.
                    val playbackOverlayFragment = mUIFragmentInterface.uiFragment
                    // This check runs when the action executes, after the center key's delay, so
                    // it sees the fragment on top at that moment.
                    if (playbackOverlayFragment is PlaybackOverlayFragment) {
                            playbackOverlayFragment.bindRecordBtn(contentData, RecordingStatusListener({ success, status -> if (success) { mUIFragmentInterface.hideUIFragment() } }))
                    }
                })).subscribe()
                return@pushCurrentControls true
            }
            return@pushCurrentControls false
        })
    }

    /**
     * After entering seek mode, we step the ff/rw in 200 ms interval,
     * or seek by the requested duration when one is given.
     */
    private fun seek(keyCode: Int, bundle: Bundle?) {
        var nbOfSteps : Int

        val seekKeyPress : Int
        // Only DPAD_LEFT seeks backward (-1); every other key code seeks forward (+1).
        when(keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> { nbOfSteps = -1; seekKeyPress = KeyEvent.KEYCODE_DPAD_LEFT }
            else -> {
                nbOfSteps = 1 // assume KeyEvent.KEYCODE_DPAD_RIGHT
                seekKeyPress = KeyEvent.KEYCODE_DPAD_RIGHT
            }
        }
        val duration = bundle?.getString(QUERY_PARAM_DURATION)
        // With no duration: key press, seek mode, then a long-press seek in 200 ms steps until
        // stopped elsewhere. With one, such as rewind with "30", seekTo(-1, 30) runs after seek
        // mode and stopSeek follows 300 ms later. A non-numeric duration throws
        // NumberFormatException before any key is sent.
        if (duration.isNullOrBlank()) {
            // Prompt duration has not been given, seek continuously
            createKeyEventCompletable(seekKeyPress)
                    .concatWith(createEnterSeekModeCompletable())
                    .concatWith(createSeekStartCompletable(nbOfSteps))
                    .subscribe(createDefaultSubscriber())
        } else {
            // seek by the prompted duration
            val seekDuration = parseSeekPosition(bundle);
            createKeyEventCompletable(seekKeyPress)
                    .concatWith(createEnterSeekModeCompletable())
                    .concatWith(createSeekToCompletable(nbOfSteps, seekDuration))
                    .concatWith(Completable.fromAction({ stopSeek() }))
                    .subscribe(createDefaultSubscriber())
        }
    }

    /**
     * Returns the duration as an int, or 0 when it is absent or blank; non-numeric text throws
     * NumberFormatException from Integer.parseInt.
     */
    private fun parseSeekPosition(bundle: Bundle?): Int {
        val duration = bundle?.getString(QUERY_PARAM_DURATION)
        if (!duration.isNullOrBlank()) {
            return Integer.parseInt(duration)
        }
        return 0; //default, continue
    }

    /**
     * True only when a controller exists and its playback state is STATE_PLAYING; every other
     * state counts as not playing.
     */
    private fun isMediaPlaying(): Boolean {
        val sessionManager = MediaSessionHolder.getInstance()
        val controllerCompat: MediaControllerCompat? = sessionManager.mediaControllerCompat
        if(controllerCompat != null) {
            val playbackState : PlaybackStateCompat? = controllerCompat.getPlaybackState()
            if(playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                return true
            }
        }
        return false
    }

    /**
     * Keep clicking key until repeatCount is reached
     */
    private fun createRepeatKeyCompletable(keyCode: Int, repeatCount: Int, delayMs: Int): Completable {
        // Sends repeatCount key-downs, each followed by delayMs, then one key-up and a final
        // delayMs. With 15 and 300 ms, the downs come at 0 to 4200 ms, the up at 4500 ms and
        // completion at 4800 ms.
        return Completable.fromAction({
            val keyDownEvent = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
            uiActionHandler.handleKeyEventPipeline(keyDownEvent)
        }).delay(delayMs.toLong(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .repeat(repeatCount.toLong())
                .andThen(Completable.fromAction({
                    val keyUpEvent = KeyEvent(KeyEvent.ACTION_UP, keyCode)
                    uiActionHandler.handleKeyEventPipeline(keyUpEvent)
                }).delay(delayMs.toLong(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
    }

    /**
     * Send key down then key up input to the MediaPlayer after subscribing,
     * unless the playback overlay is already shown.
     */
    private fun createKeyEventCompletable(keyCode: Int): Completable {
        // The overlay check runs when the Completable is built, not when it executes, so a chain
        // built while the overlay shows skips this press.
        if (mUIFragmentInterface.uiFragment is PlaybackOverlayFragment) {
            return Completable.complete()
        }
        // Down and up are sent back to back on the main thread; completion then waits 800 ms, so
        // later steps in a chain start after that pause.
        return Completable.fromAction({
            val keyDownEvent = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
            uiActionHandler.handleKeyEventPipeline(keyDownEvent)
            val keyUpEvent = KeyEvent(KeyEvent.ACTION_UP, keyCode)
            uiActionHandler.handleKeyEventPipeline(keyUpEvent)
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .delay(800, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
    }

    /**
     * Clears any continuous seek and focuses the seekbar before seeking, and holds completion for
     * 300 ms so a following stopSeek runs after it. It does nothing when the overlay is not on top
     * at run time.
     */
    private fun createSeekToCompletable(nbOfSteps: Int, requestedPlayTimeSec: Int): Completable {
        return Completable.fromAction({
            val overlayFragment = mUIFragmentInterface.uiFragment
            if (overlayFragment is PlaybackOverlayFragment) {
                overlayFragment.clearContinuousSeek()
                overlayFragment.requestFocusForSeekbar();
                overlayFragment.seekTo(nbOfSteps, requestedPlayTimeSec);
            }
        }).delay(CHANNEL_CHANGE_KEYEVENT_DELAY_MS.toLong(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }

    /**
     * @param nbOfSteps seek direction, 1 forward and -1 backward.
     */
    private fun createSeekStartCompletable(nbOfSteps: Int): Completable {
        // There is no delay after starting: the long-press seek keeps stepping at
        // SLOW_SEEK_INTERVAL_MS until something stops it.
        return Completable.fromAction({
            val overlayFragment = mUIFragmentInterface.uiFragment
            if (overlayFragment is PlaybackOverlayFragment) {
                overlayFragment.clearContinuousSeek()
                overlayFragment.requestFocusForSeekbar()
                overlayFragment.startLongPressSeek(nbOfSteps, SLOW_SEEK_INTERVAL_MS)
            }
        })
    }

    /**
     * skipTimeSec is used as the number of right presses, each spaced
     * CHANNEL_CHANGE_KEYEVENT_DELAY_MS (300 ms) apart.
     */
    private fun createSkipKeyCompletable(skipTimeSec: Int): Completable {
        return createRepeatKeyCompletable(KeyEvent.KEYCODE_DPAD_RIGHT, skipTimeSec,
                CHANNEL_CHANGE_KEYEVENT_DELAY_MS)
    }

    /**
     * Center key press through the overlay-aware createKeyEventCompletable.
     */
    private fun createKeyCompletable(): Completable {
        return createKeyEventCompletable(KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /**
     * Presses the center key to hide the playback controls.
     */
    private fun createHideControlsCompletable(): Completable {
        // Unlike createKeyEventCompletable, this always sends the press whichever fragment is on
        // top, then waits 300 ms.
        return Completable.fromAction({
            uiActionHandler.handleKeyEventPipeline(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
            uiActionHandler.handleKeyEventPipeline(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        }).delay(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
    }

    /**
     * Puts the current playback overlay into seek mode and waits 300 ms before the chain
     * continues.
     */
    private fun createEnterSeekModeCompletable(): Completable {
        return Completable.fromAction({
            val currentFragment = mUIFragmentInterface.uiFragment
            if (currentFragment is PlaybackOverlayFragment) {
                currentFragment.enterSeekMode()
            }
        }).delay(CHANNEL_CHANGE_KEYEVENT_DELAY_MS.toLong(), TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread())
    }

    private fun createChannelSkip(keyCode: Int, numSkips: Int, delayMs: Int): Completable {
        return createRepeatKeyCompletable(keyCode, numSkips, delayMs)
    }

    /**
     * Runs the consumer only when both transport controls and a current program exist, and
     * otherwise returns false without running it. Commands built on this return the consumer's
     * result.
     */
    private fun pushCurrentControls(consumer: (c: MediaControllerCompat.TransportControls)->Boolean): Boolean {
        val controls: MediaControllerCompat.TransportControls? = getCurrentController()
        val contentData = getCurrentPlayingProgram()
        if (controls != null && contentData != null) {
            return consumer(controls)
        }
        return false
    }

    /**
     * Reads the MediaSessionManager singleton at call time, so the result follows whichever
     * session is current.
     */
    private fun getCurrentPlayingProgram(): ContentData? {
        val sessionManager = MediaSessionHolder.getInstance()
        val playbackSessionModel : PlaybackSessionModel? = sessionManager.currentPlaybackSessionModel
        return playbackSessionModel?.getCurrentPlayingProgram()
    }

    private fun getCurrentController(): MediaControllerCompat.TransportControls? {
        val sessionManager = MediaSessionHolder.getInstance()
        val controllerCompat: MediaControllerCompat? = sessionManager.mediaControllerCompat
        return controllerCompat?.transportControls
    }

    /**
     * Pushes the recorded episode details page immediately and shows the UI; series and episode
     * recording links both use it.
     */
    private fun pushContentDetails(contentData: ContentData, action: FlowAction) {
        val detailsFragment = RecordedEpisodeDetailsFragment().apply {
            setContentData(contentData)
            setFlowAction(action)
        }
        mUIFragmentInterface.pushUIFragmentImmediate(detailsFragment)
        mUIFragmentInterface.showUIFragment()
    }

    /**
     * Checks episode recordings first, then series recordings, mapping the first item of whichever
     * list has one; null when both are empty.
     */
    private fun getRecordingContentForSeries(seriesId: String): ContentData? {
        val list = RecordingUtils.getListOfEpisodeRecordingForSeries(seriesId)
        if (ListUtils.hasFirstItem(list)) {
            return ContentDataMapper.fromIndividualRecording(list[0])
        }

        val listOfSeries = RecordingUtils.getSeriesRecordings(seriesId)
        if (ListUtils.hasFirstItem(listOfSeries)) {
            return ContentDataMapper.fromSeriesRecording(listOfSeries[0])
        }

        return null
    }

    /**
     * Pops the stack with popTillInstanceOf for VoiceSearchFragment, then pushes a fresh one
     * carrying the action; popularity, profile recommendation and advanced searches all come
     * through here.
     */
    private fun pushFragmentAndClearOverlays(action: FlowAction): Boolean {
        val fragment = VoiceSearchFragment().apply {
            setFlowAction(action)
        }
        mUIFragmentInterface.popTillInstanceOf(VoiceSearchFragment::class.java)
        mUIFragmentInterface.pushUIFragment(fragment)
        return true
    }

    /**
     * Returns true before loading ends. Null data leaves the screen unchanged, and an error is
     * logged and toasted through subscriptionErrorHandler.
     */
    private fun openContentDetails(refType: String, contentId: String): Boolean {
        ContentLoader.loadContent(contentId, refType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data != null) {
                        mUIFragmentInterface.popToFirstFragment()
                        mUIFragmentInterface.pushDetails(data)
                    }
                }, subscriptionErrorHandler)
        return true
    }

    /**
     * Clears to the root with the UI hidden, then pushes the fragment immediately; always returns
     * true.
     */
    private fun pushFragmentAndHideUI(fragment: UIFragment): Boolean {
        mUIFragmentInterface.popToFirstFragmentAndHideUI()
        mUIFragmentInterface.pushUIFragmentImmediate(fragment)
        return true
    }

    /**
     * Runs the on-demand search, maps the results with ContentListMapper and picks one with
     * SearchResultSelector using the request and provider; toSingle makes the stream yield one
     * ContentData or an error.
     */
    private fun searchPlayableContent(request: SearchRequest, provider: DeeplinkPlayableContentProvider): Single<ContentData?> =
            AppManager.getModels().onDemand
                    .search(request)
                    .flatMap(ContentListMapper)
                    .map(SearchResultSelector(request, provider))
                    .toSingle()

    /**
     * Params naming no type get VOD, PROGRAM and SERIES and allow shared episodes. Params naming
     * CHANNEL keep only their own types and disallow shared episodes.
     */
    private fun buildSearchRequest(params: QueryParams): SearchRequest {
        val request = SearchRequest(params)

        if (request.getRefTypesList().isEmpty()) {
            request.ofType(SearchRequest.RefType.VOD)
            request.ofType(SearchRequest.RefType.PROGRAM)
            request.ofType(SearchRequest.RefType.SERIES)
        }

        val channelRef = request.getRefTypesList().contains(SearchRequest.RefType.CHANNEL)
        request.allowSharedEpisodes(!channelRef)

        return request
    }

    /**
     * Merges the action's arguments into the fragment's existing bundle, or into a new one;
     * Bundle.putAll overwrites keys present in both. A null action leaves the arguments untouched.
     */
    private fun applyFlowArguments(action: FlowAction?, fragment: Fragment) {
        if (action != null) {
            val arguments = fragment.arguments ?: Bundle()
            arguments.putAll(action.arguments)
            fragment.arguments = arguments
        }
    }

    /**
     * The parameter shadows the activity property. When nothing is playing, the OK button returns
     * to the root, hides the UI and restarts the initial channel.
     */
    private fun showPlaybackErrorDialog(activity: Activity) {
        AppLogger.getLog().e(tag, "Playback deeplink failed: ")
        val dialog = AlertDialogFragment.AlertDialogBuilder()
                .title(R.string.deeplink_error_title)
                .message(R.string.deeplink_error_message)
                .positiveButtonText(R.string.ok)
                .zoomableButton(true)
                .buttonListener { _ ->
                    if (!isMediaPlaying()) {
                        mUIFragmentInterface.popToFirstFragment()
                        mUIFragmentInterface.hideUIFragment()
                        PlaybackHelper(mUIFragmentInterface, uiActionHandler).playInitChannelWithUnrestrictedContent()
                    }
                }
                .show(activity)
    }

    /**
     * Generic deeplink failure toast, with text from ClientDictionary.
     */
    private fun showDeeplinkPlaybackError() {
        val errorMessage = ClientDictionary.getInstance()
                .getString(R.string.deeplink_toast_error_message)
        showToastMessage(errorMessage)
    }

    private fun showToastMessage(errorMessage: String) {
        ToastHelper.show(context, errorMessage)
    }

    /**
     * Ignores subscription and completion and only logs errors, so failures in key chains never
     * reach the command's caller.
     */
    private fun createDefaultSubscriber(): CompletableSubscriber {
        return object : CompletableSubscriber {
            override fun onSubscribe(d: Subscription) {
            }

            override fun onError(e: Throwable) {
                AppLogger.getLog().e(tag, "Deeplink failed with error: $e")
            }

            override fun onCompleted() {
            }
        }
    }
}
