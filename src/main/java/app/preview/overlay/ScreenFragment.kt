/*
 * Base fragment that makes each subclass supply a screen name.
 */
package app.preview.overlay

import androidx.fragment.app.Fragment

abstract class ScreenFragment : Fragment() {
    abstract val screenName: String
}
