/*
 * Collects fixed values for Watch Next: a provider name, a thumbnail size, a limit on hidden
 * programs, the columns to query with their indexes, and a title template; both functions have
 * empty bodies.
 */
package app.watchnext

object WatchNextConstants {

    const val WATCH_NEXT_PROVIDER_NAME = "WatchNext"

    const val THUMBNAIL_WIDTH = 600
    const val THUMBNAIL_HEIGHT = 600
    const val MAX_HIDDEN_PROGRAMS = 20

    @JvmField
    val PROJECTION_COLUMNS = arrayOf<String>("_id", "internal_provider_id", "browsable", "last_engagement_time_utc_millis", "last_playback_position_millis")

    /**
     * Each index is its column's position in PROJECTION_COLUMNS, so both must change together.
     */
    const val COLUMN_WATCH_NEXT_ID_INDEX = 0
    const val COLUMN_WATCH_NEXT_INTERNAL_PROVIDER_ID_INDEX = 1
    const val COLUMN_WATCH_NEXT_COLUMN_BROWSABLE_INDEX = 2
    const val COLUMN_WATCH_NEXT_COLUMN_LAST_ENGAGEMENT_TIME_INDEX = 3
    const val COLUMN_WATCH_NEXT_COLUMN_LAST_PLAYBACK_POSITION_MILLIS_INDEX = 4

    const val TITLE_TEMPLATE = "{series_name} {season_and_episode} - {title}"

    fun initWatchNextChannel() {
    }

    fun cleanupWatchNext() {

    }

}
