/*
 * Holds the shared log tag that the app-info error logs use.
 */
package app.content.catalog

object LogTags {
    const val TAG = "AndroidAppInfo"
}
