package app.di.nav

import android.app.Activity
import android.content.Intent
import app.navigation.deeplink.Navigator2

/**
 * delegates the handling of AppNavigator functions to Navigator
 */
class ActivityHolder(val activity: Activity): AppNavigator {
    /**
     * Navigation always starts from the held activity, which this class references strongly. Do
     * not keep an instance past that activity's lifetime.
     */
    override fun goTo(screen: String, ids: IntArray?, requestCode: Int, intent: Intent?) {
        Navigator2.goTo(activity,screen,ids,requestCode,intent)
    }

}
