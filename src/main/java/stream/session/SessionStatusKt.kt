/*
 * Turns a StreamSession status into SessionListener callbacks and logs each outcome. A successful
 * status leads to onAllSessionsSuccessfullyAcquired, and an error leads to onError with its code,
 * message and diagnostic code.
 */
package stream.session

import app.logging.AppLogger

fun SessionListener.with(status : StreamSession.Status) {
    status.also {
        if(it.isSuccess)  {
            AppLogger.log.v(LOG_TAG, "Successfully acquired all sessions, notifying callback")
            onAllSessionsSuccessfullyAcquired()
        } else {
            // Check for error.
            it.error?.also { error ->
                AppLogger.log.e(LOG_TAG, "Error acquiring all sessions: error code {}, {}", error.code, error.message)
                // A failed status whose error is null produces no callback.
                with(error)
            }
        }
    }
}

fun SessionListener.with(error : StreamSession.Status.Error) {
    AppLogger.log.e(LOG_TAG, "Notifying error ${error.code}, ${error.message}")
    onError(error.code, error.message, error.diagnosticCode)
}
