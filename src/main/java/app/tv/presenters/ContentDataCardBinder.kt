package app.tv.presenters

import android.net.Uri
import app.content.catalog.DateFormatUtils
import app.content.catalog.EllipsizeListener
import app.content.catalog.ImageLoader
import app.content.catalog.ImageUtils
import app.content.catalog.AppUtils
import metadata.format.MetadataFormatter
import app.playback.AppResources.DimenIds
import app.playback.AppResources.Dimens
import app.playback.AppResources.DrawableIds
import app.playback.AppResources.PrefStringIds
import app.playback.AppResources.Strings
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.tv.presenters.DraweeCardView
import com.symerex.client.rest.data.ImageData
import app.util.StringUtils

class ContentDataCardBinder {

    /**
     * Binds image in the card view.
     *
     * @param contentData   The content data which contains the image details.
     * @param cardView      The card view.
     * @param imageView     The image view of cardView.
     * @param imageSizeMode The image size mode.
     */
    fun bindImage(contentData: ContentData, cardView: DraweeCardView,
                  imageView: SimpleDraweeView, imageSizeMode: Int) {
        // The second argument is true only for mode 2, the same mode that bindInfo treats as poster
        // mode and blanks the content and air time texts for.
        val listener = EllipsizeListener(cardView.imagePlaceHolderInfo, imageSizeMode == ContentCardAdapter.MODE_POSTER)

        // Get poster images for content data and series data.
        val seriesPosterData = contentData.seriesData?.let { ImageUtils.getImageOfType("poster", it.images) }
        val contentDataImage = ImageUtils.getImageOfType("poster", contentData)
        // Padding is zeroed on every bind, whichever branch runs below.
        imageView.setPadding(0, 0, 0, 0)

        // Branch order matters. Mode 5 always binds a logo. Mode 2 always binds a poster, even
        // when no poster exists. Mode 0 binds a poster only if the content or its series has one,
        // and otherwise falls through to bindDefaultImage like every other mode.
        when {
            imageSizeMode == ContentCardAdapter.MODE_LOGO -> bindLogoImage(cardView, imageView, contentData, listener)

            imageSizeMode == ContentCardAdapter.MODE_POSTER -> bindPosterImage(cardView, imageView, contentData,
                    listener, Pair(contentDataImage, seriesPosterData))

            // A mode 0 card without any poster ends up in bindDefaultImage, where
            // getImageDimension's else branch gives it landscape dimensions unless it is a
            // channel.
            imageSizeMode == ContentCardAdapter.MODE_AUTO && (contentDataImage != null || seriesPosterData != null) ->
                bindPosterImage(cardView, imageView, contentData, listener,
                        Pair(contentDataImage, seriesPosterData))

            else -> bindDefaultImage(cardView, imageView, contentData, listener, imageSizeMode)
        }
    }

    /**
     * Binds information in the card view.
     *
     * @param cardView      The card view where information will be set.
     * @param contentData   The content data containing the information details.
     * @param imageSizeMode The image size mode.
     */
    fun bindInfo(cardView: DraweeCardView, contentData: ContentData, imageSizeMode: Int) {
        val cardInfo = when (contentData.type) {
            ContentData.Type.CHANNEL -> createChannelCardInfo(contentData)

            ContentData.Type.PROGRAM -> createProgramCardInfo(contentData)

            ContentData.Type.SERIES,
            ContentData.Type.SERIES_GROUP -> createSeriesCardInfo(contentData)

            ContentData.Type.VOD -> createVodCardInfo(contentData)

            ContentData.Type.INDIVIDUAL_RECORDING -> createRecordingCardInfo(contentData)

            ContentData.Type.NETWORK_PVR,
            ContentData.Type.NETWORK_VOD -> createSharedCardInfo(contentData)

            ContentData.Type.NETWORK_LIVE -> createNetworkCardInfo(contentData)

            else -> CardInfo()
        }

        // Mode 2 hides the content and air time texts. Mode 6 builds the title from the episode
        // number and uses the series name as placeholder info.
        val isPoster = ContentCardAdapter.MODE_POSTER == imageSizeMode
        val isEpisodic = ContentCardAdapter.MODE_EPISODE_TILE == imageSizeMode

        // In episodic mode the per-type CardInfo title is ignored entirely.
        val title = if (isEpisodic)
            MetadataFormatter.formatContentData(contentData, "{episode_num}. {title}")
        else
            if (cardInfo.title.isNullOrEmpty()) contentData.title else cardInfo.title
        cardInfo.title = title

        // Append the formatted language code.
        cardInfo.title = "${cardInfo.title}${AppUtils.getFormattedLanguageCode(contentData)}"

        // The title set here already carries the language code suffix. The placeholder fallback
        // and the spoken description both read it.
        cardView.setTitleText(cardInfo.title)

        // Null and empty both collapse to "", so the view never receives null.
        val contentText = if (isPoster)
            ""
        else
            if (cardInfo.contentText.isNullOrEmpty()) "" else cardInfo.contentText
        cardView.setContentText(contentText)

        val airTimeText = if (isPoster)
            ""
        else
            if (cardInfo.airTimeText.isNullOrEmpty()) "" else cardInfo.airTimeText
        cardView.setContentAirTimeText(airTimeText)

        val imagePlaceholderInfo = if (isEpisodic)
            contentData.seriesName
        else
            if (cardInfo.imagePlaceHolderInfo.isNullOrEmpty())
                cardInfo.title
            else
                cardInfo.imagePlaceHolderInfo
        cardView.setImagePlaceHolderInfo(imagePlaceholderInfo)

        // This must run after the title and air time texts are set on the view, because
        // setAutomationContentDescription reads them back from it. With voice over off, the
        // description holds an identifier instead of readable text.
        if (AppManager.getModels().voiceOver.isEnabled) {
            // Get the content description based on the content data object.
            setAutomationContentDescription(cardView, contentData, isPoster)
        } else {
            setDescriptionForAccessibility(contentData, cardView)
        }
    }

    /**
     * Holds the texts shown on a card.
     */
    data class CardInfo(
            var title: String? = "",
            var contentText: String? = "",
            var airTimeText: String? = "",
            var imagePlaceHolderInfo: String? = ""
    )

    /**
     * Gets the text for content data depending main category of the content data.
     *
     * @param contentData The content data.
     *
     * @return The content text for the card.
     */
    internal fun getContentTextBasedOnCategory(contentData: ContentData): String {
        /**
         * A null category list yields "". "movies" is checked first, so it wins over "sports",
         * "news" or "tv" when several are present.
         */
        contentData.catList?.run {
            when {
                contains("movies") -> return contentData.year.run { if (isNullOrEmpty()) "" else this }

                contains("sports") ||
                        contains("news") ||
                        contains("tv") ->
                    return MetadataFormatter.formatContentData(contentData,"{season_and_episode} - {title}")
                else -> {}
            }
        }

        return ""
    }

    /**
     * Creates the card info for type CHANNEL data.
     *
     * @param data The content data.
     *
     * @return The card info.
     */
    private fun createChannelCardInfo(data: ContentData) =
            CardInfo(data.networkName)

    /**
     * Creates the card info for type PROGRAM data.
     *
     * @param data The content data.
     *
     * @return The card info.
     */
    private fun createProgramCardInfo(data: ContentData): CardInfo {
        // For a movie with program data, the category-based content text is replaced by the
        // program year.
        val cardInfo = CardInfo(getTitleBasedOnCategory(data), getContentTextBasedOnCategory(data))
        data.programData?.let {
            if (data.isMovie()) {
                cardInfo.contentText = it.year
            }
            // The times are in seconds and are converted to milliseconds. The 1000L makes the
            // product a Long. For example, 1_600_000_000 * 1000 would overflow the Int maximum of
            // 2_147_483_647.
            cardInfo.airTimeText = DateFormatUtils.getStartEndTimeInFormatHMMDDYYYYOrDay(
                    it.start_time * 1000L, it.end_time * 1000L)
        }
        return cardInfo
    }

    /**
     * Creates the card Info for type SERIES or SERIES GROUP data.
     *
     * @param data The content data.
     *
     * @return The card info.
     */
    private fun createSeriesCardInfo(data: ContentData) =
            CardInfo(data.seriesName, data.networkName)

    /**
     * Creates the card info for type NETWORK PVR or NETWORK VOD.
     *
     * @param data The content data.
     *
     * @return The card info.
     */
    private fun createSharedCardInfo(data: ContentData) =
            CardInfo(getTitleBasedOnCategory(data), getContentTextBasedOnCategory(data))

    /**
     * Creates the card info for type VOD data.
     *
     * @param data The content data.
     *
     * @return The card info.
     */
    private fun createVodCardInfo(data: ContentData) =
            CardInfo(getTitleBasedOnCategory(data), getContentTextBasedOnCategory(data))

    /**
     * Creates the card Info for type INDIVIDUAL RECORDING data.
     *
     * @param data The content data.
     *
     * @return The card info.
     */
    private fun createRecordingCardInfo(data: ContentData): CardInfo {
        // For each field, program data is preferred over recording data. A movie gets an empty
        // title here, so bindInfo falls back to contentData.title.
        val recordingData = data.recordingData
        val programData = data.programData

        val cardInfo = CardInfo()

        // A movie that has only recording data gets empty content text.
        cardInfo.contentText = if (programData != null) {
            if (data.isMovie()) programData.year else programData.name
        } else if (recordingData != null && !data.isMovie()) {
            recordingData.name
        } else {
            ""
        }

        cardInfo.title = if (programData != null && !data.isMovie()) {
            programData.series_name
        } else if (recordingData != null && !data.isMovie()) {
            recordingData.series_name
        } else {
            ""
        }

        cardInfo.airTimeText = if (programData != null) {
            DateFormatUtils.getStartEndTimeInFormatHMMDDYYYYOrDay(
                    programData.start_time * 1000L, programData.end_time * 1000L)
        } else if (recordingData != null) {
            DateFormatUtils.getStartEndTimeInFormatHMMDDYYYYOrDay(
                    recordingData.start_time * 1000L, recordingData.end_time * 1000L)
        } else {
            ""
        }

        return cardInfo
    }

    /**
     * Gets the image dimension resource id containing width and height to be used for the main image in the card.
     *
     * @param imageSizeMode The image size mode.
     * @param isChannel     true if card's content data is of type CHANNEL otherwise false.
     *
     * @return A pair of resource ids containing width of first and height of second.
     */
    private fun getImageDimension(imageSizeMode: Int,
                                  isChannel: Boolean): Pair<Int, Int> {
        // The channel check comes first, so a channel ignores the mode. These are view-size
        // resources. The requested image size comes from getCardViewImageDimension, which has no
        // mode 4 branch, so avatars request the generic tile image size.
        return when {
            isChannel ->
                Pair(DimenIds.tv_channel_tile_width, DimenIds.tv_channel_tile_height)

            imageSizeMode == ContentCardAdapter.MODE_TILE_SMALL ->
                Pair(DimenIds.tv_tile_small_width, DimenIds.tv_tile_small_height)

            imageSizeMode == ContentCardAdapter.MODE_RIBBON_CARD ->
                Pair(DimenIds.tv_card_width, DimenIds.tv_card_height)

            imageSizeMode == ContentCardAdapter.MODE_AVATAR_EXTERNAL ->
                Pair(DimenIds.tv_external_avatar_width, DimenIds.tv_external_avatar_height)

            else ->
                Pair(DimenIds.tv_landscape_width, DimenIds.tv_landscape_height)
        }
    }

    /**
     * Creates the card Info for type NETWORK LIVE data.
     *
     * @param data The content data.
     *
     * @return The card info.
     */
    private fun createNetworkCardInfo(data: ContentData) =
            CardInfo(data.title, "", "", data.title)

    /**
     * Sets the content description used by TTS based on the content data object.
     *
     * @param view       The card view.
     * @param data       The content data.
     * @param isPosterMode true to leave the content text out of the description.
     */
    private fun setAutomationContentDescription(view: DraweeCardView, data: ContentData, isPosterMode: Boolean) {
        // Get the text for each content data type and set it as content description.
        val textForTypeMovie = if (isPosterMode) {
            ""
        } else if (data.isMovie()) {
            // For movies only the year is spoken. Other content uses the accessibility form of
            // season and episode.
            MetadataFormatter.formatContentData(data, "{year}")
        } else {
            MetadataFormatter.formatContentData(data, "{season_and_episode_accessibility} - {title}")
        }

        // Replace the dash in the air time with the spoken word for "to".
        val spanDate = view.contentAirTimeText.toString()
        val strSpanDate = AppManager.getDependencyProvider().provideClientDictionary().getString(Strings.accessibility_to)
        val formatedDate = spanDate.replace("-", strSpanDate)

        view.contentDescription = StringUtils.listToSpacedString(view.titleText, textForTypeMovie, formatedDate)
    }

    /**
     * Sets description based on content data for accessibility.
     *
     * @param data The content data.
     * @param cardView The view to set the description to.
     */
    private fun setDescriptionForAccessibility(data: ContentData, cardView: DraweeCardView) {
        when (data.type) {
            // Recordings are identified by their program id and series groups by their series id.
            // Everything else uses the content id.
            ContentData.Type.INDIVIDUAL_RECORDING ->
                cardView.contentDescription = (data.recordingData?.program_id ?: data.id)

            ContentData.Type.SERIES_GROUP ->
                cardView.contentDescription = data.seriesId

            else ->
                cardView.contentDescription = data.id
        }
    }

    private fun bindLogoImage(view: DraweeCardView, imageView: SimpleDraweeView,
                              data: ContentData, listener: ControllerListener<*>) {
        val context = view.context
        val resources = context.resources
        val hierarchy = imageView.hierarchy

        // Center-inside keeps the whole logo visible, while the placeholder is still cropped to
        // fill.
        hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
        hierarchy.setPlaceholderImage(resources.getDrawable(DrawableIds.placeholder_landscape),
                ScalingUtils.ScaleType.CENTER_CROP)
        // The radius is truncated to whole pixels, so a dimension of 6.5 becomes 6.0.
        val roundingParams = RoundingParams.fromCornersRadius(
                resources.getDimension(DimenIds.tv_image_corner_radius).toInt().toFloat())
        hierarchy.roundingParams = roundingParams
        hierarchy.setBackgroundImage(context.getDrawable(DrawableIds.network_tile_background))

        // The card is sized from the logo dimensions, but the image request uses the EPG channel
        // logo size.
        view.setMainImageDimensions(
                resources.getDimensionPixelSize(DimenIds.tv_logo_width),
                resources.getDimensionPixelSize(DimenIds.tv_logo_height))

        ImageLoader.Builder(imageView)
                .sizeIntRes(Dimens.epg_channel_logo_width, Dimens.epg_channel_logo_height)
                .source(data, "thumbnail")
                .listener(listener)
                .load()
    }

    private fun bindPosterImage(view: DraweeCardView, imageView: SimpleDraweeView,
                                data: ContentData, listener: ControllerListener<*>, images: Pair<ImageData?, ImageData?>) {
        val context = view.context
        val resources = context.resources
        val hierarchy = imageView.hierarchy
        val contentImageData = images.first
        val seriesImageData = images.second

        view.setMainImageDimensions(
                resources.getDimensionPixelSize(DimenIds.tv_poster_width),
                resources.getDimensionPixelSize(DimenIds.tv_poster_height))
        // Channels shown as posters are fitted rather than cropped.
        hierarchy.actualImageScaleType = if (data.type == ContentData.Type.CHANNEL) ScalingUtils.ScaleType.CENTER_INSIDE else ScalingUtils.ScaleType.CENTER_CROP
        hierarchy.setPlaceholderImage(resources.getDrawable(DrawableIds.placeholder_poster), ScalingUtils.ScaleType.CENTER_CROP)

        // A load happens only if there is a content poster, a series poster or a valid thumbnail
        // id. The source preference is the content poster, then the series poster, then the data
        // itself.
        if (contentImageData != null || seriesImageData != null || StringUtils.isValid(data.thumbnailId)) {
            val builder = ImageLoader.Builder(imageView)
                    .sizeIntRes(Dimens.tv_poster_image_width, Dimens.tv_poster_image_height)
                    .listener(listener)

            if (contentImageData != null) {
                builder.source(contentImageData)
            } else if (seriesImageData != null) {
                builder.source(seriesImageData)
            } else {
                builder.source(data)
            }

            builder.load()
        } else {
            // Clearing the image stops a previously loaded image from staying on the view. The
            // cast selects the Uri overload of setImageURI.
            imageView.setImageURI(null as Uri?)
            // With no image, the placeholder text is given three lines.
            view.imagePlaceHolderInfo.setLines(3)
        }
    }

    private fun bindDefaultImage(view: DraweeCardView, imageView: SimpleDraweeView,
                                 data: ContentData, listener: ControllerListener<*>, imageSizeMode: Int) {
        val isChannelContent = data.type == ContentData.Type.CHANNEL
        val isIndividualRecording = data.type == ContentData.Type.INDIVIDUAL_RECORDING

        val context = view.context
        val resources = context.resources
        val hierarchy = imageView.hierarchy
        val imageDimension = getImageDimension(imageSizeMode, isChannelContent)
        view.setMainImageDimensions(resources.getDimensionPixelSize(imageDimension.first),
                resources.getDimensionPixelSize(imageDimension.second))

        hierarchy.actualImageScaleType = if (isChannelContent) ScalingUtils.ScaleType.CENTER_INSIDE else ScalingUtils.ScaleType.CENTER_CROP
        hierarchy.setPlaceholderImage(resources.getDrawable(DrawableIds.placeholder_landscape),
                ScalingUtils.ScaleType.CENTER_CROP)

        // Mode 4 replaces the landscape placeholder set just above with the default avatar.
        if (imageSizeMode == ContentCardAdapter.MODE_AVATAR_EXTERNAL) {
            hierarchy.setPlaceholderImage(DrawableIds.default_avatar)
            if (AppManager.getModels().voiceOver.isEnabled) {
                view.contentDescription = data.id
            }
        }

        val imageLoader = ImageLoader.Builder(imageView)
        // Modes 1, 6 and 7, channels and recordings always load the thumbnail. Other cards use the
        // image type named by the preference.
        val builder = if (imageSizeMode == ContentCardAdapter.MODE_LANDSCAPE || imageSizeMode == ContentCardAdapter.MODE_EPISODE_TILE ||
                imageSizeMode == ContentCardAdapter.MODE_RIBBON_CARD || isChannelContent || isIndividualRecording) {
            imageLoader.source(data, "thumbnail")
        } else {
            imageLoader.source(data, resources.getString(PrefStringIds.shows_image_type_pref))
        }

        val dimension = getCardViewImageDimension(imageSizeMode, isChannelContent)

        builder.sizeIntRes(dimension.first, dimension.second)
                .listener(listener)
                .load()
    }

    /**
     * Gets the image dimension resource id containing width and height to be used for the main image in the card.
     *
     * @param imageSizeMode  The image size mode.
     * @param isChannel      true if card's content data is of type CHANNEL otherwise false.
     *
     * @return A pair of resource ids containing width of first and height of second.
     */
    private fun getCardViewImageDimension(imageSizeMode: Int,
                                          isChannel: Boolean): Pair<Int, Int> {
        return when {
            isChannel ->
                Pair(Dimens.tv_channel_tile_image_width, Dimens.tv_channel_tile_image_height)

            imageSizeMode == ContentCardAdapter.MODE_TILE_SMALL ->
                Pair(Dimens.tv_tile_small_image_width, Dimens.tv_tile_small_image_height)

            imageSizeMode == ContentCardAdapter.MODE_RIBBON_CARD ->
                Pair(Dimens.tv_card_horizontal_image_width, Dimens.tv_card_horizontal_image_height)

            else ->
                Pair(Dimens.tv_tile_image_width, Dimens.tv_tile_image_height)
        }

    }

    /**
     * Gets the suitable title for the given content.
     *
     * @param contentData The content data.
     *
     * @return The title to be displayed in card.
     */
    private fun getTitleBasedOnCategory(contentData: ContentData): String {
        // Gets the content's category.
        val contentCategory = contentData.catList

        // The series name replaces the title only for sports, news or tv content that has a valid
        // series name.
        return if (contentCategory != null && (contentCategory.contains("sports")
                        || contentCategory.contains("news")
                        || contentCategory.contains("tv"))
                && StringUtils.isValid(contentData.seriesName)) {
            contentData.seriesName
        } else {
            contentData.title
        }
    }
}
