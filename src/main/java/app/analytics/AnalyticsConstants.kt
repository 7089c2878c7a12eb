/*
 * Shared string constants for analytics: show type codes plus dotted key names for media and
 * device metadata, all compile-time constants.
 */
package app.analytics

/**
 * A constants file for strings used in this package.
 */
object AnalyticsConstants {
    const val EMPTY_STRING = ""
    const val SHOW_TYPE_FULL_EPISODE = "0"
    const val SHOW_TYPE_CLIP = "2"
    const val SHOW_TYPE_OTHER = "3"
    const val MEDIA_SPORT = "media.sport"
    const val MEDIA_LEAGUE = "media.league"
    const val DEVICE_UNID = "device.unid"
    const val DEVICE_PLATFORM = "device.platform"
    const val DEVICE_NAME = "device.name"
    const val DEVICE_OS = "device.os"
}
