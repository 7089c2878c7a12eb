package app.content.catalog

import app.logging.AppLogger

/**
 * Logs a failure of the named step under the caller's tag.
 */
fun logError(error: Throwable?, tag: String, where: String) {
    AppLogger.getLog().e(tag, "$where failed: ${error?.message}", error)
}
