/*
 * Chooses a legal settings page by matching the intent's encoded data path against path strings
 * from the client dictionary, then sets the toolbar title and places the matching fragment in the
 * container. onCreate inflates the container layout before setupUI so the toolbar and
 * fragment_container exist, and refreshUI repeats the same lookup, replacing the shown fragment
 * with a newly built one. A path that matches nothing leaves the title unchanged and the container
 * empty.
 */
package com.symerex.client.connect.mobile.settings

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.symerex.client.connect.core.AppManager
import app.alert.ErrorAlert
import app.ui.base.BaseActivity as BaseMobileActivity
import app.ui.base.BaseFragment as MainFragment
import com.windstream.tv.platform.R

/**
 * Shows the legal settings screen chosen by the path of the intent data.
 */
class LegalOptionActivity : BaseMobileActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_fragment_container)
        setupUI()
    }

    override fun getOnErrorListener(): ErrorAlert.DefaultErrorListener? {
        return null
    }

    override fun refreshUI(action: String?) {
        setupUI()
    }

    private fun setupUI() {
        // The pair holds the title string id first and the fragment second; a null pair means no
        // known path.
        val pair = getFragmentAndPageTitleId()
        if (pair != null) {
            setupTitleBar(pair.first)
            setupFragment(pair.second)
        }
    }

    private fun setupFragment(fragment: Fragment) {
        // replace removes any fragment already in the container, and commitAllowingStateLoss lets
        // the transaction run even after the activity state was saved, at the risk of it not being
        // restored.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    private fun setupTitleBar(titleId: Int) {
        setupToolbar()
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(true)
            val dictionary = AppManager.dependencyProvider.provideClientDictionary()
            actionBar.title = dictionary.getString(titleId)
        }
    }


    private fun getFragmentAndPageTitleId(): Pair<Int, MainFragment>? {
        val dictionary = AppManager.dependencyProvider.provideClientDictionary()
        // Branches are dictionary lookups, not constants, so they are tested in order and the
        // first equal path wins; a missing intent or data yields a null path here.
        return when (intent?.data?.encodedPath) {
            dictionary.getString(R.string.path_about_nielsen_measurement) ->
                R.string.about_nielsen to AboutNielsenFragment()

            // Both terms paths share one branch: a non-empty "terms_of_service_url" dictionary
            // entry selects the web screen, otherwise the static TermsFragment is shown.
            dictionary.getString(R.string.path_terms_of_service), dictionary.getString(R.string.path_terms) ->
                if (!AppManager.dependencyProvider.provideClientDictionary().getString(
                        "terms_of_service_url"
                    )
                        .isNullOrEmpty()
                ) R.string.terms_of_service to
                    getGenericWebScreen("screen_terms_and_condition")
                else R.string.terms_of_service to TermsFragment()

            dictionary.getString(R.string.path_privacy_policy) ->
                R.string.privacy_policy to getGenericWebScreen("screen_privacy_policy")

            dictionary.getString(R.string.path_dns_text) ->
                R.string.dns_personal_text to DnsFragment()

            dictionary.getString(R.string.path_dns_link) ->
                R.string.dns_personal_text to DnsWebFragment()

            dictionary.getString(R.string.path_privacy_center) ->
                R.string.privacy_center to getGenericWebScreen("screen_privacy_center")

            dictionary.getString(R.string.path_accessibility_statement) ->
                R.string.accessibility_statement to getGenericTitleDescriptionScreen("screen_accessibility_statement")

            else -> null
        }
    }

    private fun getGenericWebScreen(screenName: String): GenericWebFragment {
        // The key is stored under "screen_name_argument_key", the same name both generic fragments
        // read from their arguments.
        return GenericWebFragment().also {
            val bundle = Bundle()
            bundle.putString("screen_name_argument_key", screenName)
            it.arguments = bundle
        }
    }

    private fun getGenericTitleDescriptionScreen(screenName: String): GenericTitleDescriptionFragment {
        return GenericTitleDescriptionFragment().also {
            val bundle = Bundle()
            bundle.putString("screen_name_argument_key", screenName)
            it.arguments = bundle
        }
    }

}
