package app.network.interceptor.retry

import java.util.ArrayList
import java.util.HashMap

/**
 * Maps a retry source name to an ordered list of RetryData, filled once in init. getRetryOption
 * picks a list by source and returns the option of the first entry whose API fragment occurs
 * anywhere in the given api string. Because matching uses substrings and the first match wins, the
 * order of the addRetryData calls decides which option applies when fragments overlap.
 */
class RetryOptionProvider {

    /**
     * Each list keeps insertion order, and getRetryOption depends on that order.
     */
    private val retryDataBySource: HashMap<String, ArrayList<RetryData>> = HashMap()

    init {
        // Retry options for launch sequence APIs
        addRetryData(RetryData(RECORDING_USAGE_SUMMARY, LAUNCH_SEQUENCE, RetryOption(1, true)))
        addRetryData(RetryData(URL_TEMPLATE, LAUNCH_SEQUENCE, RetryOption(1, true)))
        addRetryData(RetryData(CLIENT_CONFIG, LAUNCH_SEQUENCE, RetryOption(1, true)))
        addRetryData(RetryData(SUBSCRIBED_OFFERS, LAUNCH_SEQUENCE, RetryOption(1, true)))
        addRetryData(RetryData(FREE_OFFERS, LAUNCH_SEQUENCE, RetryOption(1, true)))
        addRetryData(RetryData(OFFER_DETAILS, LAUNCH_SEQUENCE, RetryOption(1, true)))

        // Retry option for account API
        addRetryData(RetryData(DMA, ACCOUNT, RetryOption(2, true)))

        // Retry option for channels API
        addRetryData(RetryData(CHANNEL_DETAILS, EPG_DATA, RetryOption(1, true)))

        // Retry option for OOH marketing tiles API
        addRetryData(RetryData(OOH_MARKETING_TILES, EPG_DATA, RetryOption(1)))

        // Retry options for Authentication APIs
        addAuthenticationRetryData()
    }

    /**
     * All nine authentication entries carry the same RetryOption(2, true, true).
     */
    private fun addAuthenticationRetryData() {
        addRetryData(RetryData(TOKENS, AUTHENTICATION, RetryOption(2, true, true)))
        addRetryData(RetryData(RENEW, AUTHENTICATION, RetryOption(2, true, true)))
        addRetryData(RetryData(VALIDATE, AUTHENTICATION, RetryOption(2, true, true)))
        addRetryData(RetryData(TOKEN_INFO_USER, AUTHENTICATION, RetryOption(2, true, true)))
        addRetryData(RetryData(TOKEN, AUTHENTICATION, RetryOption(2, true, true)))
        addRetryData(RetryData(API_MOBI_ID, AUTHENTICATION, RetryOption(2, true, true)))
        addRetryData(RetryData(AUTH, AUTHENTICATION, RetryOption(2, true, true)))
        addRetryData(RetryData(BILLING_ID, AUTHENTICATION, RetryOption(2, true, true)))
        addRetryData(RetryData(ACCESS_TOKEN, AUTHENTICATION, RetryOption(2, true, true)))
    }

    /**
     * Returns the retry option of the first retry data of the given source whose API is
     * contained in [api], or null if there is none.
     */
    fun getRetryOption(api: String, retrySource: String?): RetryOption? {
        // A null or unknown retrySource finds no list and returns null. Example: api
        // "…/tokens.json" with source "authentication" checks TOKENS first, finds "tokens.json" in
        // it and returns RetryOption(2, true, true).
        return retryDataBySource[retrySource]?.firstOrNull { api.contains(it.api) }?.retryOption
    }

    private fun addRetryData(retryData: RetryData) {
        // Appends to the source's existing list, or creates a one-entry list the first time that
        // source appears.
        retryDataBySource[retryData.retrySource]?.let { apiRetryDataList ->
            apiRetryDataList.add(retryData)
        } ?: run {
            retryDataBySource[retryData.retrySource] = arrayListOf(retryData)
        }
    }

    companion object {
        /**
         * Names without a file suffix are retry sources. The rest are API fragments matched as
         * substrings, so "/api/mobi_id" matches only with its leading slash.
         */
        const val LAUNCH_SEQUENCE = "launch_sequence"
        const val RECORDING_USAGE_SUMMARY = "usage_summary.json"
        const val URL_TEMPLATE = "url_template.json"
        const val CLIENT_CONFIG = "client_config.json"
        const val SUBSCRIBED_OFFERS = "subscription.json"
        const val FREE_OFFERS = "free.json"
        const val OFFER_DETAILS = "offers.json"
        const val ACCOUNT = "account"
        const val DMA = "dma.json"
        const val EPG_DATA = "epg_data"
        const val CHANNEL_DETAILS = "details.json"
        const val OOH_MARKETING_TILES = "outofhome-marketing-tiles.json"
        const val AUTHENTICATION = "authentication"
        const val TOKENS = "tokens.json"
        const val RENEW = "renew.json"
        const val VALIDATE = "validate.json"
        const val TOKEN_INFO_USER = "tokeninfo/user"
        /**
         * "token" also occurs in "tokens.json" and "access_token". An api containing
         * "access_token" therefore matches TOKEN, which comes earlier in the list. Both entries
         * carry the same option.
         */
        const val TOKEN = "token"
        const val API_MOBI_ID = "/api/mobi_id"
        const val AUTH = "auth"
        const val BILLING_ID = "billingId"
        const val ACCESS_TOKEN = "access_token"
    }
}
