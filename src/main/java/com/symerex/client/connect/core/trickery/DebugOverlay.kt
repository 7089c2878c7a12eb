/*
 * Shows free memory and thread count from MemoryStats, refreshed on the main thread every few
 * seconds, and switches to a warning background and tip when the stats report too many threads or
 * low memory. Polling runs exactly while refreshSubscription is set. The constructor starts it,
 * detaching stops it, and reattaching restarts it only for a visible overlay. toggleVisibility
 * flips between polling while visible and stopped while gone. The companion keeps a static
 * reference to the last overlay that injectInto created and added to a container.
 */
package com.symerex.client.connect.core.trickery

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.symerex.client.connect.core.R
import app.content.catalog.MemoryStats
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import java.util.concurrent.TimeUnit

class DebugOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Non-null only while polling runs; other methods read it as the "running" flag.
     */
    private var refreshSubscription: Subscription? = null
    private val memoryText: TextView
    private val threadsText: TextView
    private val tipText: TextView
    private fun startUpdating() {
        // Cancelling the old timer first means repeated calls never leave two timers writing to
        // the same views.
        if (refreshSubscription != null) {
            refreshSubscription!!.unsubscribe()
        }
        // A zero initial delay shows a reading at once, then every 5 seconds; main-thread delivery
        // is needed because the callback sets view text.
        refreshSubscription = Observable.interval(0, REFRESH_INTERVAL_SECS, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(object : Action1<Long?> {
            public override fun call(aLong: Long?) {
                val stats = MemoryStats.get()
                memoryText.text  = "Free mem: ${stats.freeMemory} MB"
                threadsText.text  = "Threads: ${stats.threadCount}"
                // Either flag alone is enough to show the warning colour and text.
                if (stats.tooManyThreads || stats.isLowMemory) {
                    setBackgroundColor(Color.parseColor("#55FF0000"))
                    tipText.text  = "!!!POTENTIAL LEAK!!!!"
                }
            }
        })
    }

    private fun stopUpdating() {
        if (refreshSubscription != null) {
            refreshSubscription!!.unsubscribe()
        }
        // Clearing the field is what makes the attach check and toggleVisibility treat the overlay
        // as stopped.
        refreshSubscription = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A visible check keeps an overlay hidden by toggleVisibility idle after reattachment.
        if (visibility == VISIBLE && refreshSubscription == null) {
            startUpdating()
        }
    }

    override fun onDetachedFromWindow() {
        // The subscription's callback refers to this view, so cancelling it here stops updates to
        // a view that left the window.
        stopUpdating()
        super.onDetachedFromWindow()
    }

    fun toggleVisibility() {
        // The mode is taken from the subscription, not from the current visibility value.
        if (refreshSubscription != null) {
            stopUpdating()
            visibility = GONE
        } else {
            startUpdating()
            visibility = VISIBLE
        }
    }

    companion object {
        const val REFRESH_INTERVAL_SECS = 5L
        /**
         * A single slot; each injectInto overwrites it, and setInstance(null) clears it.
         */
        private var instance: DebugOverlay? = null
        fun getInstance(): DebugOverlay? {
            return instance
        }

        fun setInstance(instance: DebugOverlay?) {
            DebugOverlay.instance = instance
        }

        fun injectInto(container: ViewGroup) {
            val debugOverlay = DebugOverlay(container.context)
            setInstance(debugOverlay)
            container.addView(debugOverlay, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    init {
        // Passing this as root attaches the layout's children to this view, so the lookups below
        // search those children.
        val view = LayoutInflater.from(context).inflate(R.layout.debug_overlay_layout, this)
        this.setBackgroundColor(Color.parseColor("#55FFFFFF"))
        isFocusable = false
        gravity = Gravity.END
        memoryText = view.findViewById(R.id.debug_memory)
        threadsText = view.findViewById(R.id.debug_threads)
        tipText = view.findViewById(R.id.debug_tip)
        tipText.text  = "To hide press: ↑↑↓↓→←"
        // Polling starts at construction, before the view is attached.
        startUpdating()
    }
}
