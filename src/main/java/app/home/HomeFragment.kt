/*
 * Builds the home screen's HomePage model from the shared aggregator and this fragment's context.
 */
package app.home

import app.modules.ui.BaseModulesFragment
import com.symerex.client.connect.core.AppManager

class HomeFragment : BaseModulesFragment() {
    override fun createModel() = HomePage(AppManager.getDependencyProvider().provideAggregator(), requireContext())
    override val screenName get() = "Home"
}
