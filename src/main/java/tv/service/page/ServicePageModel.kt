/*
 * Loads service sections through ServiceSectionsLoader, passing the offer ids (null becomes ""),
 * ref id and config, and keeps the title only to expose it through ScreenPageInfo.
 */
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

    override val pageTitle: String get() {
        // The field is nullable, so the page title falls back to "".
        return serviceTitle ?: ""
    }

    override val screenName: String get() {
        return "Service Page"
    }
}
