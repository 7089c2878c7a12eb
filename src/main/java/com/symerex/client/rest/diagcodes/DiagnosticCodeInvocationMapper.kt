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
    // The map is cleared first, so a repeated build replaces entries instead of stacking on stale
    // ones.
    with(diagnosticCodesMap) {
        put("getClientConfig", 2)
        put("checkForAppUpgrade", 4) // API 4
        put("checkForAppVersionUpgrade", 5) // API 5
        put("getCurrentProfile", 7) // API 7
        put("getListOfProfiles", 8) // API 8
        put("getPurchased", 10) //API 10
        put("getOfferIds", 13) //API 13
        put("getOfferDetailsObservable", 15) //API 15
        put("getTemplate", 32) //API 32
        put("registerDevice", 804) // API 804
        put("deregisterDevice", 805) //API 805
        put("isGeoFenced", 34) //34
        put("getRemoteLoggingConfig", 801) //API 801
        // Both names share 801, so that code alone cannot tell which call failed.
        put("getRemoteLoggingConfigWithPartnerId", 801) // API 801
        put("getStaticDictionary", 802) //API 802
        put("updateAccountPin", 806) //API 806
        put("updateParentalControl", 807) //API 807
        // Guide entries go into the same map, and a name repeated there would overwrite the code
        // set above.
        mapOfGuideApisToDiagnosCode(diagnosticCodesMap)
    }
}

fun getDiagnosticCode(invocation: Invocation?): Int? {

    if (invocation != null) {
        val method: Method = invocation.method()
        // Only the method name is looked up, so overloads of one name share a code.
        val name = method.name
        val code = getDiagnosticCodes(name)
        return code
    }
    // A null invocation gives -1, while an unmapped method name gives null.
    return -1
}

/**
 * Function to map a particular method name of retrofit to particular diagnostic code
 * @param invocationString name of the Retrofit method
 * @return Int
 */
fun getDiagnosticCodes(invocationString: String): Int? {
    // The map is built lazily on the first lookup, and again whenever it is empty.
    if (diagnosticCodesMap.isEmpty()) {
        buildMapOfApiMethodToCode()
    }
    return diagnosticCodesMap[invocationString]
}

private fun mapOfGuideApisToDiagnosCode(hashMap: HashMap<String, Int>) {
    hashMap.apply {

        put("switchProfile", 9)
        put("getListAllRecording", 28)
        put("getRecordingUsageSummary", 27)
        put("getPrograms", 11)
        put("getCatchupDetails", 6) // API 6
        put("searchSuggestions", 808) // API 808
        put("getTileListV2", 16)
        put("getAlerts", 18) // API 18
        put("searchDetailsWithSharedGroupingV2", 33)
        put("searchDetails", 29) // API 29
        put("search", 24)
        put("getSeriesDetails", 12)
        put("getPopularityRecommendations", 17)
        put("getRecommendationsWithFilters", 809) // API 809
        put("getSharedRefDetails", 21) // API 21
        put("getNetworks", 23)
        put("getRecommendations", 22)
        put("getSeriesDetailsV2", 19)
        put("getRecents", 35)
    }
}
