/*
 * Shows a row of navigation tabs and remembers which tab was last focused. addTabs inflates one
 * view per Tab through the private adapter, which shows either the label or the icon and forwards
 * focus and click events to the TabListener. When animation is enabled, Animator plays a scale
 * animation on the focused tab and keeps it on one tab at a time. The id from requestChildFocus is
 * stored in desiredFocusViewId, so focus coming back from outside the layout lands on that tab
 * again; removeAllViews resets it.
 */
package com.symerex.client.connect.tv.menu.tabs

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.tv.R
import app.util.StringUtils
import app.menu.tabs.Tab

/**
 * [LinearTabLayout] is used to display navigation tabs with animation, if enabled.
 */

class LinearTabLayout @JvmOverloads constructor(context: Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Id of the child that last took focus, or NO_ID when there is none; addFocusables and
     * focusOnLastFocusedChild both look it up.
     */
    var desiredFocusViewId = View.NO_ID

    var enableAnimation: Boolean = false

    private var tabAdapter: TabAdapter? = null

    init {
        val a = getContext().obtainStyledAttributes(
                attrs, R.styleable.LinearTabLayout, defStyleAttr, 0)
        enableAnimation = a.getBoolean(R.styleable.LinearTabLayout_enableAnimation, false)
        // The adapter keeps its own copy of the flag taken here, so assigning enableAnimation
        // later does not change how tabs animate.
        tabAdapter = TabAdapter(context, enableAnimation)
        a.recycle()
    }


    /**
     * getTabView builds a new holder around the existing view on each call, so holders are never
     * cached.
     */
    data class TabVH(val view: View) {
        val titleView : TextView = view.findViewById(R.id.new_tab_title)
        val iconView : SimpleDraweeView = view.findViewById(R.id.tab_icon)
    }

    private class TabAdapter (context : Context, val enableAnimation: Boolean) {
        private val dictionary = AppManager.dependencyProvider.provideClientDictionary()

        private var zoomAnimation : Animation? = null
        private var animator : Animator? = null

        var tabClickListener : TabListener? = null

        init {
            if (enableAnimation) {

                zoomAnimation = AnimationUtils.loadAnimation(context.applicationContext, R
                        .anim
                        .scale_up_animation)
                animator = Animator(zoomAnimation)
                // fillAfter keeps the tab at its final scale after the animation ends, until
                // clearAnimation is called on it.
                zoomAnimation?.fillAfter = true
                zoomAnimation?.isFillEnabled = true
            }
        }

        fun createViewHolder(parent : ViewGroup) : TabVH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.tab_view, parent, false)
            return TabVH(v)
        }

        fun bindTabToViewHolder(tab: Tab, viewHolder: TabVH) {
            // Giving the view the tab's resId is what lets getTabView, addFocusables and
            // focusOnLastFocusedChild find it by id later.
            viewHolder.view.id = tab.resId
            // When nameId is 0, neither child's visibility is touched and both stay as the
            // tab_view layout inflates them.
            if (tab.nameId != 0) {
                when (tab.menuItem.display_element) {
                    "label" -> {
                        viewHolder.iconView.visibility = View.GONE
                        viewHolder.titleView.text = dictionary.getString(tab.nameId)
                        viewHolder.titleView.contentDescription = dictionary.getString(tab.accessibilityId)
                        viewHolder.titleView.visibility = View.VISIBLE

                    }
                    "icon"  -> {
                        viewHolder.titleView.visibility = View.GONE
                        viewHolder.iconView.setImageResource(tab.iconId)
                        viewHolder.iconView.contentDescription = dictionary.getString(tab.accessibilityId)
                        viewHolder.iconView.visibility = View.VISIBLE
                }
                else -> {
                        viewHolder.titleView.visibility = View.GONE
                        viewHolder.iconView.visibility = View.GONE
                    }
                }
            }

            viewHolder.view.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    // The animation starts when the tab gains focus and is cleared when it loses
                    // focus.
                    if (enableAnimation) {
                        animator?.let { it ->
                            if (hasFocus) {
                                it.startAnimation(viewHolder.view)
                            } else {
                                it.clearAnimation(viewHolder.view)
                            }
                        }
                    }
                    // The listener hears only about focus gained, never about focus lost.
                    if (hasFocus) {
                        tabClickListener?.onTabFocused(tab)
                    }
                }
            }
            viewHolder.view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    tabClickListener?.onTabClicked(tab)
                }
            })

        }
    }

    interface TabListener {
        fun onTabClicked(tab: Tab)
        fun onTabFocused(tab: Tab)
    }

    fun setTabListener(tabListener : TabListener) {
        tabAdapter?.tabClickListener = tabListener
    }

    override fun removeAllViews() {
        // The guard keeps the remembered focus id when the layout is already empty.
        if (childCount > 0) {
            desiredFocusViewId = View.NO_ID
            super.removeAllViews()
        }
    }

    fun addTabs(tabs: List<Tab>) {
        for (tab in tabs) {
            addTab(tab)
        }
    }

    private fun addTab(tab: Tab) {
        tabAdapter?.let {
            val holder = it.createViewHolder(this)
            // The view is attached before binding, so the listeners are installed on a view that
            // is already in the layout.
            addView(holder.view)
            it.bindTabToViewHolder(tab, holder)
        }
    }

    fun getTabView(id : Int): TabVH? {
        val view: View? = findViewById(id)
        if (view == null) {
            return null
        }
        return TabVH(view)
    }


    // Keeps the animation on one view at a time: starting it on a view clears it from the previous one.
    class Animator(val animation: Animation?) {

        private var currentView : View? = null

        /**
         * The tracked view is forgotten only when it is the one being cleared. Focus moving from A
         * to B can run startAnimation(B) first; the later clearAnimation(A) then still keeps B as
         * the current view.
         */
        fun clearAnimation(view: View) {
            if (currentView == view) {
                currentView = null
            }
            view.clearAnimation()
        }

        /**
         * Any view that is still animating is cleared first, so at most one tab is scaled at a
         * time.
         */
        fun startAnimation(view: View) {
            currentView?.clearAnimation()
            currentView = view
            currentView?.startAnimation(animation)
        }
    }

    override fun addFocusables(views: ArrayList<View>?, direction: Int, focusableMode: Int) {
        // When focus enters from outside the layout and the remembered tab still exists, that tab
        // is the only candidate offered. Directional navigation therefore returns to it, and
        // normal search applies only once focus is inside.
        if (!this.hasFocus() && desiredFocusViewId != View.NO_ID) {
            val keyFocus = findViewById<View>(desiredFocusViewId)
            if (keyFocus != null) {
                views?.add(keyFocus)
                return
            }
        }
        super.addFocusables(views, direction, focusableMode)
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // The remembered tab is tried first; the default descendant search runs only when that
        // request fails.
        return focusOnLastFocusedChild() || super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        child?.let {
            // Tabs are direct children, so the id recorded here is the tab id set in
            // bindTabToViewHolder.
            desiredFocusViewId = child.id
        }
        super.requestChildFocus(child, focused)
    }


    private fun focusOnLastFocusedChild() : Boolean {
        val desiredFocusView = findViewById<View>(desiredFocusViewId)
        // A missing view or a refused focus request both give false.
        val requestedFocus = desiredFocusView?.requestFocus() ?: false
        if (requestedFocus) {
            // An accessibility focus event is sent explicitly after this requested focus change.
            desiredFocusView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
        return requestedFocus
    }
}
