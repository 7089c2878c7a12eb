/*
 * Shared string constants "search" and "signin" used as navigation keys.
 */
package app.menu

object NavigationKeys {
    const val SEARCH = "search"
    const val SIGNIN = "signin"
}
