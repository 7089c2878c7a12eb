package app.content.catalog

import kotlin.jvm.JvmStatic
import o.a.b.d_2

/**
 * JvmStatic lets Java callers call these without going through INSTANCE.
 */
object LogConfig {

    @JvmStatic
    fun enableLogs() {
        d_2.configure()
    }

    @JvmStatic
    fun reset() {
        d_2.resetConfiguration()
    }
}
