/*
 * Exposes a nullable primary device id and a list of strings.
 */
package app.recording.loader

interface PrimaryDeviceProvider {
    val primaryDeviceId: String?
    val primaryDeviceList: List<String>
}
