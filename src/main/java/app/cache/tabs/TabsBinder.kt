/*
 * Builds TabLayout tabs from a FragmentTabManager and links them both ways to a ViewPager. Each
 * tab gets a custom view inflated from a layout, a dictionary label, an optional content
 * description and an id taken from its tab item. A tab may also get an icon that replaces its
 * label; the tab whose id is dvr_tab shows the active profile's round avatar instead of a resource
 * icon. bindTabLayoutAndViewPager rebuilds every tab, while updateDvrProfileIcon only refreshes
 * that avatar on tabs that already exist.
 */
package app.cache.tabs

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.dictionary.ClientDictionary
import app.profile.ProfileImageModel
import app.util.StringUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.tabs.TabLayout
import com.symerex.client.connect.core.login.ProfileManager
import com.windstream.tv.platform.R

class TabsBinder(private val dictionary: ClientDictionary, private val profileManager: ProfileManager) {

    /**
     * Bind an ViewPager and a TabLayout together.
     */
    private fun linkPagerAndTabs(viewPager: ViewPager, tabLayout: TabLayout) {
        // Add the TabLayout's OnPageChangeListener to the ViewPager
        val pageChangeListener = TabLayout.TabLayoutOnPageChangeListener(tabLayout)
        // Pager swipes move the tab indicator, and the tab-selected listener below makes tab taps
        // move the pager, so each side keeps the other in step.
        viewPager.addOnPageChangeListener(pageChangeListener)
        // Now we'll add a tab selected listener to set ViewPager's current item
        val tabSelectedListener = TabLayout.ViewPagerOnTabSelectedListener(viewPager)
        tabLayout.setOnTabSelectedListener(tabSelectedListener)
        val adapter = viewPager.adapter
        // With a missing or empty adapter there is no page to mirror, so the selection is left
        // alone.
        if (adapter != null && adapter.count > 0) {
            // Make sure we reflect the currently set ViewPager item
            val curItem = viewPager.currentItem
            if (tabLayout.selectedTabPosition != curItem) {
                tabLayout.getTabAt(curItem)?.select()
            }
            // Marks the selected tab's custom view so its selector states apply. For example, if
            // the pager is on item 2 and tab 0 is selected, tab 2 is selected first and then
            // flagged.
            tabLayout.getTabAt(tabLayout.selectedTabPosition)?.customView?.isSelected = true
        }
    }

    /**
     * Setup the the UI between a ViewPager and a TabLayout
     */
    fun bindTabLayoutAndViewPager(viewPager: ViewPager, tabLayout: TabLayout, tabsComponent: FragmentTabManager<out Fragment>, layoutId: Int) {
        // Clearing first makes a repeat call rebuild the tabs instead of appending a second set.
        tabLayout.removeAllTabs()

        for (i in 0 until tabsComponent.size) {
            val newTab = createTab(tabLayout, layoutId)
            tabLayout.addTab(newTab)

            // The steps below all write into the custom view that createTab set, so a tab without
            // one cannot be built.
            val tabView = newTab.customView ?: throw IllegalStateException("No custom view for tab?")

            val tabItem = tabsComponent.getTab(i)
            // Data goes first because applyTabData makes the label visible and applyTabIcon may
            // then hide it in favour of the icon.
            applyTabData(tabItem, newTab, tabView, tabLayout)
            applyTabIcon(tabItem, tabView, tabLayout)
        }
        linkPagerAndTabs(viewPager, tabLayout)
    }

    fun updateDvrProfileIcon(tabLayout: TabLayout, tabsComponent: FragmentTabManager<out Fragment>) {
        // Tabs are matched to manager items by index, so the layout must still hold the tabs built
        // from the same manager. Only the view whose id is dvr_tab is redrawn.
        for (i in 0 until tabLayout.tabCount) {
            val tabView = tabLayout.getTabAt(i)?.customView
            if (tabView != null && R.id.dvr_tab == tabView.id) {
                val tabItem = tabsComponent.getTab(i)
                applyTabIcon(tabItem, tabView, tabLayout)
            }
        }
    }

    private fun createTab(tabLayout: TabLayout, layoutId: Int): TabLayout.Tab {
        val newTab = tabLayout.newTab()
        newTab.setCustomView(layoutId)
        return newTab
    }

    private fun applyTabData(tabItem: FragmentTabManager.TabItem, tab: TabLayout.Tab, tabView: View, tabLayout: TabLayout) {
        tab.text = dictionary.getString(tabItem.labelKey)
        // This id is how applyTabIcon and updateDvrProfileIcon later recognise the dvr tab.
        tabView.id = tabItem.androidId
        val tabLabel = tabView.findViewById<TextView>(android.R.id.text1)!!
        // Uses the layout's colour state list, so the label follows the selected and unselected
        // states.
        tabLabel.setTextColor(tabLayout.tabTextColors)
        tabLabel.visibility = View.VISIBLE
        if (StringUtils.isValid(tabItem.accessibilityKey)) {
            // The tab's content description serves as its accessibility label.
            tab.contentDescription = dictionary.getString(tabItem.accessibilityKey)
        }
    }

    private fun applyTabIcon(tabItem: FragmentTabManager.TabItem, tabView: View, tabLayout: TabLayout) {
        val tabLabel = tabView.findViewById<TextView>(android.R.id.text1)!!
        // A tab without an icon flag, or with a resource id of zero or less, keeps its text label.
        if (tabItem.showIcon && tabItem.iconResId > 0) {
            val tabIcon = tabView.findViewById<SimpleDraweeView>(R.id.tab_icon)!!
            if (tabItem.androidId == R.id.dvr_tab) {
                // The placeholder shows until the profile image loads.
                tabIcon.hierarchy.setPlaceholderImage(R.drawable.default_avatar)
                ProfileImageModel.loadRoundImage(profileManager.activeProfile, tabIcon)
            } else {
                tabIcon.setImageResource(tabItem.iconResId)
            }
            tabIcon.visibility = View.VISIBLE
            tabLabel.visibility = View.GONE
            // The tint is cleared for the avatar so the photo keeps its colours; other icons take
            // the same colours as the text labels.
            tabIcon.imageTintList = if (tabItem.androidId == R.id.dvr_tab) null else tabLayout.tabTextColors
        }
    }
}
