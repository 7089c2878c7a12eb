/*
 * Integer auxiliary codes grouped by error area, passed to DiagnosticCodeBuilder.withAuxCode and
 * shown zero-padded to three digits. Values repeat across groups, for example 8 in both AuthCodes
 * and LocationCodes, so a code only means something next to its source prefix.
 */
package core.errors

class AuxiliaryCode {
    /**
     * Pairs with the AUTH prefix in ErrorSources.
     */
    object AuthCodes {
        const val ACCOUNT_DISABLED_CODE = 7
        const val ACCOUNT_DOESNT_EXIST_CODE = 8
        const val ACCOUNT_EXIST_WITHOUT_OFFER = 9
        const val ACCOUNT_SUSPENDED_CODE = 6
        const val HTTP_4XX_CODE = 10
        const val HTTP_5XX_CODE = 11
        const val LOGIN_CHECK = 13
    }

    object DeviceCodes {
        const val DEVICE_DEREGISTRATION_FAILED = 3
        const val DEVICE_REGISTRATION_FAILED = 1
        const val DEVICE_REGISTRATION_FAILED_OTHER = 2
    }

    object LocationCodes {
        const val DMA_API_ADDRESS_NOT_FOUND = 8
        const val DMA_API_GEO_IP_EXCEPTION = 10
        const val DMA_API_INTERNAL_ERROR = 9
        const val DMA_API_INVALID_IP = 7
        const val DMA_API_NO_IP_OR_ZIP = 6
        const val INVALID_ZIPCODE = 2
        const val LOCATION_SERVICE_NOT_GRANTED = 3
        const val UNABLE_TO_GET_USER_LOCATION = 1
    }

    object MediaCodes {
        const val APP_VERSION_SUPPORT = 12
        /**
         * Widths above three digits are kept as they are: 826 formats as "-826", while
         * DRM_CHECK_FAILED formats as "-003".
         */
        const val BUFFER_TIMEOUT = 826
        const val CHANNEL_BLACKOUT = 18
        const val CONTENT_RECORDING_ERROR = 32
        const val DISASTER_RECOVERY_ACTIVE = 35
        const val DRM_CHECK_FAILED = 3
        const val EXTERNAL_DISPLAY_DETECTED = 1
        const val FORWARDING_DIASBLED = 20
        const val FUTURE_PROGRAM = 30
        const val GENERIC_PLAYBACK_ERROR = 26
        const val NETWORK_CHECK = 820
        const val NETWORK_DISCONNECTED = 827
        const val NO_INTERNET = 825
        const val OS_SUPPORT = 11
        const val OUT_OF_HOME_CHECK = 14
        const val OUT_OF_HOME_STATUS_CHANGE = 22
        const val PAST_PROGRAM_BLACKOUT = 33
        const val PAUSE_DIASBLED = 21
        const val PROGRAM_NOT_AIRING = 29
        const val PROGRAM_NOT_AVAILABLE = 31
        const val PURCHASE_CHECK = 13
        const val PVR_CHECK = 16
        const val RECORDING_BLACKOUT = 34
        const val REWINDING_DIASBLED = 19
        const val TIMEOUT = 823
    }

    /**
     * Pairs with the STRM prefix; 1 here and 1 in DeviceCodes differ only by prefix.
     */
    object StreamManagerCodes {
        const val INTERNAL_SERVER_EXCEPTION = 3
        const val INVALID_REQUEST = 2
        const val RESOURCE_LIMIT_EXCEEDED = 1
        const val SAME_IP_STREAMING = 6
    }
}
