/*
 * Content-type labels for search titles; an empty string means none matched.
 */
package app.content.catalog

object ContentTypes {
    const val MOVIE = "Movie"
    const val SHOW = "Show"
    const val SPORT = "Sport"
}
