package com.symerex.client.connect.core.sequencer.tasks

import android.content.Context
import app.device.DeviceManager
import app.logging.AppLogger
import app.startup.sequence.CoreTask
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.LoginStatus

/**
 * Registers this device for the signed-in account. A failed registration is logged and does not
 * stop the sequence.
 */
class DeviceRegistration(
    private val deviceManager: DeviceManager,
    private val loginController: LoginController,
    private val sequenceType: SequenceType,
    context: Context
) : CoreTask(context) {

    /** The sequence the task runs in. */
    enum class SequenceType { FOREGROUND, LOGIN }

    override fun isCompleted(): Boolean =
        deviceManager.skipRegistration() || deviceManager.isDeviceRegistered() ||
            loginController.loginStatus != LoginStatus.LoggedIn

    override fun execute() {
        deviceManager.register().subscribe(
            { taskComplete() },
            { throwable ->
                AppLogger.getLog().e(TAG, "Device registration failed ($sequenceType): $throwable")
                taskComplete()
            }
        )
    }

    private companion object {
        const val TAG = "DeviceRegistration"
    }
}
