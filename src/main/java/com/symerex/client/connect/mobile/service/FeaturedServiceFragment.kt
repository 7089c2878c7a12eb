/*
 * Shows the body of the service page. onCreate reads the values FeaturedServiceActivity put into
 * the arguments and builds a FeaturedServiceModel from them and the app's aggregator.
 * createRepository then hands that model to the FeaturedFragment base.
 */
package com.symerex.client.connect.mobile.service

import android.os.Bundle
import com.symerex.client.connect.core.AppManager
import app.aggregator.sections.AggregatorModuleModel
import app.featured.ServiceSectionsLoader as FeaturedServiceModel
import com.symerex.client.connect.mobile.tablet.FeaturedFragment

class FeaturedServiceFragment : FeaturedFragment() {

    override fun getScreenName(): String = "Service Page"

    private lateinit var serviceOfferIds : String
    private lateinit var serviceRefId : String
    private lateinit var screenConfig : String
    private lateinit var featuredModel : FeaturedServiceModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        serviceOfferIds = arguments?.getString("service_offer_ids")?: ""
        serviceRefId = arguments?.getString("service_ref_id")?: ""
        // The activity leaves this key out when the config is empty, so a null here is expected
        // and becomes "".
        screenConfig = arguments?.getString("child_screen_config")?: ""
        val contentAggregator = AppManager.getDependencyProvider().provideAggregator()
        featuredModel = FeaturedServiceModel(contentAggregator, requireContext().applicationContext, serviceOfferIds, serviceRefId, screenConfig)
    }

    /**
     * featuredModel is lateinit and is set only in onCreate, so a call before onCreate throws
     * UninitializedPropertyAccessException.
     */
    override fun createRepository(): AggregatorModuleModel {
        return featuredModel
    }
}
