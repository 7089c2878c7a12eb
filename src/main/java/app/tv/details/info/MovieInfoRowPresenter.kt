/*
 * Shows a movie's info row on TV. The view holder looks up its text views, images, inline player
 * and three action buttons once. bindView hands text and image filling to MovieInfoBinder, and
 * bindActions wires the play, more-info and record buttons to the action listener. TBA programs
 * take a short path that only sets up play. The record button and the remote REC key share one
 * status listener, which rebinds the row after a status change and then moves focus.
 */
package app.tv.details.info

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.content.model.MovieInfo
import app.details.binders.InfoViewHolder
import app.details.binders.MovieInfoBinder
import app.dictionary.ClientDictionary
import app.media.PlayableContent
import app.recording.loader.RecordingActionHandler
import app.recording.loader.RecordingStatusListener
import app.playback.AppResources
import app.tv.playback.PlaybackViewProvider
import app.tv.playback.PreviewPlaybackController
import app.recording.options.RecordingPresenterFactory
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.ui.AnimatedButton
import com.symerex.client.connect.tv.presenters.details.InfoRowContainerView
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.Action

class MovieInfoRowPresenter @JvmOverloads constructor(
    activity: Activity,
    tvRecordButtonPresenter: RecordingPresenterFactory,
    actionListener: ActionListener,
    inlineMode: Boolean = false) : InlineInfoRowPresenter<MovieInfo, MovieInfoRowPresenter.InfoModuleViewHolder>(activity,
        tvRecordButtonPresenter, AppResources.LayoutResources.tv_movie_inline_info_module, actionListener, inlineMode) {

    private val movieInfoBinder = MovieInfoBinder()

    override fun bindActions(vh: InfoModuleViewHolder, model: MovieInfo) {
        // The `!!` throws if the model has no content, and bindRecordButton makes the same
        // assumption.
        val content = model.content!!
        // TBA programs skip the playability check, the record binding, the label and the
        // accessibility text.
        if (content.isTbaProgram()) {
            bindTBA(vh, content)
            return
        }

        // Play is shown only when PlayableContent reports something playable; GONE frees its space
        // and keeps it from taking focus.
        vh.playBtn.visibility = if (PlayableContent.hasPlayableContent(content)) View.VISIBLE else View.GONE
        vh.playBtn.setOnClickListener { actionListener.onItemClicked(Action(ActionListener.ACTION_PLAY), content) }

        // The label is looked up from ClientDictionary on every bind: the full-details title when
        // inline, the more-info title otherwise.
        vh.moreInfoBtn.text = ClientDictionary.getInstance().getString(if (inlineMode) AppResources.StringResources.full_details_button_title else AppResources.StringResources.more_info_button_title)
        vh.moreInfoBtn.setOnClickListener { actionListener.onItemClicked(Action(ActionListener.ACTION_MORE_INFO), content) }

        // Record binding runs before the two focus calls, so they see the record button as that
        // binding leaves it.
        bindRecordButton(vh, model)
        bindFocusButtons(vh)
        setupButtonFocus(vh.playBtn, vh.moreInfoBtn, vh.recordBtn)

        vh.playBtn.contentDescription = vh.playBtn.text.toString() + "  " + content.title
        vh.recordBtn.contentDescription = vh.recordBtn.text.toString() + "  " + content.title
        vh.moreInfoBtn.contentDescription = vh.moreInfoBtn.text.toString() + "  " + content.title
    }

    override fun bindView(vh: InfoModuleViewHolder, model: MovieInfo) {
        movieInfoBinder.bindInfoView(vh, model)
    }

    override fun createViewHolder(view: View) = InfoModuleViewHolder(view)

    private fun bindRecordButton(vh: InfoModuleViewHolder, model: MovieInfo) {
        val content = model.content!!
        // One listener captures this holder and model and is shared by the record button and the
        // REC key.
        val statusListener = object : RecordingStatusListener {
            override fun onStatusChanged(statusUpdated: Boolean, newStatus: Int) {
                if (statusUpdated) {
                    // Rebinding calls bindActions, which calls bindRecordButton again, so each
                    // status update binds a fresh listener.
                    bindView(vh, model)
                    bindActions(vh, model)
                    // A subscribed preview gets the images hidden and the inline player shown
                    // again after the rebind, keeping playback visible.
                    if (vh.getPlaybackController().isPreviewPlaybackSubscribed()) {
                        vh.landscapeImageView.visibility = View.GONE
                        vh.posterImageView.visibility = View.GONE
                        vh.getInfoInlinePlayerViewGroup().visibility = View.VISIBLE
                    }
                    // The record action is reported only after the row has been rebound with the
                    // new status.
                    actionListener.onItemClicked(Action(ActionListener.ACTION_RECORD), content)
                }

                // Focus moves on every callback, updated or not, to the first visible button in
                // the order record, play, more info.
                if (vh.recordBtn.visibility == View.VISIBLE) {
                    vh.playBtn.clearAnimation()
                    vh.recordBtn.requestFocus()
                } else if (vh.playBtn.visibility == View.VISIBLE) {
                    vh.playBtn.requestFocus()
                } else if (vh.moreInfoBtn.visibility == View.VISIBLE) {
                    vh.moreInfoBtn.requestFocus()
                }
            }
        }

        // Bind recordBtn view; dialog style 1 when inline, 2 otherwise.
        tvRecordButtonPresenter.bindView(vh.recordBtn, content,
            if (inlineMode) RecordingActionHandler.INFO else RecordingActionHandler.DETAILS,
            statusListener)

        // Bind REC key.
        tvRecordButtonPresenter.bindRemoteRecordKey(vh.containerView, content, statusListener)
    }

    /**
     * The buttons are passed in on-screen order: play, record, more info.
     */
    private fun bindFocusButtons(vh: InfoModuleViewHolder) {
        linkVisibleViews(vh.playBtn, vh.recordBtn, vh.moreInfoBtn)
    }

    /**
     * No record binding and no content descriptions are set on this path, and record button
     * visibility is left untouched.
     */
    private fun bindTBA(vh: InfoModuleViewHolder, tbaProgram: ContentData) {
        vh.playBtn.visibility = View.VISIBLE
        vh.playBtn.setOnClickListener { actionListener.onItemClicked(Action(ActionListener.ACTION_PLAY), tbaProgram) }
        vh.moreInfoBtn.visibility = View.GONE
        bindFocusButtons(vh)
    }

    /**
     * Child views are resolved once per holder, and the `as` casts throw ClassCastException if the
     * layout's view types differ. Poster width and height come from integer resources.
     */
    class InfoModuleViewHolder(root: View) : RowPresenter.ViewHolder(root), InfoViewHolder, PlaybackViewProvider {
        val containerView: InfoRowContainerView = root.findViewById(AppResources.IdResources.info_row_container)
        private val networkLogo = root.findViewById<View>(AppResources.IdResources.img_network_logo) as ImageView
        private val titleView = root.findViewById<View>(AppResources.IdResources.info_module_title) as TextView
        private val metadataView = root.findViewById<View>(AppResources.IdResources.info_module_metadata) as TextView
        private val descriptionArea: View = root.findViewById(AppResources.IdResources.info_module_description_area)
        private val descriptionView = root.findViewById<View>(AppResources.IdResources.info_module_description) as TextView
        private val castCrewView = root.findViewById<View>(AppResources.IdResources.info_module_crew) as TextView
        val landscapeImageView = root.findViewById<View>(AppResources.IdResources.info_module_landscape_image) as ImageView
        val posterImageView = root.findViewById<View>(AppResources.IdResources.info_module_poster_image) as ImageView
        val playBtn = root.findViewById<View>(AppResources.IdResources.info_module_btnplay) as AnimatedButton
        val recordBtn = root.findViewById<View>(AppResources.IdResources.info_module_btnrecording) as AnimatedButton
        val moreInfoBtn = root.findViewById<View>(AppResources.IdResources.info_module_btnmoreinfo) as AnimatedButton
        private val progressBar = root.findViewById<View>(AppResources.IdResources.tv_info_module_prgbar) as ProgressBar
        private val posterImageWidth: Int = root.resources.getInteger(AppResources.Dimens.tv_poster_image_width)
        private val posterImageHeight: Int = root.resources.getInteger(AppResources.Dimens.tv_poster_image_height)
        private val inlinePlayerViewGroup = root.findViewById<View>(AppResources.IdResources.inline_player) as ViewGroup
        val inlinePlayerContainer = root.findViewById<View>(AppResources.IdResources.image_container) as ViewGroup
        /**
         * Each holder owns its own controller; the record status listener asks it whether a
         * preview is subscribed.
         */
        val previewPlaybackController: PreviewPlaybackController = PreviewPlaybackController()

        override fun getInfoDescriptionArea(): View = descriptionArea

        override fun getInfoTitleView(): TextView = titleView

        override fun getInfoMetadataView(): TextView = metadataView

        override fun getInfoDescriptionView(): TextView = descriptionView

        override fun getInfoCastCrewView(): TextView = castCrewView

        override fun getInfoLandscapeImageView(): ImageView = landscapeImageView

        override fun getInfoPosterImageView(): ImageView = posterImageView

        override fun getInfoPosterImageWidth(): Int = posterImageWidth

        override fun getInfoPosterImageHeight(): Int = posterImageHeight

        override fun getInfoInlinePlayerViewGroup(): ViewGroup = inlinePlayerViewGroup

        override fun getInfoProgressBarView(): ProgressBar = progressBar

        /**
         * There is no see-more view in this row, so null is returned.
         */
        override fun getInfoSeeMoreView(): Nothing? = null

        /**
         * The video surface is image_container, not the inline_player group returned by
         * getInfoInlinePlayerViewGroup.
         */
        override fun getVideoView(): ViewGroup = inlinePlayerContainer

        override fun getPlaybackController(): PreviewPlaybackController = previewPlaybackController

        override fun getNetworkLogo(): ImageView = networkLogo
    }
}
