/*
 * Binds one episode into a MovieInfoRowPresenter.InfoModuleViewHolder in two passes. bindView
 * hands the text and artwork to the shared EpisodeInfoBinder, and bindActions wires the play,
 * more-info and record buttons to the inherited actionListener with the episode. When a recording
 * status change is reported, both passes run again on the same holder, and only then is the record
 * action passed on. inlineMode picks the more-info label and the recording handler context.
 */
package app.tv.details.info

import android.app.Activity
import android.view.View
import androidx.leanback.widget.Action
import app.content.model.EpisodeInfo
import app.details.binders.EpisodeInfoBinder
import app.dictionary.ClientDictionary
import app.media.PlayableContent
import app.playback.AppResources
import app.recording.loader.RecordingActionHandler
import app.recording.loader.RecordingStatusListener
import app.recording.options.RecordingPresenterFactory

/**
 * Info row of one episode: the movie info layout, bound by EpisodeInfoBinder, with play, record
 * and more-info actions (action ids as in [ActionListener]).
 */
class EpisodesPresenter @JvmOverloads constructor(
    activity: Activity,
    tvRecordButtonPresenter: RecordingPresenterFactory,
    actionListener: ActionListener,
    inlineMode: Boolean = false
) : InlineInfoRowPresenter<EpisodeInfo, MovieInfoRowPresenter.InfoModuleViewHolder>(activity,
        tvRecordButtonPresenter, AppResources.LayoutResources.tv_movie_inline_info_module, actionListener, inlineMode) {

    private val episodeInfoBinder = EpisodeInfoBinder()

    override fun createViewHolder(view: View) = MovieInfoRowPresenter.InfoModuleViewHolder(view)

    override fun bindView(vh: MovieInfoRowPresenter.InfoModuleViewHolder, item: EpisodeInfo) {
        episodeInfoBinder.bindInfoView(vh, item)
    }

    override fun bindActions(vh: MovieInfoRowPresenter.InfoModuleViewHolder, item: EpisodeInfo) {
        // Without an episode, bindActions wires no button and returns.
        val episode = item.episode ?: return
        // GONE takes the play button out of the layout when the episode has nothing playable, so
        // the focus and visibility links below see only the buttons that remain.
        vh.playBtn.visibility = if (PlayableContent.hasPlayableContent(episode)) View.VISIBLE else View.GONE
        vh.playBtn.setOnClickListener { actionListener.onItemClicked(Action(ActionListener.ACTION_PLAY), episode) }

        // Inline rows offer full details; other rows offer more info.
        vh.moreInfoBtn.text = ClientDictionary.getInstance().getString(if (inlineMode) AppResources.StringResources.full_details_button_title else AppResources.StringResources.more_info_button_title)
        vh.moreInfoBtn.setOnClickListener { actionListener.onItemClicked(Action(ActionListener.ACTION_MORE_INFO), episode) }

        val statusListener = object : RecordingStatusListener {
            // A report with statusUpdated false changes nothing, and the record action is not
            // passed on.
            override fun onStatusChanged(statusUpdated: Boolean, newStatus: Int) {
                if (statusUpdated) {
                    // The row is bound again first so the buttons show the new recording status
                    // before the listener hears of the record action. The new bindActions call
                    // also makes a new status listener.
                    bindView(vh, item)
                    bindActions(vh, item)
                    actionListener.onItemClicked(Action(ActionListener.ACTION_RECORD), episode)
                }
            }
        }
        // The button and the remote's record key share one listener, so either path refreshes the
        // row the same way.
        tvRecordButtonPresenter.bindView(vh.recordBtn, episode, if (inlineMode) RecordingActionHandler.INFO else RecordingActionHandler.DETAILS, statusListener)
        tvRecordButtonPresenter.bindRemoteRecordKey(vh.containerView, episode, statusListener)

        linkVisibleViews(vh.playBtn, vh.recordBtn, vh.moreInfoBtn)
        setupButtonFocus(vh.playBtn, vh.moreInfoBtn, vh.recordBtn)
    }
}
