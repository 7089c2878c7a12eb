/*
 * Holds the key string for the terms of service URL.
 */
package app.common.constants

object TermsUrlConstants {
    const val TERMS_OF_SERVICE_URL = "terms_of_service_url"
}
