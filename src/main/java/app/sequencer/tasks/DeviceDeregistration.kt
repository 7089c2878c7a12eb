/*
 * Deregisters the device and completes the task whether that succeeds or fails, so a failure never
 * halts the sequence.
 */
package app.sequencer.tasks

import android.content.Context
import app.R
import app.device.DeviceManager
import app.startup.sequence.CoreTask
import app.alert.ErrorAlert
import com.symerex.client.connect.core.ui.alert.ErrorType

/**
 * Attempt to deregister the device.
 */
class DeviceDeregistration(
  private val deviceManager: DeviceManager,
  context: Context,
) : CoreTask(context) {
  /**
   * Complete up front when the device manager says deregistration can be skipped.
   */
  override fun isCompleted(): Boolean =
    deviceManager.skipDeregistration()

  override fun execute() {
    deviceManager.deregister().subscribe(
        {
          taskComplete()
        },
        { throwable ->
          ErrorAlert.Builder(ErrorType.GENERIC_ERROR
          ).title(R.string.unified_error_title
          ).message(R.string.deregister_device_failed_message
          ).diagnosticCode("DLI", 3, throwable
          ).noAnalytics()
          .cancelable(false)
          .onErrorDismissed {
            // On failure a non-cancelable alert with diagnostic code "DLI" 3 and no analytics is
            // shown. The task completes when it is dismissed or when it cannot be shown.
            taskComplete()
          }
          .onFailedToShowCallback {
            taskComplete()
          }
          .show()
        }
    )
  }
}
