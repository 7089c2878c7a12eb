/*
 * Feeds Adobe MediaHeartbeat its playhead and quality-of-service data. Player code pushes values
 * in through the two setters, and the heartbeat library pulls them back through the overridden
 * getters. Each getter returns whatever was last set.
 */
package app.analytics

import com.adobe.primetime.va.simple.MediaHeartbeat
import com.adobe.primetime.va.simple.MediaObject
import app.logging.AppLogger

/**
 * Heartbeat delegate for MediaHeartbeat from Adobe
 */
class HeartbeatDelegate : MediaHeartbeat.MediaHeartbeatDelegate {

    private var qoSObject: MediaObject = MediaObject()

    /**
     * Holds -1 until setCurrentPlaybackTime is first called, so the heartbeat reads -1.0 before
     * then.
     */
    private var currentPlaybackTime: Long = -1

    override fun getCurrentPlaybackTime(): Double {
        return currentPlaybackTime.toDouble()
    }

    override fun getQoSObject(): MediaObject {
        return qoSObject
    }

    fun setCurrentPlaybackTime(currentPlaybackTime: Long) {
        this.currentPlaybackTime = currentPlaybackTime
    }

    fun setQoSObject(bitsPerSecond: Long, startupTime: Double, fps: Double, droppedFrames: Long) {
        AppLogger.getLog().d(
            TAG,
            "setQoSObject bitrate:$bitsPerSecond, startupTime:$startupTime, " +
                    "fps:$fps, droppedFrames:$droppedFrames"
        )
        // Each call replaces the stored object with a newly created one.
        qoSObject = com.adobe.primetime.va.simple.MediaHeartbeat.createQoSObject(
            bitsPerSecond, startupTime, fps,
            droppedFrames
        )
    }
}
