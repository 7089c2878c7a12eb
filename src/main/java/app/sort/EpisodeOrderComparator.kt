/*
 * Orders episodes by season number, then by episode number, then by original air date, and negates
 * the result, so that higher seasons and episodes come first.
 */
package app.sort

import app.datasource.ContentUtils
import app.util.StringUtils
import com.symerex.client.connect.core.datasources.ContentData

class EpisodeOrderComparator : Comparator<ContentData> {

    /**
     * An empty number counts as smaller before negation, so after negation an episode without a
     * number sorts after one that has a number.
     */
    private fun compareEpisodeNumber(content1: ContentData, content2: ContentData): Int {

        val episodeNum1 = ContentUtils.getEpisodeNumber(content1)
        val episodeNum2 = ContentUtils.getEpisodeNumber(content2)

        return if (StringUtils.isEmpty(episodeNum1) && StringUtils.isEmpty(episodeNum2)) {
            0
        } else if (StringUtils.isEmpty(episodeNum1)) {
            -1
        } else if (StringUtils.isEmpty(episodeNum2)) {
            1
        } else {
            // Parsed as integers, so 10 ranks above 9. Text that is not a number makes valueOf
            // throw.
            Integer.valueOf(episodeNum1!!).compareTo(Integer.valueOf(episodeNum2!!))
        }
    }

    private fun compareSeasonNumber(content1: ContentData, content2: ContentData): Int {

        val seasonNum1 = ContentUtils.getSeasonNumber(content1)
        val seasonNum2 = ContentUtils.getSeasonNumber(content2)

        return if (StringUtils.isEmpty(seasonNum1) && StringUtils.isEmpty(seasonNum2)) {
            0
        } else if (StringUtils.isEmpty(seasonNum1)) {
            -1
        } else if (StringUtils.isEmpty(seasonNum2)) {
            1
        } else {
            // Same integer parse as episodes, for example season 2 against season 11 gives -1
            // before negation.
            Integer.valueOf(seasonNum1!!).compareTo(Integer.valueOf(seasonNum2!!))
        }
    }

    override fun compare(episode1: ContentData, episode2: ContentData): Int {

        var result = compareSeasonNumber(episode1, episode2)
        if (result == 0) {
            result = compareEpisodeNumber(episode1, episode2)
            if (result == 0) {
                val airDate1 = ContentUtils.getOriginalAirDate(episode1)
                val airDate2 = ContentUtils.getOriginalAirDate(episode2)
                // Long.MIN_VALUE marks a missing air date here.
                if (airDate1 != java.lang.Long.MIN_VALUE && airDate2 != java.lang.Long.MIN_VALUE) {
                    result = if (airDate1 < airDate2) -1 else if (airDate1 == airDate2) 0 else 1
                } else if (airDate1 != java.lang.Long.MIN_VALUE) {
                    // Only the first item has an air date: returned as is, without reversing
                    return 1
                } else if (airDate2 != java.lang.Long.MIN_VALUE) {
                    // The mirror case also skips negation, so in both one-sided cases the undated
                    // item sorts first.
                    return -1
                }
            }
        }
        // The negation makes the order descending, for example season 3 against season 5 gives -1,
        // which is returned as 1.
        return -result
    }
}
