/*
 * Reports the running device's identity and form factor, read from Build fields and from
 * resources. The form factor is classified once, at construction, and the TV, tablet and mobile
 * flags and the resource-backed label strings all derive from that stored value. Most members are
 * open so that a subclass can return other values.
 */
package app.content.catalog

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.util.BuildKonfig
import com.symerex.client.connect.core.util.DeviceType
import app.core.AppResources.BoolResources
import app.core.AppResources.StringResources

open class DeviceInfo (private val context: Context) {
    /**
     * Evaluated once, during construction, so a later change of UI mode is not picked up.
     */
    val deviceType: DeviceType = detectDeviceType(context)

    open val brand: String
        get() = Build.BRAND?.toLowerCase() ?: ""

    /**
     * TV devices get their own string, and tablets and phones share one.
     */
    open val deviceTypeAsString: String
        get() {
            return context.getString(
                if (isTVDevice) StringResources.device_type_tv else StringResources.device_type
            )
        }

    /**
     * Return device type string for media.
     */
    open val deviceTypeAsStringForMedia: String
        get() {
            return context.getString(
                if (isTVDevice) StringResources.device_type_tv_media else StringResources.device_type
            )
        }

    open val deviceTypeForGA: String
        get() {
            return context.getString(
                if (isTVDevice) StringResources.device_type_ga_tv else StringResources.device_type_ga
            )
        }

    open val firmware: String
        get() = Build.VERSION.RELEASE.toLowerCase()

    open val manufacturer: String
        get() = Build.MANUFACTURER?.toLowerCase() ?: ""

    open val model: String
        get() = Build.MODEL.toLowerCase()

    open val platform: String
        get() = "android"

    /**
     * The http.agent system property with " User/" and the build user appended.
     */
    open val userAgent: String
        get() = System.getProperty("http.agent") + " User/${BuildKonfig.buildUser()}"

    /**
     * Checks run in order, so television UI mode wins over the is_tablet resource. In TV mode,
     * Amazon hardware becomes FIRE_TV and any other device becomes ANDROID_TV. Outside TV mode,
     * the is_tablet resource picks TABLET, and anything else falls back to MOBILE.
     */
    internal open fun detectDeviceType(context: Context): DeviceType {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return when {
            uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION -> {
                if (isFireDevice) DeviceType.FIRE_TV else DeviceType.ANDROID_TV
            }
            context.resources.getBoolean(BoolResources.is_tablet) -> {
                DeviceType.TABLET
            }
            else -> {
                DeviceType.MOBILE
            }
        }
    }

    /**
     * The manufacturer match ignores case, but the model checks do not: "KFTRWI" matches, while
     * "kftrwi" does not.
     */
    open val isFireDevice: Boolean
        get() = Build.MANUFACTURER.equals("Amazon", ignoreCase = true) &&
            (Build.MODEL.contains("AFT") ||
                    Build.MODEL.startsWith("KF"))

    open val isMobile: Boolean
        get() = deviceType == DeviceType.MOBILE

    open val isTVDevice: Boolean
        get() = deviceType == DeviceType.ANDROID_TV || deviceType == DeviceType.FIRE_TV

    open val isTablet: Boolean
        get() = deviceType == DeviceType.TABLET

    /**
     * The label comes from the client dictionary rather than the context. The when covers all four
     * device types with no else branch, so a new DeviceType value must be added here before this
     * compiles.
     */
    fun getUserFacingDeviceType(): String = AppManager.getDependencyProvider().provideClientDictionary().getString(
        when (deviceType) {
            DeviceType.MOBILE -> StringResources.user_mobile_device
            DeviceType.TABLET -> StringResources.user_tablet_device
            DeviceType.ANDROID_TV,
            DeviceType.FIRE_TV -> StringResources.user_tv_device
        })
}
