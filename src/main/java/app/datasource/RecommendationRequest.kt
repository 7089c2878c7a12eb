/*
 * Holds the query parameters for a recommendation request and keeps paging in the start_index
 * parameter. Every constructor runs the primary init first, so maxResults is 50 and start_index is
 * "0" before any type, availability or copied parameters are added. The builder-style methods
 * return the same instance for chaining.
 */
package app.datasource

import com.symerex.client.connect.core.AppManager
import app.query.ContentQuery as BaseRequest
import app.content.catalog.AppUtils
import app.content.catalog.FilterManager
import app.content.catalog.QueryParamUtils as QueryParams

class RecommendationRequest() : BaseRequest() {

    var refId: String? = null
    var refType: String? = null
    var legacyRefId: String? = null
    var legacyRefType: String? = null

    /**
     * Offset reads and writes start_index in the query map. Setting 5 stores "5" and setting null
     * removes the key, while a non-numeric stored value makes toInt throw NumberFormatException.
     */
    override var offset: Int?
        get() {
            val queryParam = getQueryParam("start_index")
            return queryParam?.toInt()
        }
        set(value) {
            if (value == null) queryParamsMap.remove("start_index") else addQueryParam("start_index", value.toString())
        }

    init {
        maxResults = 50
        offset = 0
    }

    constructor(recommendationType: String, availability: String? = null) : this() {
        addQueryParam("recommendation_type", recommendationType)
        addQueryParam("availability", availability)
    }

    constructor(queryParams: QueryParams) : this() {
        // Copied parameters can overwrite the start_index that init set.
        queryParamsMap.putAll(queryParams.queryParamsMap)
    }

    fun applySubscriptionFilterIfRequired(): RecommendationRequest {
        addQueryParam("offer_id",
            FilterManager.getOfferIdIfSubscriptionFilterRequired())
        return this
    }


    /**
     * True only for the fourteen keys in VALID_PARAM_KEYS.
     */
    override fun isValidKey(key: String): Boolean {
        return VALID_PARAM_KEYS.contains(key)
    }

    /**
     * Adds the device, the regions, a length of 50, the current offset as start_index and the
     * parental rating filter. With the default offset of 0, start_index is "0".
     */
    fun withDefaults(): RecommendationRequest {
        addQueryParam("device", AppManager.getDeviceTypeAsStringForMedia())
        addQueryParam("region", AppUtils.getUserRegions())
        addQueryParam("length", MAX_LENGTH)
        addQueryParam("start_index", offset.toString())
        addQueryParam("parental_rating", FilterManager.getChildProtectionRatingsIfEnabled())
        return this
    }


    companion object {
        const val MAX_LENGTH = 50

        @JvmStatic
        val VALID_PARAM_KEYS = arrayOf(
            "recommendation_type",
            "device",
            "region",
            "length",
            "start_index",
            "parental_rating",
            "availability",
            "genre",
            "network",
            "offer_id",
            "provider_categories",
            "is_out_of_home_enabled",
            "exclude_genre",
            "exclude_parental_rating")
    }
}
