/*
 * Presents a leanback row that shows the main navigation menu as a row of tabs and turns tab
 * clicks into screen changes. On bind, each menu item in the bound holder is mapped by its id to a
 * tab with a fixed view id, icon and labels. A click maps the tab's view id back to a category
 * string, which opens search, starts login or pushes the fragment for that category. The presenter
 * remembers the last focused tab id, so a newly created row restores focus there, but binding
 * while not logged in moves focus to the sign in tab.
 */
package com.symerex.client.connect.tv.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.leanback.widget.RowPresenter
import com.facebook.drawee.view.SimpleDraweeView
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.LoginStatus
import com.symerex.client.connect.core.menu.MenuItem
import app.profile.ProfileImageModel
import com.symerex.client.connect.tv.R
import com.symerex.client.connect.tv.menu.tabs.LinearTabLayout
import app.menu.tabs.Tab
import app.menu.BaseUiFragment
import app.menu.UIFragmentInterface
import app.menu.MenuItemsHolder as MenuTabRow

class MenuTabRowPresenter(
    private val uiFragmentInterface: UIFragmentInterface,
    private val loginController: LoginController
) : RowPresenter() {
    /**
     * Resource id of the tab that last gained focus, set by the tab listener. It stays -1 until
     * any tab is focused and is handed to each newly created holder as its desired focus.
     */
    private var lastFocusedTabId = -1

    /**
     * Caches the tab layout found in the inflated row view; the cast throws if that view is
     * missing.
     */
    class TabListVH(view: View) : RowPresenter.ViewHolder(view) {
        val tabLayout: LinearTabLayout = view.findViewById(
            R.id.tv_main_tabs
        ) as LinearTabLayout
    }

    /**
     * The row has no header and no select effect, so only the tab layout itself is shown.
     */
    init {
        headerPresenter = null
        selectEffectEnabled = false
    }

    /**
     * Search and sign in trigger their own actions and push nothing; other categories push the
     * fragment built for them. For example, the dvr tab maps to profile, which opens settings
     * instead when recordings are disabled.
     */
    private fun navigateToTab(@IdRes tabId: Int) {
        val uiCategory = mapTabIdToUICategory(tabId)
        var uiFragment: BaseUiFragment? = null
        if ("search".equals(uiCategory, ignoreCase = true)) {
            uiFragmentInterface.pushSearchFragment(null)
        } else if ("profile".equals(uiCategory, ignoreCase = true)) {
            // Without recordings the profile tab opens the settings instead
            if (FeatureFlags.enableRecordings) {
                uiFragment = BaseUiFragment.getFragmentFromCategory(uiCategory)
            } else {
                uiFragment =
                    BaseUiFragment.getFragmentFromCategory("settings")
            }
        } else if ("signin".equals(uiCategory, ignoreCase = true)) {
            startLogin()
        } else {
            uiFragment = BaseUiFragment.getFragmentFromCategory(uiCategory)
        }
        // Still null after the search and sign in branches, so nothing is pushed for them.
        if (uiFragment != null) {
            uiFragmentInterface.pushUIFragment(uiFragment)
        }
    }

    /**
     * Returns a new listener object on each read. Clicks navigate, and focus changes record the
     * tab id for the next holder created.
     */
    private val tabListener: LinearTabLayout.TabListener
        get() = object : LinearTabLayout.TabListener {
            override fun onTabClicked(tab: Tab) {
                navigateToTab(tab.resId)
            }

            override fun onTabFocused(tab: Tab) {
                lastFocusedTabId = tab.resId
            }
        }

    /**
     * Hides the menu UI while login runs and shows it again from the callback handed to the login
     * controller.
     */
    private fun startLogin() {
        uiFragmentInterface.hideUIFragment()
        loginController.tryToLogin {
            uiFragmentInterface.showUIFragment()
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            R.layout.tv_nav_tab_layout,
            parent, false
        )
        val viewHolder = TabListVH(view)
        // Restores focus to the tab last focused in an earlier holder, or gets -1 if no tab has
        // been focused yet.
        viewHolder.tabLayout.desiredFocusViewId = lastFocusedTabId
        return viewHolder
    }

    /**
     * Sets the tab listener on the provided [LinearTabLayout] and adds a tab for each menu item.
     *
     * @param linearTabLayout The layout to add the tabs and the listener to.
     */
    private fun populateTabs(linearTabLayout: LinearTabLayout, menuHolder: MenuTabRow) {
        linearTabLayout.setTabListener(tabListener)
        val tabList = ArrayList<Tab>()
        for (menuItem in menuHolder.menuItems) {
            tabList.add(mapMenuItemToTab(menuItem))
        }
        linearTabLayout.addTabs(tabList)
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(holder, item)
        val rowHolder = holder as TabListVH
        val tabLayout = rowHolder.tabLayout

        // Removes the views from an earlier bind so that rebinding a holder does not add its tabs
        // a second time.
        tabLayout.removeAllViews()
        populateTabs(rowHolder.tabLayout, item as MenuTabRow)

        // The dvr tab, if the menu has one, shows the active profile's avatar instead of a fixed
        // icon.
        val dvrTab = rowHolder.tabLayout.getTabView(R.id.tv_dvr_menu_tab)
        if (dvrTab != null) {
            loadProfileImageIntoTab(dvrTab.iconView)
        }

        // If the user isn't logged in, default focus to the sign in tab.
        if (loginController.loginStatus != LoginStatus.LoggedIn) {
            // Overrides the last focused tab id that was set when the holder was created.
            tabLayout.desiredFocusViewId = R.id.tv_signin_menu_tab
        }
    }

    /**
     * Sets the default avatar as placeholder and loads the active profile's image into the icon.
     *
     * @param avatar The [SimpleDraweeView] to load the avatar into
     */
    private fun loadProfileImageIntoTab(avatar: SimpleDraweeView) {
        val hierarchy = avatar.hierarchy
        hierarchy.setPlaceholderImage(R.drawable.default_avatar)
        // The profile is fetched from the app-wide dependency provider on each bind, so the avatar
        // follows whichever profile is active at that moment.
        val activeProfile = AppManager.getDependencyProvider().provideProfileManager().activeProfile
        ProfileImageModel.loadRoundImage(activeProfile, avatar)
    }

    /**
     * Map a [MenuItem] to a [Tab]
     * @param menuItem The menuItem
     * @return The mapped [Tab]
     */
    private fun mapMenuItemToTab(menuItem: MenuItem): Tab {
        // Any id outside the eight handled here throws, so binding fails on an unknown menu item.
        // The dvr tab starts with the default avatar icon, and its icon view is later loaded with
        // the profile image on bind.
        return when (menuItem.id) {
            "guide" -> Tab(
                menuItem,
                R.id.tv_live_menu_tab,
                R.drawable.guide_icon,
                R.string.guide_menu,
                R.string.accessibility_guide_menu
            )
            "movies" -> Tab(
                menuItem,
                R.id.tv_movie_menu_tab,
                R.drawable.movies_icon,
                R.string.movies_menu,
                R.string.accessibility_movies_menu
            )
            "shows" -> Tab(
                menuItem,
                R.id.tv_shows_menu_tab,
                R.drawable.shows_icon,
                R.string.shows_menu,
                R.string.accessibility_shows_menu
            )
            "home" -> Tab(
                menuItem,
                R.id.tv_home_menu_tab,
                R.drawable.home_icon,
                R.string.home_menu,
                R.string.accessibility_home_menu
            )
            "dvr" -> Tab(
                menuItem,
                R.id.tv_dvr_menu_tab,
                R.drawable.default_avatar,
                R.string.dvr_menu,
                R.string.accessibility_dvr_menu
            )
            "search" -> Tab(
                menuItem,
                R.id.tv_search_menu_tab,
                R.drawable.search_icon,
                R.string.search_menu,
                R.string.accessibility_search_menu
            )
            "settings" -> Tab(
                menuItem,
                R.id.tv_settings_menu_tab,
                R.drawable.settings_icon,
                R.string.settings_menu,
                R.string.accessibility_settings_menu
            )
            "signin" -> Tab(
                menuItem,
                R.id.tv_signin_menu_tab,
                R.drawable.signin_icon,
                R.string.signin_menu,
                R.string.accessibility_signin_menu
            )
            else -> throw IllegalArgumentException("No menu item found with menuId: " + menuItem.id)
        }
    }

    /**
     * Maps in the opposite direction to mapMenuItemToTab, but yields fragment category names
     * rather than menu ids: shows becomes tv_all, movies becomes movies_all, guide becomes live
     * and dvr becomes profile. Unknown ids throw.
     */
    private fun mapTabIdToUICategory(@IdRes tabId: Int): String {
        return when (tabId) {
            R.id.tv_home_menu_tab -> "home"
            R.id.tv_shows_menu_tab -> "tv_all"
            R.id.tv_movie_menu_tab -> "movies_all"
            R.id.tv_live_menu_tab -> "live"
            R.id.tv_search_menu_tab -> "search"
            R.id.tv_settings_menu_tab -> "settings"
            R.id.tv_signin_menu_tab -> "signin"
            R.id.tv_dvr_menu_tab -> "profile"
            else -> throw IllegalArgumentException("Unknown menu tab id: $tabId")
        }
    }

}
