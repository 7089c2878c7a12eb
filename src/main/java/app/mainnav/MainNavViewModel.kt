/*
 * Declares an empty ViewModel with no state, plus a file-level log tag.
 */
package app.mainnav

import androidx.lifecycle.ViewModel

private val TAG: String = MainNavViewModel::class.java.simpleName

class MainNavViewModel : ViewModel()
