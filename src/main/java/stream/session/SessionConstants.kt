package stream.session

/**
 * Constants used in managing sessions to stream video.
 */

/** Tag for android log statements.  */
const val LOG_TAG = "StreamSessionManager"
