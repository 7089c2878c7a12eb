package com.symerex.client.connect.core.menu

/**
 * One entry of the main menu: its id ("home", "guide", ...) and how it shows ("label" or "icon").
 */
data class MenuItem(val id: String, val display_element: String)
