/*
 * Picks a fragment from the encoded path of the launching intent's data URI, shows it in the
 * fragment container, and sets a toolbar title with an accessibility heading description. Only the
 * sub-navigation child page path is matched, and its page is built from intent string extras. Any
 * other path, or no data, leaves the container empty and the title unset. refreshUI runs the same
 * setup again with a new fragment instance.
 */
package com.symerex.client.connect.mobile

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.symerex.client.connect.core.AppManager
import app.subnavigation.SubNavigationPageModel
import app.tile.ActionButtonTile
import app.alert.ErrorAlert
import com.symerex.client.connect.mobile.home.subnav.SubNavigationChildFragment
import app.util.StringUtils
import app.ui.base.BaseActivity as BaseMobileActivity
import app.ui.base.BaseFragment as MainFragment
import com.windstream.tv.platform.R

/***
 * The container activity of mobile
 *
 * Shows the fragment selected by the deep link path of the launching intent.
 *
 */
class MobileFragmentContainerActivity : BaseMobileActivity() {

    /**
     * The commit is asynchronous and allows state loss, so it can still run after the state has
     * been saved.
     */
    private fun setupFragment(fragment: Fragment) {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss()
    }

    override fun getOnErrorListener(): ErrorAlert.DefaultErrorListener? {
        return null
    }

    private fun setupTitleBar(title: String) {
        setupToolbar()

        // The spoken description joins the title with the dictionary's heading word.
        val contentDescription = StringUtils.listToSpacedString(title, AppManager.getDependencyProvider().provideClientDictionary().getString(R.string.accessibility_heading))

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayUseLogoEnabled(true)
            setTitle(title)

            toolbar.run {
                // The description goes on the toolbar's first child, and is skipped when the
                // toolbar has no children.
                if (childCount > 0) {
                    getChildAt(0).contentDescription = contentDescription
                }
            }
        }
    }

    private fun createSubNavigationChildFragment(): Pair<SubNavigationChildFragment, String> {
        // Any of these extras may be null, and they are passed to ActionButtonTile as they are.
        val pageTitle = intent.getStringExtra("sub_navigation_page_title")
        val pageQueryType = intent.getStringExtra("sub_navigation_page_source_query")
        val pageItemTemplate = intent.getStringExtra("sub_navigation_page_item_template")
        val pageSearchRefTypes = intent.getStringExtra("sub_navigation_page_search_ref_types")
        val actionButtonTile = ActionButtonTile(pageTitle, pageQueryType, pageItemTemplate, pageSearchRefTypes)
        val subNavigationPageModel = SubNavigationPageModel(actionButtonTile)
        // The returned title comes from the page model, not straight from the title extra.
        return Pair(SubNavigationChildFragment(subNavigationPageModel), subNavigationPageModel.pageTitle)
    }

    private fun getFragmentAndPageTitleId(): Pair<MainFragment, String>? {
        val clientDictionary = AppManager.getDependencyProvider().provideClientDictionary()
        val uri = intent?.data
        val path = uri?.encodedPath

        // A null URI or path never equals the dictionary string, so the method returns null and no
        // fragment is shown.
        if (path == clientDictionary.getString(R.string.path_sub_navigation_child_page)) {
            return createSubNavigationChildFragment()
        }
        return null
    }

    private fun setupUI() {
        getFragmentAndPageTitleId()?.let {
            setupFragment(it.first)
            setupTitleBar(it.second)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_fragment_container)
        setupUI()
    }

    override fun refreshUI(action: String?) {
        setupUI()
    }
}
