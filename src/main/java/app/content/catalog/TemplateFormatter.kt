/*
 * Replaces placeholder query values with live values from the app. createFormattedQueryParams
 * parses the URI and passes its map to formatTemplatesInMap. That method tests each value against
 * TEMPLATE_PATTERN and asks resolveTemplateValue for a replacement. A resolved value overwrites
 * the placeholder, and an unresolved one removes the parameter.
 */
package app.content.catalog

import com.symerex.client.connect.core.AppManager
import app.util.StringUtils
import app.util.TimeUtils

class TemplateFormatter {

    fun createFormattedQueryParams(encodedUri: String): QueryParamUtils {
        val queryParams = QueryParamUtils()
        queryParams.addQueryParamsFromEncodedUri(encodedUri)
        formatTemplatesInMap(queryParams.queryParamsMap)
        return queryParams
    }

    fun formatTemplatesInMap(queryParamsMap: HashMap<String, String>) {
        val templatePattern = Regex(TemplatePatterns.TEMPLATE_PATTERN)
        // The loop runs over a copy, so the original map can be changed during iteration without a
        // ConcurrentModificationException. Only a value that is one whole placeholder matches:
        // "{DEVICE}" does, but "x{DEVICE}" and "{A}{B}" do not.
        HashMap(queryParamsMap).entries.forEach { entry ->
            val placeholder = entry.value
            if (templatePattern.matches(placeholder)) {
                resolveTemplateValue(placeholder)?.let {
                    queryParamsMap[entry.key] = it
                } ?: run {
                    queryParamsMap.remove(entry.key)
                }
            }
        }
    }

    /**
     * Returns null for unknown names, and for known ones with nothing to supply, such as an
     * invalid rating, an unsupported timezone or no offers; the caller then drops the key. Name
     * matching is exact and case-sensitive.
     */
    private fun resolveTemplateValue(placeholder: String): String? {
        return when (placeholder) {
            "{REGION}", "{REGIONS}" -> AppManager.getDependencyProvider().provideProfileManager().getUserRegions()
            "{LIVE_TIMESLICE}" -> ContentLoader.getLiveTimeslice().toString()
            "{CATCHUP_TIMESLICE}" -> ContentLoader.getCatchupTimesliceSeconds().toString()
            "{UPCOMING_TIMESLICE}" -> ContentLoader.getUpcomingTimesliceSeconds().toString()
            "{FULL_CATALOG_TIMESLICE}" -> ContentLoader.getFullCatalogTimesliceSeconds().toString()
            "{CATCHUP_STARTTIME}" -> ContentLoader.getCatchupStartTimeSeconds().toString()
            "{NOW_STARTTIME}" -> ContentLoader.getNowStartTimeSeconds().toString()
            "{DEVICE}" -> AppManager.getDeviceTypeAsStringForMedia()
            "{CHILD_PROTECTION_RATING}", "{PARENTAL_RATING}" -> {
                val rating = FilterManager.getChildProtectionRatingsIfEnabled()
                if (StringUtils.isValid(rating)) rating else null
            }
            "{DRM_RIGHTS}" -> AppManager.getDRMRightsQueryValue()
            "{TIMEZONE}" -> {
                if (AppUtils.isTimezoneParameterSupported())
                    TimeUtils.getCurrentTimeZoneOffsetFromGMT()
                else null
            }
            "{OFFER_ID}", "{OFFER_IDS}" -> {
                val value = OfferHelper.getPurchasedOrInTrialOfferIds()
                if (StringUtils.hasFirstItem(value)) StringUtils.listToCSV(value) else null
            }
            else -> null
        }
    }
}
