/*
 * A service screen that reads four strings from its arguments and builds a ServicePageModel from
 * them, together with the aggregator and the application context.
 */
package tv.service.page

import com.symerex.client.connect.core.AppManager
import app.modules.ui.BaseModulesFragment

/**
 * Service Page screen
 *
 */
open class ServicePageFragment : BaseModulesFragment() {

    private lateinit var serviceOfferIds: String
    private lateinit var serviceTitle: String
    private lateinit var serviceRefId: String
    private lateinit var screenConfig: String

    override val screenName: String get() {
        return "Service Page"
    }

    /**
     * readArguments must already have set every lateinit field; a null context throws through the
     * !! operator.
     */
    override fun createModel(): ServicePageModel {
        return ServicePageModel(AppManager.getDependencyProvider().provideAggregator(),
                context?.applicationContext!!, serviceOfferIds,
                serviceTitle, serviceRefId, screenConfig)
    }

    override fun readArguments() {
        super.readArguments()
        // With no arguments bundle this block is skipped, the fields stay uninitialized, and
        // createModel would throw.
        arguments?.let {
            // A missing key becomes "".
            serviceOfferIds = it.getString("service_offer_ids")?: ""
            serviceTitle = it.getString("service_title") ?: ""
            serviceRefId = it.getString("service_ref_id") ?: ""
            screenConfig = it.getString("child_screen_config") ?: ""
        }
    }
}
