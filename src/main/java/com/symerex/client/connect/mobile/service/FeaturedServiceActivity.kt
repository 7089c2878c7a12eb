/*
 * Opens a service page from a deep link. onCreate reads the link's query values into a ServiceInfo
 * and shows the title in the header view. On a fresh start it passes those values to a
 * FeaturedServiceFragment through an arguments bundle. The bundle keys must match the strings the
 * fragment reads back, or the fragment gets empty values.
 */
package com.symerex.client.connect.mobile.service

import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.navigation.deeplink.DeepLinkParams
import app.alert.ErrorAlert
import app.ui.base.BaseActivity as BaseMobileActivity
import com.windstream.tv.platform.R

class FeaturedServiceActivity : BaseMobileActivity() {

    data class ServiceInfo(
            val serviceOfferIds: String,
            val serviceTitle: String,
            val serviceRefId: String,
            val screenConfig: String
    )

    private lateinit var serviceName : TextView

    private fun addFeaturedFragment(serviceInfo: ServiceInfo) {
        val bundle = Bundle().apply {
            putString("service_offer_ids", serviceInfo.serviceOfferIds)
            putString("service_title", serviceInfo.serviceTitle)
            putString("service_ref_id", serviceInfo.serviceRefId)
            // Leaving the key out when the config is empty has the same result as passing it,
            // because the fragment falls back to an empty string for a missing key.
            if (serviceInfo.screenConfig.isNotEmpty())
                putString("child_screen_config", serviceInfo.screenConfig)
        }
        val fragment: Fragment = FeaturedServiceFragment().apply { arguments = bundle }

        // replace removes any fragment already in the container, so only one service fragment is
        // shown there.
        supportFragmentManager.beginTransaction()
                .replace(R.id.featured_child_container, fragment, "")
                .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_featured_child_page)

        serviceName = findViewById(R.id.item_name)
        setupToolbar()
        toolbar.title = ""

        // A missing or opaque link still gives a ServiceInfo with all four fields empty, so the
        // header text becomes blank rather than failing.
        val serviceInfo = parseServiceInfo(intent.data)
        serviceName.text = serviceInfo.serviceTitle
        serviceName.contentDescription = serviceInfo.serviceTitle
        serviceName.requestFocus()
        // After recreation, the fragment manager restores the earlier fragment with its saved
        // arguments, so replacing it again would rebuild it and throw away its restored state.
        if (savedInstanceState == null)
            addFeaturedFragment(serviceInfo)
    }

    // Reads the service details from the deep link query; missing values become empty strings
    private fun parseServiceInfo(uri: Uri?): ServiceInfo {
        var serviceOfferIds = ""
        var serviceTitle = ""
        var serviceRefId = ""
        var screenConfig = ""

        // getQueryParameter throws on opaque URIs such as "mailto:x", so those are treated like a
        // missing link.
        if(uri != null && uri.isHierarchical){
            serviceTitle = uri.getQueryParameter("itemDisplayName")?:""
            serviceOfferIds = uri.getQueryParameter("offer_ids")?:""
            serviceRefId = uri.getQueryParameter(DeepLinkParams.ID)?:""
            screenConfig = uri.getQueryParameter("screenConfiguration")?:""
        }

        return ServiceInfo(serviceOfferIds, serviceTitle, serviceRefId, screenConfig)
    }

    override fun getOnErrorListener(): ErrorAlert.DefaultErrorListener? = null

    override fun refreshUI(action: String?) {
    }

    override fun getScreenName(): String = "Service Page"
}
