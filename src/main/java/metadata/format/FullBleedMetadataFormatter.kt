/*
 * Turns a ContentData into FullBleedMetadata for series, network, movie or episode content, and
 * returns null for anything else. format picks one case in a fixed order. Each private method then
 * builds its display lines with MetadataFormatter or TokenTranslationMaps. It also builds an
 * accessibility description by replacing placeholders in a dictionary string. The dictionary is
 * taken from AppManager's dependency provider when the formatter is created.
 */
package metadata.format

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.util.ImmutableMap
import com.symerex.client.connect.core.util.metadata.FullBleedMetadata
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps
import app.core.AppResources
import app.dictionary.ClientDictionary
import app.util.StringUtils

class FullBleedMetadataFormatter {
    val clientDictionary: ClientDictionary = AppManager.getDependencyProvider().provideClientDictionary()

    fun format(data: ContentData): FullBleedMetadata? {
        // && binds tighter than ||, so a recording with series data, or any SERIES-typed item,
        // counts as a series. This check runs first, so such a recording is formatted as a series
        // even if its contentType is EPISODE.
        val isSeries: Boolean = data.isRecording() && data.seriesData != null || data.type == ContentData.Type.SERIES
        if (isSeries) {
            return formatForSeries(data)
        } else if (data.type == ContentData.Type.NETWORK) {
            return formatForNetwork(data)
        } else if (data.contentType == ContentData.ContentType.MOVIE) {
            return formatForMovie(data)
        } else if (data.contentType == ContentData.ContentType.EPISODE) {
            return formatForEpisode(data)
        } else {
            return null
        }
    }

    private fun formatForSeries(contentData: ContentData): FullBleedMetadata {
        val seriesName = contentData.seriesName

        val genreRatings = MetadataFormatter.formatContentData(contentData, GENRE_RATINGS_FORMAT)

        var accessibilityContentDescription = clientDictionary.getStringReplaced(
                AppResources.StringResources.accessibility_fb_description,
                ImmutableMap.of<String, String>(
                        "{FB_TITLE_NAME}", contentData.seriesName))

        // Series metadata has two text lines: the name as primary and genre with rating as
        // secondary.
        return FullBleedMetadata(FullBleedMetadata.Type.SERIES, seriesName, genreRatings, null, accessibilityContentDescription)
    }

    private fun formatForNetwork(contentData: ContentData): FullBleedMetadata {
        var accessibilityContentDescription =  clientDictionary.getStringReplaced(
                AppResources.StringResources.accessibility_fb_description,
                ImmutableMap.of<String, String>(
                        "{FB_TITLE_NAME}", contentData.title))

        // Network metadata carries no text lines; the title is used only in the accessibility
        // description.
        return FullBleedMetadata(FullBleedMetadata.Type.NETWORK, null, null, null, accessibilityContentDescription)
    }

    private fun formatForMovie(contentData: ContentData): FullBleedMetadata {
        val movieTitle = contentData.title

        val airYearGenreRatings = MetadataFormatter.formatContentData(contentData, AIR_YEAR_GENRE_RATINGS_FORMAT)

        var accessibilityContentDescription = clientDictionary.getStringReplaced(
                AppResources.StringResources.accessibility_fb_description,
                ImmutableMap.of<String, String>(
                        "{FB_TITLE_NAME}", contentData.title))

        return FullBleedMetadata(FullBleedMetadata.Type.MOVIE, movieTitle, airYearGenreRatings, null, accessibilityContentDescription)
    }

    private fun formatForEpisode(contentData: ContentData): FullBleedMetadata {
        val seasonAndEpisodeString = TokenTranslationMaps.formatContentData("season_and_episode", contentData)
        val title = TokenTranslationMaps.formatContentData("title", contentData)
        // If the season and episode token yields X and the title yields Y, the line reads "X - Y".
        // If X is not valid, only Y is used.
        val secondaryText = if (StringUtils.isValid(seasonAndEpisodeString)) {
            "$seasonAndEpisodeString - $title"
        } else {
            title
        }
        val genreRatings = MetadataFormatter.formatContentData(contentData, GENRE_RATINGS_FORMAT)

        var accessibilityContentDescription = clientDictionary.getStringReplaced(
                AppResources.StringResources.accessibility_fb_episode_description,
                ImmutableMap.of<String, String>(
                        "{FB_EPISODE_PRIMARY}", contentData.seriesName,
                        "{FB_EPISODE_SECONDARY}", if (contentData.seriesName == secondaryText) "" else secondaryText))

        return FullBleedMetadata(FullBleedMetadata.Type.EPISODE, contentData.seriesName, secondaryText, genreRatings, accessibilityContentDescription)
    }

    companion object {
        /**
         * MetadataFormatter fills the brace tokens, and the results are joined with a bullet
         * character (U+2022).
         */
        const val GENRE_RATINGS_FORMAT = "{genre} \u2022 {parental_guidance_rating}"
        const val AIR_YEAR_GENRE_RATINGS_FORMAT = "{original_air_year} \u2022 {genre} \u2022 {parental_guidance_rating}"
    }
}
