/*
 * Defines integer diagnostic codes for network requests as compile-time constants in the nested
 * Network object, referenced as DiagnosticCodes.Network.NAME. All values are distinct, so a code
 * carried by an exception matches exactly one constant. They fall into a block of small values
 * from 1 to 35 and a block from 801 to 809.
 */
package com.symerex.client.rest.diagcodes

@Suppress("MemberVisibilityCanPrivate")
class DiagnosticCodes {
    /**
     * Because these are const val, each use is inlined into the calling code at compile time, so a
     * changed value only takes effect in code that is recompiled.
     */
    object Network {
        const val ALL_RECORDINGS =                   28
        const val APP_UPGRADE =                      4
        const val APP_VERSION_UPGRADE =              5
        const val CLIENT_CONFIG =                    2
        const val CURRENT_PROFILE =                  7
        const val GEO_FENCE_CHECK =                  34
        const val GET_ALERTS =                       18
        const val GET_CATCHUP_DETAILS =              6
        const val GET_NETWORKS =                     23
        const val GET_POPULARITY_RECOMMENDATION =    17
        const val GET_PROGRAMS =                     11
        const val GET_PURCHASED =                    10
        const val GET_RECENTS =                      35
        const val GET_RECOMMENDATIONS =              22
        const val GET_TEMPLATE =                     32
        const val LIST_OF_PROFILES =                 8
        const val NETWORK_NOT_AVAILABLE =            1
        const val OFFER_DETAILS =                    15
        const val OFFER_IDS =                        13
        const val ONDEMAND_SERIES_DETAILS =          12
        const val SEARCH_DETAILS =                   29
        const val SEARCH =                           24
        const val SEARCH_SHARED_DETAILS_V2 =         33
        const val SERIES_DETAILS_v2 =                19
        const val SHARED_REF_DETAILS =               21
        const val SWITCH_PROFILES =                  9
        const val TILE_FEATURED_LIST_V2 =            16
        const val USAGE_SUMMARY =                    27

        /**
         * This block starts at 801, well above the first block's highest value of 35, so the two
         * ranges cannot collide; 803 is skipped.
         */
        const val REMOTE_LOGGING_CONFIG =            801
        const val STATIC_DICTIONARY =                802
        const val REGISTER_DEVICE =                  804
        const val DEREGISTER_DEVICE =                805
        const val ACCOUNT_PIN =                      806
        const val PARENTAL_CONTROL =                 807

        const val SEARCH_SUGGEST =                   808

        const val GET_RECOMMENDATIONS_WITH_FILTERS = 809
    }
}
