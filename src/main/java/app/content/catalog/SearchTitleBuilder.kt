/*
 * Turns a search URI into a readable title. createTitleFromUri parses the query into
 * QueryParamUtils, classifies it as sport, movie, show or none, and passes it to the matching
 * builder. Each builder joins the values of fixed query keys and capitalizes each word. An empty
 * result is replaced by a default title from the client dictionary.
 */
package app.content.catalog

import com.symerex.client.connect.core.ondemand.SearchRequest
import app.core.AppResources
import app.dictionary.ClientDictionary

class SearchTitleBuilder {

    /**
     * An organization value wins over location and sport. Otherwise the title is location then
     * sport, each taking only its first comma-separated value: sport=soccer,tennis with
     * teams_list=london gives "London Soccer".
     */
    private fun buildSportTitle(queryParams: QueryParamUtils): String {
        val sport = queryParams.getQueryParam("sport")?.let { firstValue(it) }
        val location = queryParams.getQueryParam("teams_list")?.let { firstValue(it) }
        val team = queryParams.getQueryParam("organization")?.let { firstValue(it) }

        team?.let {
            val title = capitalizeWords(it)
            if (title != null) {
                return title
            }
        }

        return capitalizeWords("${location.orEmpty()} ${sport.orEmpty()}".trim())
    }

    /**
     * With no characters, the title is genre then q, followed by "with" and the actors if any, or
     * the actors alone. With characters and a genre, it is characters, genre and q, plus the
     * actors. Characters without a genre give an empty title, which the caller replaces with the
     * default.
     */
    private fun buildGenreTitle(queryParams: QueryParamUtils): String {
        //{adult-swim-hall-pass}
        val genre = queryParams.getQueryParam("genre")
            ?: queryParams.getQueryParam("genre_list") ?: ""

        val location = queryParams.getQueryParam("q") ?: ""
        var title = ""

        val characters = queryParams.getQueryParam("characters_list") ?: ""
        val actors = queryParams.getQueryParam("actors_list") ?: ""

        if (characters.isEmpty()) {
            title = capitalizeWords("${genre} ${location}").trim()
            if (actors.isNotEmpty()) {
                title = if (title.isNotEmpty()) {
                    "$title with ${capitalizeWords(actors)}".trim()
                } else {
                    capitalizeWords(actors)
                }
            }

        } else if (genre.isNotEmpty()) {
            //rick-morty Adult-Swim Crank-That-Frank
            title = capitalizeWords("${characters} ${genre} $location").trim()
            if (actors.isNotEmpty()) {
                title = "$title with ${capitalizeWords(actors)}".trim()
            }

        }

        return title
    }

    /**
     * Sport keys are checked first, so a query with sport and recommendation_type=movie counts as
     * sport. Comparisons ignore case. Anything else returns "" and goes to the genre builder.
     */
    private fun determineContentType(queryParams: QueryParamUtils): String {
        val rec = queryParams.getQueryParam("recommendation_type")
        return if (queryParams.hasQueryParam("sport")
                || queryParams.hasQueryParam("organization")
                || queryParams.hasQueryParam("teams_list")) {
            ContentTypes.SPORT
        } else if (SearchRequest.RecommendationType.MOVIE.value.equals(rec, false)
                || "movies".equals(queryParams.getQueryParam("category"), false)) {
            ContentTypes.MOVIE
        } else if (SearchRequest.RecommendationType.SERIES.value.equals(rec, false)
                || "series".equals(queryParams.getQueryParam("ref_types"), false)) {
            ContentTypes.SHOW
        } else {
            ""
        }
    }

    fun createTitleFromUri(uri: String): String {
        val queryParams = QueryParamUtils()
        queryParams.addQueryParamsFromEncodedUri(uri)

        val contentType = determineContentType(queryParams)
        val title = when (contentType) {
            ContentTypes.MOVIE, ContentTypes.SHOW -> buildMovieOrShowTitle(contentType, queryParams)
            ContentTypes.SPORT -> buildSportTitle(queryParams)
            else -> buildGenreTitle(queryParams)
        }

        if (title.isEmpty()) {
            return ClientDictionary.getInstance().getString(AppResources.StringResources.voice_search_default_title)
        }
        return title
    }


    /**
     * The type is made plural when q is empty and any of genre, actors or characters is set. It is
     * dropped when q is set but neither genre nor characters is. For example, genre=comedy for a
     * Movie gives "Comedy Movies", and q=batman alone gives "Batman".
     */
    private fun buildMovieOrShowTitle(contentType: String, queryParams: QueryParamUtils): String {
        //{adult-swim-hall-pass}
        val genre = queryParams.getQueryParam("genre")
            ?: queryParams.getQueryParam("genre_list") ?: ""
        val q = queryParams.getQueryParam("q") ?: ""
        var type = contentType
        val characters = queryParams.getQueryParam("characters_list") ?: ""
        val actors = queryParams.getQueryParam("actors_list") ?: ""

        if (q.isEmpty()) {
            if (genre.isNotEmpty() || actors.isNotEmpty() || characters.isNotEmpty()) {
                type = "${type}s"
            }
        } else if (genre.isEmpty() && characters.isEmpty()) {
            type = ""
        }

        var title = capitalizeWords("${characters} ${genre} ${type} ${q}")

        title = title.trim()

        if (actors.isNotEmpty()) {
            title = "$title with ${capitalizeWords(actors)}"
        }
        return title
    }

    /**
     * Splitting on single spaces leaves empty parts wherever spaces repeat or lead. Dropping those
     * parts collapses the gaps, so " rick  morty " becomes "Rick Morty". Only the first letter of
     * each word changes.
     */
    private fun capitalizeWords(s: String) : String {
        val words = ArrayList<String>()
        for (part in s.split(" ")) {
            if (part.isNotEmpty()) {
                words.add(part)
            }
        }
        val capital = words.map { it.capitalize() }.joinToString(" ")
        return capital.trim()
    }

    /**
     * Returns the whole string when there is no comma, and "" for an empty string.
     */
    private fun firstValue(s: String): String = s.split(",").first()
}
