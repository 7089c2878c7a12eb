/*
 * Builds a content search query by chaining calls, each writing a named parameter into the query
 * map inherited from the base request and returning the same instance. Multi-valued parameters
 * such as ref types and facets are kept as comma-separated strings, merged without duplicates, and
 * read back as raw strings or parsed into enums. Two flags, shared episodes and shared ref
 * details, live only in this object's own fields and are not written into the query map.
 */
package com.symerex.client.connect.core.ondemand

import app.util.StringUtils as MobiUtil
import app.content.catalog.FilterManager
import app.content.catalog.QueryParamUtils as QueryParams
import app.query.ContentQuery as BaseRequest

class SearchRequest : BaseRequest {
    var returnSharedRefDetails = false
        private set
    private var mAllowSharedEpisodes = false

    /**
     * Starts every request at offset 0 with at most 100 results; the copying constructor runs this
     * first, then overlays the copied parameters.
     */
    constructor() {
        offset = 0
        maxResults = 100
    }

    constructor(queryParams: QueryParams) : this() {
        this.queryParamsMap.putAll(queryParams.queryParamsMap)
    }

    fun addQueries(queryMap: HashMap<String, *>): SearchRequest {
        addQueryParams(queryMap)
        return this
    }

    fun addQuery(field: String, value: String?): SearchRequest {
        addQueryParam(field, value)
        return this
    }

    fun addQuery(field: String, value: Long): SearchRequest {
        return addQuery(field, value.toString())
    }

    fun allowSharedEpisodes(allowSharedEpisodes: Boolean): SearchRequest {
        mAllowSharedEpisodes = allowSharedEpisodes
        return this
    }

    fun allowSharedEpisodes(): Boolean {
        return mAllowSharedEpisodes
    }

    // Adds the value to the comma-separated list already stored under the key, without duplicates.
    fun appendValueToQuery(key: String, valueToAppend: String?): SearchRequest {
        val initialQueryParam = getQueryParam(key)

        // A null or empty value leaves the stored entry untouched.
        if (valueToAppend != null && valueToAppend.isNotEmpty()) {
            if (initialQueryParam != null && initialQueryParam.isNotEmpty()) {
                // Going through a HashSet drops duplicates, so "vod,series" plus "vod" stays two
                // values, but the order of the joined result is not kept.
                val values = initialQueryParam.split(",").toHashSet()
                values.add(valueToAppend)
                this.addQuery(key, MobiUtil.collectionToCSV(values))
            } else {
                this.addQuery(key, valueToAppend)
            }
        }
        return this
    }

    fun applyCacheExpireTime(cacheExpireTimeInput: String?): SearchRequest {
        if (cacheExpireTimeInput != null) {
            // A null input keeps whatever expiry time was already set.
            cacheExpireTime = cacheExpireTimeInput
        }
        return this
    }

    fun applyProfileId(profileId: String?): SearchRequest {
        this.profileID = profileId
        return this
    }

    fun applySubscriptionFilterIfRequired(): SearchRequest {
        addQueryParam("offer_ids", FilterManager.getOfferIdIfSubscriptionFilterRequired())
        return this
    }

    fun getFacets(): String? {
        return getQueryParam("facets")
    }

    fun getLength(): Int? {
        // Throws NumberFormatException if the stored length is not numeric.
        return getQueryParam("length")?.toInt()
    }

    fun getRecommendationTypes(): String? {
        return getQueryParam("recommendation_type")
    }

    fun getRefId(): String? {
        return getQueryParam("ref_id")
    }

    fun getRefTypes(): String? {
        return getQueryParam("ref_types")
    }

    fun getRefTypesList(): Set<RefType> {
        // Each entry is uppercased to match the enum constant names, so "vod" becomes VOD; a name
        // with no matching constant makes valueOf throw IllegalArgumentException.
        return MobiUtil.csvToList(getRefTypes()).map { element -> RefType.valueOf(element.uppercase()) }.toHashSet()
    }

    fun getRegions(): String? {
        return getQueryParam("regions")
    }

    fun getSearchString(): String? {
        return getQueryParam("q")
    }

    /**
     * Writes "offset" and "length" as query parameters; the offset and maxResults fields set in
     * the constructor are not changed.
     */
    fun inRange(inputOffset: Int, maxResult: Int): SearchRequest {
        this.addQuery("offset", inputOffset.toString())
        this.addQuery("length", maxResult.toString())
        return this
    }

    fun ofRefType(type: String?): SearchRequest {
        this.appendValueToQuery("ref_types", type)
        return this
    }

    fun ofType(type: RefType): SearchRequest {
        // Appends the enum's lowercase value, such as "channel", not its constant name.
        return ofRefType(type.value)
    }

    fun refId(refId: String?): SearchRequest {
        return this.addQuery("ref_id", refId)
    }

    fun returnSharedRefDetails(): SearchRequest {
        // Nothing in this class sets the flag back to false.
        returnSharedRefDetails = true
        return this
    }

    fun sortBy(sortByInput: String, direction: String): SearchRequest {
        this.addQuery("sort_by", sortByInput)
        this.addQuery("sort_direction", direction)
        return this
    }

    fun withFacet(facet: Facet): SearchRequest {
        this.appendValueToQuery("facets", facet.value)
        return this
    }

    fun withRegions(region: String): SearchRequest {
        this.addQuery("regions", region)
        return this
    }

    fun withSearchString(queryString: String): SearchRequest {
        return this.addQuery("q", queryString)
    }

    enum class Facet(val value: String) {
        GENRE_LIST("genre_list"),
        NETWORK("network"),
        PROVIDER_NETWORKS("provider_networks"),
        CATEGORY("category");

        /**
         * Returns the lowercase wire value so the constant can be joined straight into a query
         * string.
         */
        override fun toString(): String {
            return value
        }
    }

    enum class RecommendationType(val value: String) {
        SERIES("series"),
        MOVIE("movie"),
        CLIP("clip");

        override fun toString(): String {
            return value
        }
    }

    enum class RefType(val value: String) {
        VOD("vod"),
        SERIES("series"),
        CHANNEL("channel"),
        PROGRAM("program");

        override fun toString(): String {
            return value
        }
    }

}
