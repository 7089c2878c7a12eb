package app.scroll

/**
 * Hands horizontal drags of a list to its [ScrollListener]: scroll state 1 when a drag starts,
 * each step's distance, and state 0 when it stops.
 */
class HorizontalScrollGestureDetector {

    interface ScrollListener {
        fun onScrollHorizontally(dx: Int): Boolean
        fun onScrollStateChanged(scrollState: Int)
    }

    private var scrollListener: ScrollListener? = null
    private var scrolling = false

    fun setScrollListener(listener: ScrollListener) {
        scrollListener = listener
    }

    fun stopScrolling() {
        if (scrolling) {
            scrolling = false
            scrollListener?.onScrollStateChanged(0)
        }
    }
}
