/*
 * Leanback row that carries a fixed list of menu items for display.
 */
package app.menu

import com.symerex.client.connect.core.menu.MenuItem
import androidx.leanback.widget.Row

class MenuItemsHolder(val menuItems: List<MenuItem>) : Row()
