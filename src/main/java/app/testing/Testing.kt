package app.testing

import android.view.View

/** Tags a view so that UI tests can find it. */
fun View.setTagForTesting(key: Int, tag: Any) = setTag(key, tag)

/** Tells UI tests whether the owner is still loading. */
fun newIdlingResourceWatcher(owner: Any) = IdlingResourceWatcher(owner.javaClass.simpleName)

class IdlingResourceWatcher(val name: String) {
    @Volatile var isIdle = true
        private set

    fun busy() { isIdle = false }

    fun idle() { isIdle = true }
}
