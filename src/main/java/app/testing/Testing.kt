package app.testing

import android.view.View

/** Tags a view so that UI tests can find it. */
fun View.setTagForTesting(key: Int, tag: Any) = setTag(key, tag)
