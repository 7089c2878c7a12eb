/*
 * Declares one method for each navigation or playback command a deep link can trigger, for an
 * implementer to carry out against the app's screens and player. Most methods take the FlowAction.
 * Some take an id or a reference type and id pair as separate strings, and the player controls
 * take nothing. The Boolean result tells the caller whether the command was handled.
 */
package app.deeplink

import android.os.Bundle
import com.symerex.client.connect.core.flow.FlowAction

/**
 * Carries out the actions of action deep links (see [FlowActionDispatcher]): each returns true when
 * it was handled.
 */
interface ActionHandler {
    fun goToManageRecordings(flowAction: FlowAction): Boolean
    fun goToPopularitySearch(flowAction: FlowAction): Boolean
    fun goToVariableRecommendations(flowAction: FlowAction): Boolean
    fun goToProfileRecommendationsSearch(flowAction: FlowAction): Boolean
    fun goToSeriesRecordings(seriesId: String, flowAction: FlowAction): Boolean
    fun goToEpisodeRecording(episodeId: String, flowAction: FlowAction): Boolean
    fun goToMovieRecording(movieId: String, flowAction: FlowAction): Boolean
    fun goToScheduledRecordings(seriesId: String, flowAction: FlowAction) : Boolean
    fun goToGuide(flowAction: FlowAction): Boolean
    fun goToUpgrade(): Boolean
    fun goToGuideCategory(flowAction: FlowAction): Boolean
    fun goToLive(): Boolean
    fun goToMenu(flowAction: FlowAction): Boolean
    fun goToParentalControls(flowAction: FlowAction): Boolean
    fun goToSettings(flowAction: FlowAction): Boolean
    fun goToProfileSelection(): Boolean
    fun goToAdvancedSearch(flowAction: FlowAction): Boolean
    /**
     * This is the only method whose FlowAction is nullable, so an implementation has to cope with
     * a search that arrives with a query string alone.
     */
    fun goToSearch(searchQuery: String, flowAction: FlowAction?): Boolean
    fun goToFeatured(): Boolean
    fun goToRecentlyWatched(flowAction: FlowAction): Boolean
    /**
     * Details and play targets are addressed by a reference type plus id pair instead of by a
     * FlowAction.
     */
    fun goToEpisodeDetails(refType: String, refId: String): Boolean
    fun goToMovieDetails(refType: String, refId: String): Boolean
    fun goToSeriesDetails(seriesId: String): Boolean
    fun goToHome(flowAction: FlowAction): Boolean
    fun goToCatchup(flowAction: FlowAction): Boolean
    fun goToLivePoint(): Boolean
    fun goToAllMovies(flowAction: FlowAction): Boolean
    fun goToMovies(): Boolean
    fun goToAllTv(flowAction: FlowAction): Boolean
    fun goToShows(): Boolean
    fun goToTv(): Boolean
    fun goToNetworkDetails(networkId: String, flowAction: FlowAction): Boolean
    /**
     * Differs from goToNetworkDetails only by the extra screenCategory string.
     */
    fun goToNewNetworkDetails(networkId: String, flowAction: FlowAction, screenCategory: String): Boolean
    fun goToAllNetworksWithShows(): Boolean
    fun goToAllNetworksWithMovies(): Boolean
    fun goToRecordedMovies(): Boolean
    fun goToRecordedShows(): Boolean
    fun goToScheduledMovies(): Boolean
    fun goToScheduledShows(): Boolean
    fun goToScheduledRecordingEpisodes(): Boolean
    /**
     * This overloads the no-argument play() below: this one names what to play by reference, and
     * the other names nothing.
     */
    fun play(refType: String, refId: String): Boolean
    fun watch(flowAction: FlowAction): Boolean
    fun mute(): Boolean
    fun unmute(): Boolean
    fun nextChannel(): Boolean
    fun previousChannel(): Boolean
    fun startChannelScan(): Boolean
    fun stopChannelScan(): Boolean
    fun enableCC(): Boolean
    fun disableCC(): Boolean
    fun pause(): Boolean
    fun resume(): Boolean
    fun play(): Boolean
    /**
     * It is the only method here that returns nothing, so the caller gets no handled flag back
     * from stopping a seek.
     */
    fun stopSeek()
    /**
     * Fast-forward and rewind take an optional Bundle of arguments, which may be null.
     */
    fun fastForward(arguments: Bundle?): Boolean
    fun rewind(arguments: Bundle?): Boolean
    fun skipAd(): Boolean
    fun startover(): Boolean
    fun record(): Boolean
}
