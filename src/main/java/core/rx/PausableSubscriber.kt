package core.rx

import app.util.TimeUtils
import rx.Subscriber

/**
 * A Subscriber that requests items one at a time and can be paused and resumed.
 *
 * Usage:
 *  1.) Pass this in as the subscriber that's actually observing values
 *  2.) Put your actual subscriber's logic in doOnNext() where you would normally override onNext()
 *  3.) Call pause() to stop requesting further values and resume() to request them again
 */
abstract class PausableSubscriber<T> : Subscriber<T>() {

    var startTime: Long = 0L
        private set;

    var isPaused = false
        private set

    abstract fun doOnNext(item: T?)

    override fun onStart() {
        startTime = TimeUtils.getCurrentTimeSeconds()
        // Requests only one item up front. Each later item is requested only after the previous
        // one is handled.
        request(1)
    }

    final override fun onNext(t: T?) {
        doOnNext(t)

        // Calling pause() inside doOnNext stops requests after the current item.
        if (!isPaused) {
            request(1)
        }
    }

    fun pause() {
        isPaused = true
    }

    fun resume() {
        // The guard stops a second resume() from adding an extra outstanding request.
        if (isPaused) {
            isPaused = false
            request(1)
        }
    }
}
