/*
 * Wraps log4j's BasicConfigurator so Java callers can statically turn on console logging or clear
 * the configuration.
 */
package app.content.catalog

import kotlin.jvm.JvmStatic
import org.apache.log4j.BasicConfigurator

object LogConfig {

    @JvmStatic
    fun enableLogs() {
        BasicConfigurator.configure()
    }

    @JvmStatic
    fun reset() {
        BasicConfigurator.resetConfiguration()
    }
}
