package com.symerex.client.connect.core.menu

const val DEBUG_RANDOM_CONFIGURATIONS = false

// default config -- order in this list is the order in the menu
val tvDefaultMenuItems = listOf(
        MenuItem("home", "label"),
        MenuItem("guide", "label"),
        MenuItem("shows", "label"),
        MenuItem("movies", "label"),
        MenuItem("settings", "icon"),
        MenuItem("dvr", "icon"),
        MenuItem("search", "icon"))

/**
 * Order here is menu order, as with the TV list; the mobile menu has no settings or search
 * entries.
 */
val mobileDefaultMenuItems = listOf(
        MenuItem("home", "label"),
        MenuItem("guide", "label"),
        MenuItem("shows", "label"),
        MenuItem("movies", "label"),
        MenuItem("dvr", "icon"))
