/*
 * Hosts one settings page, chosen by the encoded path of the launching intent's data URI. setupUI
 * matches that path against dictionary strings to get a title resource and a new fragment, sets
 * the toolbar title, and swaps the fragment into the container. refreshUI runs the whole process
 * again, so each refresh replaces the current fragment with a fresh instance.
 */
package com.symerex.client.connect.mobile.settings

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.symerex.client.connect.core.AppManager
import app.alert.ErrorAlert
import app.dictionary.ClientDictionary
import app.ui.base.BaseActivity as BaseMobileActivity
import app.ui.base.BaseFragment as MainFragment
import com.symerex.client.connect.mobile.parental.ParentalControlOptionFragment
import com.windstream.tv.platform.R

class MenuOptionActivity : BaseMobileActivity() {
    override fun getOnErrorListener(): ErrorAlert.DefaultErrorListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_fragment_container)
        setupUI()
    }

    override fun refreshUI(action: String?) {
        setupUI()
    }

    private fun setupUI() {
        val titleAndFragment = getFragmentAndPageTitleId()
        titleAndFragment?.let {
            setupTitleBar(it.first)
            setupFragment(it.second)
        }
    }

    /**
     * The branches are checked in order and the first equal string wins. For example, a path equal
     * to the path_legal string returns legal_text paired with a new LegalOptionFragment. With no
     * data, or no match, the result is null, and setupUI leaves both the title and the container
     * untouched.
     */
    private fun getFragmentAndPageTitleId(): Pair<Int, MainFragment>? {
        val dictionary: ClientDictionary = AppManager.getDependencyProvider().provideClientDictionary()
        return when (intent?.data?.encodedPath) {
            dictionary.getString(R.string.path_device_info) -> R.string.device_info to AboutFragment()
            dictionary.getString(R.string.path_parental_control) -> R.string.parental_controls_text to ParentalControlOptionFragment()
            dictionary.getString(R.string.path_legal) -> R.string.legal_text to LegalOptionFragment()
            else -> null
        }
    }

    private fun setupFragment(fragment: Fragment) {
        // replace removes whatever fragment the container holds, and commitAllowingStateLoss
        // allows the commit even after state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()
    }

    private fun setupTitleBar(titleId: Int) {
        setupToolbar()
        val dictionary: ClientDictionary = AppManager.getDependencyProvider().provideClientDictionary()
        val title = dictionary.getString(titleId)
        // With a title of "Legal" and a heading string of "H", this gives "Legal H".
        val accessibilityTitle = "$title ${dictionary.getString(R.string.accessibility_heading)}"
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayUseLogoEnabled(true)
            supportActionBar!!.title = title
            // The description is put only on the toolbar's first child, and a toolbar with no
            // children gets none.
            if (toolbar.childCount > 0) {
                toolbar.getChildAt(0).contentDescription = accessibilityTitle
            }
        }
    }
}
