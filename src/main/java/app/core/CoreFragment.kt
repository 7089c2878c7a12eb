package app.core

import com.symerex.client.connect.core.ActivityDelegateFragment

/**
 * Base of the app's own full-screen fragments, such as the splash, shown as the main fragment of
 * a container activity.
 */
open class CoreFragment : ActivityDelegateFragment()
