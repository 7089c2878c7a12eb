/*
 * Drives the guide's horizontal time scrolling and adds feedback to its vertical row scrolling.
 * Horizontal drag deltas from the gesture detector build a clamped pixel offset, which epgConfig
 * turns into a time that is pushed to the Scroller. When a drag ends, an optional ValueAnimator
 * glides the time to a rounded mark inside the window, feeding each frame to the same Scroller.
 * The horizontallyScrolling flag goes true at drag start and false only when horizontal idle is
 * reported. Vertical scrolling of the content view reports idle separately and can vibrate once
 * per row change.
 */
package app.epg

import android.animation.ValueAnimator
import android.content.Context
import android.os.Vibrator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.AppLogger
import app.scroll.HorizontalScrollGestureDetector
import app.util.TimeUtils
import com.symerex.client.connect.core.epg.EpgContentView
import kotlin.math.max
import kotlin.math.min

class EpgScrollHelper(
    private val epgConfig: EpgConfig,
    private val scroller: Scroller,
    context: Context,
    epgContentView: EpgContentView,
    private val horizontalScrollGestureDetector: HorizontalScrollGestureDetector
) {
    /**
     * Stays true through a snap, and is cleared only by its last frame or by cancelScrolling.
     */
    private var horizontallyScrolling: Boolean = false
    /**
     * May be null; every vibrate call goes through ?. so a missing vibrator just skips feedback.
     */
    private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?

    private val enableTouchScrolling: Boolean = !epgConfig.isTvDevice
    /**
     * These flags are read once here, so later changes to epgConfig do not affect this helper.
     */
    private val enableSnapScrolling: Boolean = epgConfig.isSnapScrollEnabled
    private val enableHapticFeedback: Boolean = epgConfig.isHapticFeedbackEnabled

    private val snapScrollHelper: SnapScrollingHelper = SnapScrollingHelper()

    init {
        // The horizontal drag listener is registered only when isTvDevice is false; vertical
        // listening always is.
        if (enableTouchScrolling) {
            horizontalScrollGestureDetector.setScrollListener(EpgHorizontalScrollListener())
        }
        epgContentView.addOnScrollListener(EpgVerticalScrollListener())
    }

    /**
     * The flag is cleared before the scroller is told, so isHorizontallyScrolling already returns
     * false inside onScrollingIdle.
     */
    private fun onHorizontalScrollingIdle() {
        horizontallyScrolling = false
        scroller.onScrollingIdle()
    }

    private fun onHorizontalScrollingStarted() {
        horizontallyScrolling = true
    }

    /**
     * Leaves horizontallyScrolling untouched, as vertical idle says nothing about a drag or snap
     * in progress.
     */
    private fun onVerticalScrollIdle() {
        scroller.onScrollingIdle()
    }

    /**
     * Reports idle for a snap it stops, since the stopped snap never reaches its end; a drag it
     * stops reports idle itself, or snaps.
     */
    fun cancelScrolling() {
        if (snapScrollHelper.stopSnappingAnimation()) onHorizontalScrollingIdle()
        horizontalScrollGestureDetector.stopScrolling()
    }

    fun isHorizontallyScrolling(): Boolean = horizontallyScrolling

    /**
     * Receives every time to show, from drag steps and snap frames alike, plus idle notices from
     * both axes.
     */
    interface Scroller {
        fun scrollToTimeSeconds(timeSeconds: Long)

        fun onScrollingIdle()
    }

    private inner class SnapScrollingHelper {
        /**
         * Non-null only while a snap runs; stopSnappingAnimation resets it, including from the
         * animator's own last frame.
         */
        private var snappingAnimator: ValueAnimator? = null

        private fun createTimeAnimation(startTimeSeconds: Long, endTimeSeconds: Long): ValueAnimator {
            val snapAnimator = ValueAnimator.ofInt(startTimeSeconds.toInt(), endTimeSeconds.toInt())
            snapAnimator.startDelay = epgConfig.snapDelayMs.toLong()
            snapAnimator.duration = epgConfig.snapDurationMs.toLong()
            snapAnimator.addUpdateListener { valueAnimator ->
                val timeSeconds = (valueAnimator.animatedValue as Int).toLong()
                scrollToTime(timeSeconds)
                // Only the frame that reaches endTimeSeconds finishes the snap; a cancelled
                // animator never gets there, which is why cancelScrolling reports idle itself.
                if (timeSeconds == endTimeSeconds) {
                    onHorizontalScrollingIdle()

                    if (enableHapticFeedback) {
                        vibrator?.vibrate(VIBRATION_HORIZONTAL_SNAP_MS)
                    }

                    // Cancelling from inside its own update listener clears snappingAnimator, so
                    // later checks see no snap running.
                    stopSnappingAnimation()
                }
            }
            return snapAnimator
        }

        fun startSnappingAnimation(): Boolean {
            // A false result makes the drag-end handler report idle straight away.
            if (!enableSnapScrolling) {
                return false
            }
            stopSnappingAnimation()

            val startScrollTimeSeconds = epgConfig.currentTime
            val targetScrollTimeSeconds = TimeUtils.roundToNearestXMinutes(startScrollTimeSeconds, SNAP_SCROLLING_MINUTE_MARK)
            val clampedTargetScrollTimeSeconds = epgConfig.clampToWindow(targetScrollTimeSeconds)
            // If the current time already equals the clamped mark, there is nothing to animate.
            // Returning false lets the caller report idle.
            if (clampedTargetScrollTimeSeconds == startScrollTimeSeconds) {
                return false
            }

            val snapAnimator = createTimeAnimation(startScrollTimeSeconds, clampedTargetScrollTimeSeconds)
            snapAnimator.start()
            this.snappingAnimator = snapAnimator

            return true
        }

        /** Returns true when a snap was running. */
        fun stopSnappingAnimation(): Boolean {
            val snapping = snappingAnimator != null
            snappingAnimator?.cancel()
            snappingAnimator = null
            return snapping
        }
    }

    private inner class EpgHorizontalScrollListener : HorizontalScrollGestureDetector.ScrollListener {
        /**
         * Both limits are captured when this listener is created, not re-read for each drag.
         */
        private val maxTimeSeconds: Long = epgConfig.maxScrollTime
        private val maxOffset: Int = epgConfig.maxScrollPixels
        /**
         * Drag position in pixels, kept within 0..maxOffset and re-seeded from the current time at
         * each drag start.
         */
        private var scrollOffset = 0

        override fun onScrollHorizontally(dx: Int): Boolean {
            // At an edge, a drag pushing further outward returns false and leaves the scroller
            // untouched, e.g. offset 0 with dx -12.
            if (dx > 0 && scrollOffset == maxOffset) {
                return false
            }
            if (dx < 0 && scrollOffset <= 0) {
                return false
            }

            // Worked example: with maxOffset 1000, offset 990 and dx 25 give 1015, clamped to
            // 1000. The resulting time is also capped at maxTimeSeconds.
            scrollOffset = min(max(scrollOffset + dx, 0), maxOffset)
            val timeSeconds = min(epgConfig.getTimeAtPixelOffset(scrollOffset), maxTimeSeconds)
            scroller.scrollToTimeSeconds(timeSeconds)

            return true
        }

        override fun onScrollStateChanged(scrollState: Int) {
            // States arrive as raw ints: 1 starts a drag, 0 ends it, and any other value is
            // ignored.
            when (scrollState) {
                // Scrolling started
                1 -> {
                    // Re-seeding here lets a drag continue from wherever the guide currently is,
                    // even if a snap moved it.
                    scrollOffset = epgConfig.timeToPixelOffset(epgConfig.currentTime).toInt()
                    // A snap interrupted by a new drag reports no idle, since scrolling carries
                    // on.
                    snapScrollHelper.stopSnappingAnimation()
                    onHorizontalScrollingStarted()
                }
                // Scrolling stopped
                0 -> {
                    val snapping = snapScrollHelper.startSnappingAnimation()
                    if (!snapping) {
                        onHorizontalScrollingIdle()
                    }
                }
            }
        }
    }

    private inner class EpgVerticalScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Starts at 0, so the first scroll that shows a different last fully visible row vibrates.
         */
        private var lastVisibleItem = 0
        private var scrollState: Int = RecyclerView.SCROLL_STATE_IDLE

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Idle is reported once per transition into the idle state, not on repeated idle
            // callbacks.
            if (newState != scrollState && newState == RecyclerView.SCROLL_STATE_IDLE) {
                onVerticalScrollIdle()
            }
            scrollState = newState
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!enableHapticFeedback || vibrator == null) {
                return
            }

            // Only do once per row change
            val lastListVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
            if (lastListVisibleItem != lastVisibleItem) {
                lastVisibleItem = lastListVisibleItem
                vibrator?.vibrate(VIBRATION_VERTICAL_ROW_MS)
            }
        }
    }

    private fun scrollToTime(timeSeconds: Long) = scroller.scrollToTimeSeconds(timeSeconds)

    private fun debug(msg: String) = AppLogger.getLog().d("EPG_Scroll", msg)
}
