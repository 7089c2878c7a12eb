package app.di.nav

import android.content.Intent

/**
 * add base navigation functions that depend on android classes
 */
interface AppNavigator {
    /**
     * ids and intent may be null. The implementation receives all four arguments unchanged.
     */
    fun goTo(screen: String, ids: IntArray?, requestCode: Int, intent: Intent?)


}
