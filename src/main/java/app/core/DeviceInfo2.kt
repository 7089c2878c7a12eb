/*
 * Captures the device model and device name from Build at construction.
 */
package app.core

import android.os.Build

class DeviceInfo2 {
    val model: String = Build.MODEL
    val device: String = Build.DEVICE
}
