/*
 * Wires a TabLayout and a CustomSwipeViewPager found inside a given view to a FragmentTabManager,
 * and lets callers switch or hide tabs. setup installs the pager adapter, the swipe setting, the
 * tab mode and the tab styling, so the selection calls assume it has already run. Selection is
 * always driven through the pager's current item, which the tab layout then follows.
 */
package app.cache.tabs

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import com.symerex.client.connect.core.ui.CustomSwipeViewPager
import app.cache.dialogs.ViewUtils
import app.ui.base.BaseFragment
import androidx.annotation.MainThread

/**
 * Helper to set up tab navigation.
 *
 * To use:
 *   1. Create instance.
 *   2. Call setup() to finish configuring
 *   3. Call `setCurrentItem()` to change which tab is selected.
 */
class TabPagerController(
        view: View,
        tabLayoutId: Int,
        viewPagerId: Int,
        private val tabStyle: Int,
        private val fragmentManager: FragmentManager,
        private val tabMode: Int,
        val swipingEnabled: Boolean,
        val tabs: FragmentTabManager<Fragment>
) {
    val view = view
    val viewPager = view.findViewById<CustomSwipeViewPager>(viewPagerId)
    private val tabLayout = view.findViewById<TabLayout>(tabLayoutId)

    /**
     * An unknown path yields a negative position and leaves the current tab unchanged; a position
     * of 2 selects the third tab.
     */
    fun deeplinkToTab(path: String) {
        val position = tabs.getPositionByPath(path)
        if (position > -1) {
            viewPager.currentItem = position
        }
    }

    /**
     * Null when the fragment at the current position has not been created yet or is not a
     * BaseFragment.
     */
    private val currentScreen: BaseFragment? get() = tabs.getFragmentInstanceIfExists(viewPager.currentItem) as? BaseFragment

    /**
     * @return the name of the current screen
     */
    fun getCurrentScreenName(): String {
        // Falls back to an empty string whenever there is no current BaseFragment.
        return currentScreen?.screenName ?: ""
    }

    @MainThread
    fun hideTabLayout() {
        tabLayout.visibility = View.GONE
    }

    @MainThread
    fun setCurrentItem(position: Int) {
        viewPager.currentItem = position
    }

    fun setup() {
        tabLayout.tabMode = tabMode
        viewPager.adapter = TabPagerAdapter(fragmentManager, tabs)
        viewPager.setSwipe(swipingEnabled)
        ViewUtils.setupWithViewPager(tabLayout, viewPager, tabs, tabStyle)
    }

}
