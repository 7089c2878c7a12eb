/*
 * Holds the HTTP status that GeoFenceCheck treats as outside the geofence.
 */
package app.sequencer.tasks

object GeoFenceStatus {
    const val OUT_OF_GEO_FENCE = 403
}
