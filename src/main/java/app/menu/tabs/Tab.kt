package app.menu.tabs

import com.symerex.client.connect.core.menu.MenuItem

/**
 * A UI description of a [MenuItem], providing the information needed to display the tabs
 */
data class Tab(val menuItem: MenuItem, val resId: Int, val iconId: Int, val nameId: Int, val accessibilityId: Int)
