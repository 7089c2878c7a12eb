package app.analytics

/**
 * Tag value for heartbeat logging
 */
internal const val TAG = "MobiMediaHeartBeatDelegate"
