/*
 * Fetches the A/B testing configuration, describing this device by type, network type, app
 * version, platform "android", OS release, model and language, and gives the result to the
 * experiment provider. The request is asynchronous. Both success and failure end in taskComplete,
 * so a failed fetch is logged but is never reported as a task error, and the provider is then left
 * without a new config.
 */
package app.sequencer.tasks

import android.content.Context
import android.os.Build
import app.experiments.impl.ClientConfigExperimentProvider
import app.logging.AppLogger
import app.startup.sequence.CoreTask
import app.util.DeviceInfo2
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.rest.data.ab.ABConfig
import com.symerex.client.util.NetworkUtil
import rx.SingleSubscriber

class LoadABTestingConfig (private val abExperimentProvider: ClientConfigExperimentProvider, context: Context) : CoreTask(context) {

    override fun execute() {
        val appVersion = DeviceInfo2.getApplicationVersion(context)
        val networkType = NetworkUtil.getNetworkInfo(context).networkType.toString()
        val locale = context.resources.configuration.locale
        // The language is built as language and country joined by an underscore. For example,
        // English in the United States gives "en_US", and a locale with no country gives "en_".
        val language = "${locale.language}_${locale.country}"
        val deviceType = AppManager.getDeviceTypeAsString()
        val osVersion = Build.VERSION.RELEASE
        val model = Build.MODEL

        AppLogger.getLog().d("Startup Sequence", "Loading A/B Configuration...");

        // In RxJava 1, toSingle turns the request into a Single that errors if the source emits no
        // item or more than one. Either case reaches onError below.
        AppManager.getModels().restConnectorWithRetries.getCoreServices(context)
            .getABConfig(deviceType, networkType, appVersion, "android", osVersion, model, language)
            .toSingle()
            .subscribe(object : SingleSubscriber<ABConfig>() {
                override fun onError(error: Throwable) {
                    AppLogger.getLog().e("Startup Sequence", "Failed to load A/B Config.");
                    taskComplete()
                }

                override fun onSuccess(abConfig: ABConfig) {
                    AppLogger.getLog().d("Startup Sequence", "Load A/B Config taskComplete.");
                    abExperimentProvider.setABConfig(abConfig)
                    taskComplete()
                }
            })
    }

    override fun isCompleted(): Boolean {
        // The task counts as already done whenever A/B tests are switched off by feature flag.
        return !FeatureFlags.enableAbTests
    }
}
