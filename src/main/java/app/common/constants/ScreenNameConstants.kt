/*
 * Holds the accessibility statement screen name and its argument key.
 */
package app.common.constants

object ScreenNameConstants {
    const val SCREEN_ACCESSIBILITY_STATEMENT = "screen_accessibility_statement"

    const val SCREEN_NAME_ARGUMENT_KEY = "screen_name_argument_key"
}
