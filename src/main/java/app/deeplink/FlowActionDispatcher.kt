/*
 * Routes a parsed FlowAction to the ActionHandler. dispatchFlowAction picks a handler from the
 * lowercased action path. Each handler checks the targets list for the length and values it needs,
 * then makes one handler call and returns its Boolean. The previously dispatched action is kept in
 * currentAction, so results depend on call order: an action whose only target is a fast-forward or
 * rewind marks a seek as running, the next non-seek action first stops it, and a pause or stop
 * right after it is reported as done without calling pause.
 */
package app.deeplink

import app.util.StringUtils
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.flow.FlowAction
import java.util.Locale

/**
 * True only when the action exists and has exactly one target, which is "fastforward" or "rewind";
 * a null action gives false. The action path is not checked, so any command with that single
 * target counts.
 */
private val FlowAction?.isSeekInProgress: Boolean
    get() = (this?.firstTarget == "fastforward" || this?.firstTarget == "rewind") && this?.targets?.size == 1

class FlowActionDispatcher(private val actionHandler: ActionHandler) {
    /**
     * The last action passed to dispatchFlowAction, whatever its result; null until the first
     * call.
     */
    private var currentAction: FlowAction? = null

    /**
     * Dispatches the action provided via `flowAction`, delegating the appropriate lower-level actions to the action handler.
     * Returns true if the action was successfully dispatched, false otherwise
     */
    fun dispatchFlowAction(flowAction: FlowAction): Boolean {
        // Read before currentAction is replaced, so it describes the previous action, not
        // flowAction.
        val seekInProgress = currentAction.isSeekInProgress

        // For example, a previous control ["rewind"] followed by control ["pause"] calls stopSeek
        // before handleControl runs.
        if (seekInProgress && !isSeekAction(flowAction)) {
            actionHandler.stopSeek()
        }

        // Only the action path is lowercased here; target comparisons in the handlers are exact
        // unless they lowercase or ignore case themselves. A null or unknown path gives false.
        val success = when (flowAction.action?.lowercase(Locale.getDefault())) {
            "/show" -> handleShow(flowAction)
            "/play" -> handlePlay(flowAction)
            "/watch" -> handleWatch(flowAction)
            "/search" -> handleSearch(flowAction)
            "/navigate" -> handleNavigate(flowAction)
            "/control" -> handleControl(flowAction)
            else -> false
        }

        // Stored even on failure or an unknown path, so a failed seek command still counts as a
        // running seek on the next call.
        currentAction = flowAction
        return success
    }

    /**
     * Unlike isSeekInProgress, this ignores how many targets the action has.
     */
    private fun isSeekAction(action: FlowAction): Boolean {
        return action.firstTarget == "fastforward" || action.firstTarget == "rewind"
    }

    /**
     * Handles actions with a `search` command
     */
    private fun handleSearch(action: FlowAction): Boolean {
        return actionHandler.goToSearch(action.lastTarget, action)
    }

    /**
     * Handles actions with a `show` command
     */
    private fun handleShow(action: FlowAction): Boolean {
        val target = action.firstTarget

        // This check is case-sensitive and runs before the lowercased match below.
        if ("recording" == target) {

            // Recording links need the feature flag on and at least three targets, ["recording",
            // type, id]. For example, ["recording", "series", "42"] calls
            // goToSeriesRecordings("42", action).
            if (!FeatureFlags.enableRecordings || action.targets.size < 3) {
                return false
            }

            val type = action.targets[1]
            val recordingId = action.targets[2]

            if (StringUtils.isEmpty(recordingId)) {
                return false
            }

            when (type) {
                "movie" -> return actionHandler.goToMovieRecording(recordingId, action)
                "series" -> return actionHandler.goToSeriesRecordings(recordingId, action)
                "episode" -> return actionHandler.goToEpisodeRecording(recordingId, action)
                else -> return false
            }

        }

        // Series needs two or more targets and uses lastTarget as its id. Episode and movie need
        // at least three, with targets[1] as the asset reference and lastTarget as the asset id.
        // For example, ["movie", "shared", "7"] becomes goToMovieDetails("shared_ref", "7").
        when (target.lowercase(Locale.getDefault())) {
            "series" -> return if (action.targets.size >= 2) {
                actionHandler.goToSeriesDetails(action.lastTarget)
            } else false

            "episode", "movie" -> {
                if (action.targets.size >= 3) {
                    val assetId = action.lastTarget

                    var assetReference = action.targets[1]
                    // Hack to override the shared to shared_ref
                    if ("shared" == assetReference) {
                        assetReference = "shared_ref"
                    }

                    return if ("movie" == target) {
                        actionHandler.goToMovieDetails(assetReference, assetId)
                    } else if ("episode" == target) {
                        actionHandler.goToEpisodeDetails(assetReference, assetId)
                    } else {
                        false
                    }
                }
                return false
            }
        }

        return false
    }

    /**
     * Handles actions with a `play` command
     */
    private fun handlePlay(action: FlowAction): Boolean {
        // A first target of "live" goes to goToLive whatever the other targets are.
        if ("live" == action.firstTarget) {
            return actionHandler.goToLive()
        }

        // Otherwise two or more valid targets are needed, with firstTarget as the asset reference
        // and lastTarget as the asset id.
        if (StringUtils.isValid(action.targets) && action.targets.size >= 2) {
            val assetReference = action.firstTarget
            val assetId = action.lastTarget

            if (StringUtils.isValid(assetReference) && StringUtils.isValid(assetId)) {
                return actionHandler.play(assetReference, assetId)
            }
        }

        return false
    }

    private fun handleWatch(action: FlowAction): Boolean {
        return actionHandler.watch(action)
    }

    /**
     * Handles actions with a `navigate` command
     */
    private fun handleNavigate(action: FlowAction): Boolean {
        if (!StringUtils.hasFirstItem(action.targets)) {
            return false
        }

        val command = action.firstTarget
        // Empty when there is only one target, so the "all" and recording-type checks below then
        // take their default branch.
        val objectType = if (action.targets.size > 1) action.targets[1] else ""

        when (command.lowercase(Locale.getDefault())) {
            "guide" -> return actionHandler.goToGuide(action)
            "category" -> return actionHandler.goToGuideCategory(action)
            "home" -> return actionHandler.goToHome(action)
            "catchup" -> return actionHandler.goToCatchup(action)
            "menu" -> return actionHandler.goToMenu(action)

            "networks" -> {
                // Only "movies" or "tv" as lastTarget, matched case-sensitively, picks a list;
                // anything else fails.
                return when (action.lastTarget) {
                    "movies" -> actionHandler.goToAllNetworksWithMovies()
                    "tv" -> actionHandler.goToAllNetworksWithShows()
                    else -> false
                }
            }

            "network" -> return if (action.targets.size > 2) {
                // With more than two targets, secondLastTarget is used as the network id and
                // lastTarget is passed as well; otherwise lastTarget alone is the id.
                actionHandler.goToNewNetworkDetails(action.secondLastTarget, action, action.lastTarget)
            } else {
                actionHandler.goToNetworkDetails(action.lastTarget, action)
            }

            "recording" -> {
                // Needs ["recording", type, seriesId], with the type matched ignoring case; a
                // shorter list or another type falls back to goToManageRecordings.
                if (action.targets.size >= 3) {
                    val seriesId = action.targets[2]
                    if ("episoderecording".equals(objectType, ignoreCase = true)) {
                        return actionHandler.goToSeriesRecordings(seriesId, action)
                    }
                    if ("schedulerecording".equals(objectType, ignoreCase = true)) {
                        return actionHandler.goToScheduledRecordings(seriesId, action)
                    }
                }
                return actionHandler.goToManageRecordings(action)
            }

            "recents" -> return actionHandler.goToRecentlyWatched(action)

            "movies" -> {
                if ("all".equals(objectType, ignoreCase = true)) {
                    return actionHandler.goToAllMovies(action)
                }
                return actionHandler.goToMovies()
            }

            "recorded_movies" -> return actionHandler.goToRecordedMovies()

            "managerecording" -> return actionHandler.goToManageRecordings(action)

            "recorded_shows" -> return actionHandler.goToRecordedShows()

            "popular" -> return actionHandler.goToPopularitySearch(action)

            "profile_recommendations" -> return actionHandler.goToProfileRecommendationsSearch(action)

            "settings" -> return actionHandler.goToSettings(action)

            "recommendations" -> return actionHandler.goToVariableRecommendations(action)

            "scheduled_movies" -> return actionHandler.goToScheduledMovies()

            "scheduled_shows" -> return actionHandler.goToScheduledShows()

            "scheduled_episodes" -> return actionHandler.goToScheduledRecordingEpisodes()

            "tv" -> {
                return if ("all".equals(objectType, ignoreCase = true)) {
                    actionHandler.goToAllTv(action)
                } else {
                    actionHandler.goToTv()
                }
            }

            "parentalcontrol" -> return actionHandler.goToParentalControls(action)

            "search" -> return actionHandler.goToAdvancedSearch(action)

            "profile_selector" -> return actionHandler.goToProfileSelection()

            else -> return false
        }
    }

    /**
     * Handles actions with a `control` command
     */
    private fun handleControl(action: FlowAction): Boolean {
        val target = action.firstTarget

        val args = action.arguments

        // Matches firstTarget exactly, and only fastforward and rewind pass the action's arguments
        // on. For pause and stop, a seek left running by the previous action makes the call
        // succeed without calling pause, because dispatchFlowAction has already called stopSeek.
        when (target) {
            "play" -> return actionHandler.play()
            "pause", "stop" -> return currentAction.isSeekInProgress || actionHandler.pause()
            "mute" -> return actionHandler.mute()
            "unmute" -> return actionHandler.unmute()
            "go_live" -> return actionHandler.goToLivePoint()
            "fastforward" -> return actionHandler.fastForward(args)
            "skipad" -> return actionHandler.skipAd()
            "record" -> return actionHandler.record()
            "resume" -> return actionHandler.resume()
            "scan_start" -> return actionHandler.startChannelScan()
            "scan_stop" -> return actionHandler.stopChannelScan()
            "next" -> return actionHandler.nextChannel()
            "previous" -> return actionHandler.previousChannel()
            "rewind" -> return actionHandler.rewind(args)
            "turn_on_cc" -> return actionHandler.enableCC()
            "turn_off_cc" -> return actionHandler.disableCC()
            "start_over" -> return actionHandler.startover()
            else -> return false
        }
    }

}
