/*
 * Holds the log tag shared by the device package's logging.
 */
package app.device

const val TAG = "DeviceModel"
