/*
 * Holds the log tag used by the featured view model.
 */
package app.details.sections

object FeaturedLogConstants {
    const val FEATURED_LOG_TAG = "FeaturedViewModel"
}
