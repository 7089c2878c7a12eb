/*
 * Contract for any type that exposes a screen name string.
 */
package app.menu

interface ScreenNamed {
    val screenName: String
}
