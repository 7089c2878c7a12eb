/*
 * Forwards each log call of the auth module's logger to the app logger at the same level, with tag
 * and message unchanged, fetching AppLogger.getLog() afresh on every call.
 */
package com.symerex.client.connect.core.login

import app.logging.AppLogger
import com.symerex.client.auth.AuthController

/**
 * The auth module's log, written to the app's log.
 */
class TempMobiLogger : AuthController.Companion.LoggerGetter.Logger {
    override fun d(tag: String, message: String) = AppLogger.getLog().d(tag, message)

    override fun e(tag: String, message: String) = AppLogger.getLog().e(tag, message)

    override fun i(tag: String, message: String) = AppLogger.getLog().i(tag, message)

    override fun v(tag: String, message: String) = AppLogger.getLog().v(tag, message)

    override fun w(tag: String, message: String) = AppLogger.getLog().w(tag, message)
}
