/*
 * Presents a series info row on a TV details screen, built from a layout passed to the shared
 * inline info row presenter. Each bind fills the texts and images through a series binder, then
 * wires the more-info, record and play buttons to the action listener. The record button is bound
 * only when the series has recordable channels or already has a series recording. The play button
 * shows only when the latest available episode is playable. The inline-mode flag picks the
 * more-info title, the record button state, and whether the row's root view takes focus.
 */
package app.tv.details.info

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.content.model.SeriesDetails
import app.details.binders.InfoModuleView
import app.details.binders.SeriesInfoBinder
import app.dictionary.ClientDictionary
import app.media.PlayableContent
import app.playback.AppResources.Dimens
import app.playback.AppResources.IdResources
import app.playback.AppResources.LayoutResources
import app.playback.AppResources.StringResources
import app.recording.loader.RecordingActionHandler
import app.recording.loader.RecordingStatusListener
import app.recording.options.RecordingPresenterFactory
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.connect.core.ui.AnimatedButton
import com.symerex.client.connect.tv.presenters.details.InfoRowContainerView
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.Action

class SeriesInfoRowPresenter @JvmOverloads constructor(
    activity: Activity,
    tvRecordButtonPresenter: RecordingPresenterFactory,
    actionListener: ActionListener,
    inlineMode: Boolean = false
) : InlineInfoRowPresenter<SeriesDetails, SeriesInfoRowPresenter.InfoModuleViewHolder>(
        activity, tvRecordButtonPresenter,
        LayoutResources.tv_series_inline_info_module, actionListener, inlineMode
) {

    /**
     * A single binder instance serves every row this presenter binds.
     */
    private val seriesViewBinder = SeriesInfoBinder()

    override fun createViewHolder(view: View): InfoModuleViewHolder {
        return InfoModuleViewHolder(view)
    }

    override fun bindView(vh: InfoModuleViewHolder, model: SeriesDetails) {
        seriesViewBinder.bindInfoView(vh, model)
    }

    override fun bindActions(vh: InfoModuleViewHolder, model: SeriesDetails) {
        // model.content must be non-null at this point; the !! throws if it is missing.
        val content = model.content!!
        vh.moreInfo.text = ClientDictionary.getInstance()
                .getString(if (inlineMode) StringResources.view_all_episodes_button_title
                else StringResources.series_info_button_title)

        vh.moreInfo.setOnClickListener { actionListener.onItemClicked(Action(ActionListener.ACTION_MORE_INFO), content) }
        // Checking the existing series recording keeps the record button available to manage it
        // even when no channel is recordable.
        if (model.hasRecordableChannels() || RecordingUtils.isSeriesRecordingSet(content.seriesId)) {
            bindRecordButton(vh, model)
        }

        val episode = model.latestAvailableEpisode
        if (episode != null && PlayableContent.hasPlayableContent(episode)) { // Show play button if the latest available episode is playable
            showPlayButton(vh)
            vh.playBtn.setOnClickListener {
                // Reads latestAvailableEpisode again at click time rather than reusing the local
                // episode checked above.
                actionListener.onItemClicked(Action(ActionListener.ACTION_PLAY), model.latestAvailableEpisode)
            }
        } else {
            hidePlayButton(vh)
        }

        // Called only once the play button's visibility has been settled in both branches.
        setupButtonFocus(vh.playBtn, vh.moreInfo, vh.recordBtn)

        // Each content description is the button label, two spaces, then the title; a "Play" label
        // and the title "News" give "Play  News".
        vh.playBtn.contentDescription = vh.playBtn.text.toString() + "  " + content.title
        vh.recordBtn.contentDescription = vh.recordBtn.text.toString() + "  " + content.title
        vh.moreInfo.contentDescription = vh.moreInfo.text.toString() + "  " + content.title
    }

    private fun showPlayButton(vh: InfoModuleViewHolder) {
        vh.playBtn.visibility = View.VISIBLE
    }

    private fun hidePlayButton(vh: InfoModuleViewHolder) {
        // Focus leaves the play button before it is hidden, going to the record button if that is
        // visible, otherwise to more-info.
        if (vh.recordBtn.visibility == View.VISIBLE) {
            vh.recordBtn.requestFocus()
        } else {
            vh.moreInfo.requestFocus()
        }
        // Any running animation on the play button is stopped before it is set to GONE.
        vh.playBtn.clearAnimation()
        vh.playBtn.visibility = View.GONE
        // In inline mode, the root view requests focus last, after one of the buttons above has
        // already requested it.
        if (inlineMode) {
            vh.view.requestFocus()
        }
    }

    private fun bindRecordButton(vh: InfoModuleViewHolder, model: SeriesDetails) {
        val content = model.content!!

        // Does nothing when statusUpdated is false; newStatus is not read. An update re-runs both
        // binds so the buttons match the new recording state, then reports ACTION_RECORD. The
        // re-bind also calls this method again and creates a fresh listener.
        val statusListener = object : RecordingStatusListener {
            override fun onStatusChanged(statusUpdated: Boolean, newStatus: Int) {
                if (statusUpdated) {
                    bindView(vh, model)
                    bindActions(vh, model)
                    actionListener.onItemClicked(Action(ActionListener.ACTION_RECORD), content)
                }
            }
        }
        // Inline rows use the INFO button state, and full details rows use DETAILS.
        val buttonState = if (inlineMode) RecordingActionHandler.INFO else RecordingActionHandler.DETAILS
        tvRecordButtonPresenter.bindView(vh.recordBtn, content, buttonState, statusListener)
        // The same listener also handles the remote record key bound on the row container.
        tvRecordButtonPresenter.bindRemoteRecordKey(vh.containerView, content, statusListener)
    }

    /**
     * Looks up every child view once and exposes it through InfoModuleView, which is how the
     * series binder reaches the views.
     */
    class InfoModuleViewHolder(root: View) : RowPresenter.ViewHolder(root), InfoModuleView {
        val containerView: InfoRowContainerView = root.findViewById(IdResources.info_row_container)
        private val networkLogo: ImageView = root.findViewById(IdResources.img_network_logo)
        private val infoTitle: TextView = root.findViewById(IdResources.info_module_title)
        private val generalInfo: TextView = root.findViewById(IdResources.series_info_module_general_info)
        private val infoDescriptionArea: View = root.findViewById(IdResources.info_module_description_area)
        private val infoDescription: TextView = root.findViewById(IdResources.info_module_description)
        private val castCrew: TextView = root.findViewById(IdResources.info_module_crew)
        private val landscapeImage: ImageView = root.findViewById(IdResources.info_module_landscape_image)
        private val posterImage: ImageView = root.findViewById(IdResources.info_module_poster_image)
        val moreInfo: AnimatedButton = root.findViewById(IdResources.btn_series_info)
        val recordBtn: AnimatedButton = root.findViewById(IdResources.btn_manage_record)
        val playBtn: AnimatedButton = root.findViewById(IdResources.btn_play_series)

        /**
         * The poster size comes from integer resources, not dimension resources, so no density
         * conversion is applied.
         */
        private val posterImageWidth: Int = root.resources.getInteger(Dimens.tv_poster_image_width)
        private val posterImageHeight: Int = root.resources.getInteger(Dimens.tv_poster_image_height)

        override fun getInfoTitleView(): TextView = infoTitle

        override fun getGeneralInfoView(): TextView = generalInfo

        override fun getInfoDescriptionView(): TextView = infoDescription

        override fun getInfoCastCrewView(): TextView = castCrew

        override fun getInfoLandscapeImageView(): ImageView = landscapeImage

        override fun getInfoPosterImageView(): ImageView = posterImage

        override fun getInfoPosterImageWidth(): Int = posterImageWidth

        override fun getInfoPosterImageHeight(): Int = posterImageHeight

        /**
         * This row exposes no see-more view, so the method always returns null.
         */
        override fun getInfoSeeMoreView(): Nothing? = null

        override fun getNetworkLogo(): ImageView = networkLogo

        override fun getInfoDescriptionArea(): View = infoDescriptionArea
    }
}
