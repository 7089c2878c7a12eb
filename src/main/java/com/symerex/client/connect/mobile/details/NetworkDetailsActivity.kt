/*
 * Shows a detail screen for one network. It reads the network id, display name and screen
 * configuration from the launching intent's URI, shows the name, and hosts a featured-content
 * fragment for that network. The fragment is given a subscriber that loads the network logo into
 * the icon view when it gets a non-null result; once the logo is drawn, the name is hidden and its
 * text becomes the logo's description. onCreate binds both views before the fragment is added, so
 * the subscriber's callback can use them.
 */
package com.symerex.client.connect.mobile.details

import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.symerex.client.connect.core.datasources.ContentData
import app.content.catalog.ImageLoadListener
import app.content.catalog.ImageLoader
import app.logging.AppLogger
import app.alert.ErrorAlert
import app.ui.base.BaseActivity as BaseMobileActivity
import com.symerex.client.connect.mobile.FeaturedNetworkFragment
import com.symerex.client.rest.data.ImageData
import app.util.StringUtils
import com.windstream.tv.platform.R
import rx.SingleSubscriber

class NetworkDetailsActivity : BaseMobileActivity() {

    private lateinit var networkIcon: ImageView
    private lateinit var networkName: TextView

    override fun getScreenName(): String {
        return "DetailPage/Network"
    }

    override fun refreshUI(data: String?) {}

    override fun getOnErrorListener(): ErrorAlert.DefaultErrorListener? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_featured_child_page)
        networkIcon = findViewById(R.id.network_logo)
        networkName = findViewById(R.id.item_name)
        setupToolbar()
        toolbar.title = ""

        // The !! throws if the activity has no intent, but a null data URI is allowed and yields
        // empty strings for every field.
        val networkInfo = parseNetworkInfo(intent!!.data)
        networkName.text = networkInfo.networkDisplayName
        networkName.contentDescription = networkInfo.networkDisplayName
        networkName.requestFocus()

        setupNetworkFeaturedFragment(networkInfo)
    }

    private fun parseNetworkInfo(uri: Uri?): NetworkInfo {
        var name = ""
        var nameDisplay = ""
        var screenConfig = ""
        if (uri != null) {
            val segments = StringUtils.parsePathSegments(uri.pathSegments)
            // The last parsed path segment becomes the network id; if StringUtils does not find
            // the segments valid, the id stays empty.
            name = if (StringUtils.isValid(segments)) segments[segments!!.size - 1] else ""
            // getQueryParameter throws on opaque URIs, so for those the display name and config
            // stay empty.
            if (uri.isHierarchical) {
                // Without an itemDisplayName parameter the id itself is shown as the name.
                nameDisplay = uri.getQueryParameter("itemDisplayName") ?: name
                screenConfig = uri.getQueryParameter("screenConfiguration") ?: ""
            }
        }
        return NetworkInfo(name, nameDisplay, screenConfig)
    }

    private fun setupNetworkFeaturedFragment(networkInfo: NetworkInfo) {
        val args = Bundle()
        args.putString("network", networkInfo.networkId)
        // The config key is added only when it is non-empty, so the fragment sees it as absent
        // rather than blank.
        if (networkInfo.screenConfig.isNotEmpty()) {
            args.putString("child_screen_config", networkInfo.screenConfig)
        }
        val featuredFragment = FeaturedNetworkFragment(networkDetailSubscriber)
        featuredFragment.setArguments(args)

        supportFragmentManager.beginTransaction()
                .replace(R.id.featured_child_container, featuredFragment, "")
                .commit()
    }

    /**
     * The getter builds a new subscriber on each read; only one read happens, when the fragment is
     * created.
     */
    private val networkDetailSubscriber: SingleSubscriber<ContentData?>
        get() = object : SingleSubscriber<ContentData?>() {
            override fun onSuccess(result: ContentData?) {
                if (result != null) {
                    loadImage(result)
                }
            }

            override fun onError(error: Throwable) {
                // Failure is only logged, so the text name stays visible in place of the logo.
                AppLogger.getLog().d("NetworkDetails", "Failed to load network logo: $error")
            }
        }

    fun loadImage(contentData: ContentData) {

        val mainImageData = ImageData(contentData.thumbnailId,
                contentData.thumbnailFormat,
                "thumbnail")

        ImageLoader.Builder(networkIcon)
                .sizeIntRes(R.integer.logo_width, R.integer.logo_height)
                .source(mainImageData)
                .listener(object : ImageLoadListener {
                    override fun onSubmit(id: String?, callerContext: Any?) {}

                    override fun onFinalImageSet(id: String?, callerContext: Any?, animatable: Animatable?) {
                        // once the logo is shown, it takes over the name's description and the name is hidden
                        networkIcon.contentDescription = networkName.text
                        networkName.visibility = View.GONE
                    }
                })
                .load()
    }

    data class NetworkInfo(val networkId: String, val networkDisplayName: String, val screenConfig: String = "")
}
