/*
 * Builds the featured detail page for one network by creating a FeaturedNetworkModel from the
 * "network" and "child_screen_config" arguments and giving it to the parent fragment as its
 * repository. When a listener is passed to the constructor, it also loads the network details and
 * delivers them to that listener on the main thread.
 */
package com.symerex.client.connect.mobile

import android.os.Bundle
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.mobile.tablet.FeaturedFragment
import app.logging.AppLogger
import app.network.featured.FeaturedNetworkModel
import app.aggregator.sections.AggregatorModuleModel
import rx.SingleSubscriber
import rx.android.schedulers.AndroidSchedulers

class FeaturedNetworkFragment(private val networkDetailsLoadedListener: SingleSubscriber<ContentData?>? = null) : FeaturedFragment() {

    private val logTag = FeaturedNetworkFragment::class.java.simpleName
    private lateinit var networkFeaturedNetworkModel : FeaturedNetworkModel
    private lateinit var networkID : String

    override fun getScreenName(): String {
        return "DetailPage/Network/"
    }

    /**
     * Reads the lateinit model, so this must run after onCreate, or it throws
     * UninitializedPropertyAccessException.
     */
    override fun createRepository(): AggregatorModuleModel {
        return networkFeaturedNetworkModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments become empty strings rather than null, so the model is still built.
        networkID = arguments?.getString("network") ?: ""
        val screenParam = arguments?.getString("child_screen_config") ?: ""
        AppLogger.getLog().i(logTag, "Screen arguments: ${arguments.toString()}")

        networkFeaturedNetworkModel = FeaturedNetworkModel(AppManager.getDependencyProvider().provideAggregator(), requireContext().applicationContext, networkID, screenParam)

        // Without a listener, network details are never requested here.
        networkDetailsLoadedListener?.let {
            // The subscriber receives its result on the main thread, so it can update views
            // directly.
            networkFeaturedNetworkModel.loadNetworkDetails().observeOn(AndroidSchedulers.mainThread()).subscribe(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
