package app.sequencer.tasks

import android.content.Context
import app.display.PrefOverrides
import app.logging.AppLogger
import app.startup.sequence.CoreTask
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.log.event.browse.LocationEvent
import com.symerex.client.connect.core.ui.alert.ErrorType
import com.symerex.client.connect.core.ui.alert.SimpleException
import com.symerex.platform.core.rest.GeoFenceServiceApi
import retrofit2.HttpException

class GeoFenceCheck(context: Context) : CoreTask(context) {

    private val tag = GeoFenceCheck::class.java.simpleName

    /**
     * Done when the override disables the check or the flag is not exactly true; a true flag
     * leaves the check pending.
     */
    override fun isCompleted(): Boolean {
        return if (PrefOverrides.LocationOverrides.isGeoLocationCheckDisabled() == true) {
            true
        } else {
            FeatureFlags.enableLocationCheck !== true
        }
    }

    override fun execute() {

        val service = AppManager.getModels().getSecureRestConnectorWithNoRetries()
            .getNewService(context, GeoFenceServiceApi::class.java)

        service.isGeoFenced().toCompletable()
            .subscribe({
                AppLogger.getLog().i(tag, "User is within the GeoFence")
                logLocationInsideFence()
                taskComplete()
            }, { throwable ->
                logLocationOutsideFence()
                AppLogger.getLog().e(tag, "GeoFence Error: $throwable")
                // Only HTTP 403 fails the task. Network errors and any other status complete it,
                // so an unreachable service does not stop startup.
                if (throwable is HttpException && throwable.code() == GeoFenceStatus.OUT_OF_GEO_FENCE) {
                    AppLogger.getLog().e(tag, "User is outside the GeoFence")
                    taskError(SimpleException(ErrorType.GEO_LOCATION_ERROR))
                } else {
                    taskComplete()
                }
            })
    }

    /**
     * Trigger: successful Geofence response.
     * Sets the location info to "yes" and logs a location event.
     */
    private fun logLocationInsideFence() {
        AppLogger.getLog().getEventContext().setLocationInfo("yes")
        AppLogger.getLog().handleEvent(LocationEvent())
    }

    /**
     * Trigger: failure Geofence response.
     * Sets the location info to "no" and logs a location event.
     */
    private fun logLocationOutsideFence() {
        AppLogger.getLog().getEventContext().setLocationInfo("no")
        AppLogger.getLog().handleEvent(LocationEvent())
    }
}
