/*
 * Times buffering stalls. startBufferingCountDown stamps the clock into two start markers, and
 * updateBufferDuration reports each elapsed time to mediaLog and clears it. A zero marker means
 * not counting, so repeated starts keep the earliest stamp.
 */
package app.media.stats

import app.util.TimeUtils

class BufferDurationTracker {
  var mediaLog: PlaybackReport? = null
  private var bufferStartTime: Long = 0
  private var programBufferStartTime: Long = 0

  fun resetAllDurations() {
    bufferStartTime = 0
    programBufferStartTime = 0
  }

  fun resetProgramBufferDuration() {
    programBufferStartTime = 0
  }

  /**
   * Start the buffering count down.
   */
  fun startBufferingCountDown() {
    if (bufferStartTime == 0L) {
      bufferStartTime = TimeUtils.getCurrentTimeMillis()
    }
    if (programBufferStartTime == 0L) {
      programBufferStartTime = TimeUtils.getCurrentTimeMillis()
    }
  }

  /**
   * Update the buffer duration based on the buffer start and stop time.
   */
  fun updateBufferDuration() {
    if (mediaLog != null) {
      // Started at 1000 ms and updated at 1750 ms adds 750. With no mediaLog the markers stay set
      // and later count from the original start.
      if (bufferStartTime > 0) {
        mediaLog!!.addBufferDuration(TimeUtils.getCurrentTimeMillis() - bufferStartTime)
        bufferStartTime = 0
      }
      if (programBufferStartTime > 0) {
        mediaLog!!.addProgramBufferDuration(TimeUtils.getCurrentTimeMillis() - programBufferStartTime)
        programBufferStartTime = 0
      }
    }
  }
}
