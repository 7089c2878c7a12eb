/*
 * Keeps paging and sorting settings as string entries in the inherited query parameter map, beside
 * a profile id, a cache expiry time and a defaults flag.
 */
package app.query

import com.symerex.client.rest.MobiRestConnector
import app.content.catalog.QueryParamUtils

open class ContentQuery : QueryParamUtils {

    var profileID: String? = null
    var cacheExpireTime: String? = MobiRestConnector.CACHE_TIME_DEFAULT


    /**
     * Stored as a string under length and parsed on every read, so text that is not a number makes
     * toInt throw.
     */
    open var maxResults: Int?
        get() = getQueryParam("length")?.toInt()
        set(value) {
            // Null removes the entry instead of storing an empty value.
            if (value == null) queryParamsMap.remove("length") else addQueryParam("length", value.toString())
        }

    open var offset: Int?
        get() = getQueryParam("offset")?.toInt()
        set(value) {
            if (value == null) queryParamsMap.remove("offset") else addQueryParam("offset", value.toString())
        }

    var sortBy: String?
        get() = getQueryParam("sort_by")
        set(value) {
            addQueryParam("sort_by", value)
        }

    var sortDirection: String?
        get() = getQueryParam("sort_direction")
        set(value) {
            addQueryParam("sort_direction", value)
        }

    var allowDefaults: Boolean = true

    constructor()

    /**
     * Starts empty and then loads the parameters from an encoded URI.
     */
    constructor(uri: String) : this() {
        addQueryParamsFromEncodedUri(uri)
    }

    /**
     * Copies the entries, so later changes to either map do not show up in the other.
     */
    constructor(queryParams: QueryParamUtils) : this() {
        queryParamsMap.putAll(queryParams.queryParamsMap)
    }
}
