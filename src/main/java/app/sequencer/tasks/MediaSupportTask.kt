/*
 * Prepares media-related state at startup in a fixed order. It initialises the filter manager only
 * if not yet done, loads supported media class data, and starts Nielsen only when the
 * enable_nielsen_logging config flag is set. It then completes synchronously inside execute.
 */
package app.sequencer.tasks

import android.content.Context
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import app.content.catalog.FilterManager
import app.content.catalog.MediaClassSupport
import app.nielsen.NielsenManager
import app.startup.sequence.CoreTask

class MediaSupportTask(private val filterManager: FilterManager,
                       private val supportedMediaUtil: MediaClassSupport, private val nielsenProxy: NielsenManager,
                       private val clientConfig: ClientConfig, context: Context
)  : CoreTask(context) {
    override fun execute() {
        if (!filterManager.isInited) {
            filterManager.init()
        }
        supportedMediaUtil.loadData()
        if (clientConfig.getBoolean("enable_nielsen_logging")) {
            nielsenProxy.init(context)
        }
        taskComplete()
    }

    override fun isCompleted(): Boolean {
        return false
    }
}
