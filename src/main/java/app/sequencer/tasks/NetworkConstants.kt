/*
 * Holds the poll tick at which the network wait stops and shows its alert.
 */
package app.sequencer.tasks

internal object NetworkConstants {
    const val NETWORK_ERROR_DELAY_SEC: Long = 10
}
