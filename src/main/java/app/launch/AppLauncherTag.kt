/*
 * Holds AppLauncher's simple class name as its log tag.
 */
package app.launch

object AppLauncherTag {
    val tag: String = AppLauncher::class.java.simpleName

}
