/*
 * Resolves a diagnostic code for a Retrofit call from the name of the invoked interface method. A
 * private HashMap, shared by every function here, holds the name-to-code pairs. getDiagnosticCodes
 * fills it on first use while it is empty, through buildMapOfApiMethodToCode, which clears it,
 * adds the core entries and then the guide entries. getDiagnosticCode takes a Retrofit Invocation,
 * reads its Method name and looks that name up.
 */
package com.symerex.client.rest.diagcodes

import java.lang.reflect.Method
import retrofit2.Invocation

/**
 * Map from the name of a Retrofit API method to its diagnostic code.
 * It is filled by [buildMapOfApiMethodToCode].
 */
private val diagnosticCodesMap = HashMap<String, Int>()

/**
 * Fills [diagnosticCodesMap] with the diagnostic code of each known API method
 */
fun buildMapOfApiMethodToCode() = diagnosticCodesMap.clear().apply {
    // clear() returns Unit, so the apply receiver is Unit; the entries go in through this with
    // block on the map itself, and the function returns Unit.
    with(diagnosticCodesMap) {
        put("getClientConfig", DiagnosticCodes.Network.CLIENT_CONFIG)
        put("checkForAppUpgrade", DiagnosticCodes.Network.APP_UPGRADE) // API 4
        put("checkForAppVersionUpgrade", DiagnosticCodes.Network.APP_VERSION_UPGRADE) // API 5
        put("getCurrentProfile", DiagnosticCodes.Network.CURRENT_PROFILE) // API 7
        put("getListOfProfiles", DiagnosticCodes.Network.LIST_OF_PROFILES) // API 8
        put("getPurchased", DiagnosticCodes.Network.GET_PURCHASED) //API 10
        put("getOfferIds", DiagnosticCodes.Network.OFFER_IDS) //API 13
        put("getOfferDetailsObservable", DiagnosticCodes.Network.OFFER_DETAILS) //API 15
        put("getTemplate", DiagnosticCodes.Network.GET_TEMPLATE) //API 32
        put("registerDevice", DiagnosticCodes.Network.REGISTER_DEVICE) // API 804
        put("deregisterDevice", DiagnosticCodes.Network.DEREGISTER_DEVICE) //API 805
        put("isGeoFenced", DiagnosticCodes.Network.GEO_FENCE_CHECK) //34
        put("getRemoteLoggingConfig", DiagnosticCodes.Network.REMOTE_LOGGING_CONFIG) //API 801
        // Two method names can share one code, but keys are exact method names, so each variant
        // needs its own entry.
        put("getRemoteLoggingConfigWithPartnerId", DiagnosticCodes.Network.REMOTE_LOGGING_CONFIG) // API 801
        put("getStaticDictionary", DiagnosticCodes.Network.STATIC_DICTIONARY) //API 802
        put("updateAccountPin", DiagnosticCodes.Network.ACCOUNT_PIN) //API 806
        put("updateParentalControl", DiagnosticCodes.Network.PARENTAL_CONTROL) //API 807
        // These entries go into the same map last, so a name repeated there would overwrite the
        // value set above.
        mapOfGuideApisToDiagnosCode(diagnosticCodesMap)
    }
}

/**
 * Returns -1 when there is no invocation but null when the method name has no entry, so callers
 * can tell the two cases apart.
 */
fun getDiagnosticCode(invocation: Invocation?): Int? {

    if (invocation != null) {
        // Only the bare method name is used, so overloads with one name get the same code.
        val method: Method = invocation.method()
        val name = method.name
        return getDiagnosticCodes(name)
    }
    return -1
}

/**
 * Function to map a particular method name of retrofit to particular diagnostic code
 * @param invocationString name of the Retrofit method
 * @return Int
 */
fun getDiagnosticCodes(invocationString: String): Int? {
    // The map is built only while it is empty, so the first lookup fills it and later lookups
    // reuse it.
    if (diagnosticCodesMap.isEmpty()) {
        buildMapOfApiMethodToCode()
    }
    return diagnosticCodesMap[invocationString]
}

private fun mapOfGuideApisToDiagnosCode(hashMap: HashMap<String, Int>) {
    hashMap.apply {

        put("switchProfile", DiagnosticCodes.Network.SWITCH_PROFILES)
        put("getListAllRecording", DiagnosticCodes.Network.ALL_RECORDINGS)
        put("getRecordingUsageSummary", DiagnosticCodes.Network.USAGE_SUMMARY)
        put("getPrograms", DiagnosticCodes.Network.GET_PROGRAMS)
        put("getCatchupDetails", DiagnosticCodes.Network.GET_CATCHUP_DETAILS) // API 6
        put("searchSuggestions", DiagnosticCodes.Network.SEARCH_SUGGEST) // API 808
        put("getTileListV2", DiagnosticCodes.Network.TILE_FEATURED_LIST_V2)
        put("getAlerts", DiagnosticCodes.Network.GET_ALERTS) // API 18
        put("searchDetailsWithSharedGroupingV2", DiagnosticCodes.Network.SEARCH_SHARED_DETAILS_V2)
        put("searchDetails", DiagnosticCodes.Network.SEARCH_DETAILS) // API 29
        // Keys match whole names only, so "search" does not match "searchDetails" or
        // "searchSuggestions".
        put("search", DiagnosticCodes.Network.SEARCH)
        put("getSeriesDetails", DiagnosticCodes.Network.ONDEMAND_SERIES_DETAILS)
        put("getPopularityRecommendations", DiagnosticCodes.Network.GET_POPULARITY_RECOMMENDATION)
        put("getRecommendationsWithFilters", DiagnosticCodes.Network.GET_RECOMMENDATIONS_WITH_FILTERS) // API 809
        put("getSharedRefDetails", DiagnosticCodes.Network.SHARED_REF_DETAILS) // API 21
        put("getNetworks", DiagnosticCodes.Network.GET_NETWORKS)
        put("getRecommendations", DiagnosticCodes.Network.GET_RECOMMENDATIONS)
        put("getSeriesDetailsV2", DiagnosticCodes.Network.SERIES_DETAILS_v2)
        put("getRecents", DiagnosticCodes.Network.GET_RECENTS)
    }
}
