package tv.service.page

import android.content.Context
import app.aggregator.AggregatorModel
import app.featured.ServiceSectionsLoader
import app.details.info.ScreenPageInfo

/**
 * Service Page model
 *
 */
class ServicePageModel internal constructor(aggregatorModel: AggregatorModel, context: Context,
                                            serviceOfferIds: String?, serviceTitle: String,
                                            serviceRefId: String,
                                            screenConfig: String)
    : ServiceSectionsLoader(aggregatorModel, context, serviceOfferIds ?: "", serviceRefId, screenConfig),
        ScreenPageInfo {
    private val serviceTitle: String?

    init {
        this.serviceTitle = serviceTitle
    }

    /**
     * Empty when the fragment received no "service_title" argument.
     */
    override fun getPageTitle(): String {
        return serviceTitle ?: ""
    }

    /**
     * Same name the fragment reports.
     */
    override fun getScreenName(): String {
        return "Service Page"
    }
}
