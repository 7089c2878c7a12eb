/*
 * Holds AppLifecycle's simple class name as a shared log tag.
 */
package app.launch

import com.symerex.client.connect.core.lifecycle.AppLifecycle

object AppLifecycleTag {
    val tag: String = AppLifecycle::class.java.simpleName
}
