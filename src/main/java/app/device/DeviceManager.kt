/*
 * Registers and deregisters this device with the back end and remembers which device last
 * registered. init must run first, because every other call reads its lateinit fields. register
 * builds a Device and sends it under the active profile. deregister sends the stored device's
 * native id under the admin profile. Both pass through handleErrors, so only auth failures reach
 * the caller. Callers can use the skip checks to decide whether to make either call.
 */
package app.device

import app.display.PrefOverrides
import app.logging.AppLogger
import app.util.DeviceInfo2
import app.util.StringUtils
import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.Constants
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.rest.CoreAPI
import com.symerex.client.rest.MobiErrorException
import com.symerex.client.rest.data.device.Device
import rx.Completable

/**
 * DeviceManager is responsible for registering and deregistering the client with
 * the back end through the CoreAPI.
 */
@Suppress("LateinitUsage")
object DeviceManager {
    /**
     * Set only by init; reading any of these before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coreAPI: CoreAPI
    lateinit var profileManager: ProfileManager
    /**
     * Stored as functions, so the id and type are read fresh on each register call.
     */
    lateinit var deviceId: () -> String
    lateinit var deviceType: () -> String
    lateinit var isDisabled: () -> Boolean
    lateinit var authController: AuthController
    /**
     * Written only in the doOnCompleted callbacks, so it is unchanged when a call errors, even
     * when that error is failed open.
     */
    private var registeredDevice: Device? = null

    fun init(
        coreAPI: CoreAPI,
        authController: AuthController,
        profileManager: ProfileManager,
        isDisabled: () -> Boolean,
        deviceId: () -> String,
        deviceType: () -> String
    ) {
        this.coreAPI = coreAPI
        this.authController = authController
        this.profileManager = profileManager
        this.isDisabled = isDisabled
        this.deviceId = deviceId
        this.deviceType = deviceType
    }

    /**
     * True only after a register call completed without error and before a later deregister
     * completed.
     */
    fun isDeviceRegistered() = registeredDevice != null

    // Auth errors are propagated; any other failure is logged and treated as success (fail open).
    private fun handleErrors(completable: Completable, operationName: String): Completable =
        completable.onErrorResumeNext(MobiErrorException.translateHttpExceptionCompleteable())
            .onErrorResumeNext {
                if (isAuthError(it)) {
                    AppLogger.getLog().e(TAG, "$operationName Error: " + DeviceInfo2.stackTrace(it))

                    Completable.error(it)
                } else {
                    AppLogger.getLog().i(TAG, "$operationName Fail Open for Error: " + DeviceInfo2.stackTrace(it))
                    Completable.complete()
                }
            }

    fun register(): Completable {
        // A new Device is built on every call and is kept only if registration completes.
        val device = Device(deviceId(), Constants.DEVICE_NAME, deviceType())

        return handleErrors(
            coreAPI.registerDevice(authController.accessTokenBearer, device, profileManager.getActiveProfileId())
                .doOnCompleted { registeredDevice = device },
            "Device Register"
        )
    }

    /**
     * If no registration completed, null is sent as the native device id.
     */
    fun deregister(): Completable =
        handleErrors(
            coreAPI.deregisterDevice(
                authController.accessTokenBearer, profileManager.getAdminProfile()?.profile_id, registeredDevice?.native_device_id
            ).doOnCompleted { registeredDevice = null },
            "Device Deregister"
        )

    /**
     * The debug override wins only when it returns true; false or null falls through. For example,
     * if not disabled and the active profile id is empty, this returns true.
     */
    fun skipRegistration(): Boolean =
        if (PrefOverrides.DebugOverrides.ignoreDeviceRegistration() == true) true
        else isDisabled() || StringUtils.isEmpty(profileManager.getActiveProfileId())

    /**
     * Also skips when no device is recorded as registered.
     */
    fun skipDeregistration(): Boolean =
        if (PrefOverrides.DebugOverrides.ignoreDeviceRegistration() == true) true
        else isDisabled() || !isDeviceRegistered() || StringUtils.isEmpty(profileManager.getAdminProfile()?.profile_id)

    private fun isAuthError(error: Throwable): Boolean {
        // Other HTTP codes and non-MobiErrorException errors fail open.
        return (error is MobiErrorException) && (error.getHttpErrorCode() == 401 || error.getHttpErrorCode() == 403)
    }
}
