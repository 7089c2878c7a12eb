/*
 * Builds the TV featured network page on top of the shared modules fragment. readArguments stores
 * the child screen config, createModel passes it with the network id and title into a
 * TVFeaturedNetworkModel, and createCustomDetailsFragment hands that model to a nested title
 * fragment. Once its view exists, the title fragment loads the network details and shows an icon
 * header built from the thumbnail, or only the page title when loading fails.
 */
package app.tv.network

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.logging.AppLogger
import app.modules.ui.BaseModulesFragment
import app.modules.ui.TitleRowAlignmentFragment
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.tv.modules.FullViewTitleView
import com.symerex.client.rest.diagnosticCode
import rx.SingleSubscriber
import rx.android.schedulers.AndroidSchedulers

class TVFeaturedNetworkFragment : BaseModulesFragment() {
    override fun createCustomDetailsFragment(): TitleRowAlignmentFragment {
        val fragment = FeaturedNetworkDetailTitleViewFragment()
        // The cast succeeds only when pageModel holds a TVFeaturedNetworkModel, such as the one
        // createModel builds. The model must be set here, before the title fragment's view is
        // created, because onViewCreated reads the lateinit field.
        fragment.model = pageModel as TVFeaturedNetworkModel
        return fragment
    }

    override fun readArguments() {
        super.readArguments()
        // A missing bundle or missing key gives an empty string, which matches the model's own
        // default.
        screenConfig = arguments?.getString("child_screen_config") ?: ""
    }

    class FeaturedNetworkDetailTitleViewFragment() : TitleRowAlignmentFragment() {
        lateinit var model: TVFeaturedNetworkModel
        override fun onInflateTitleView(
            inflater: LayoutInflater,
            parent: ViewGroup,
            savedInstanceState: Bundle?
        ): View {
            val view: View = FullViewTitleView(context, true)
            applyPadding(view)
            // The adapter is kept in titleViewAdapter so the asynchronous load callbacks below can
            // update the header later.
            titleViewAdapter = (view as FullViewTitleView).viewAdapter
            return view
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Results are moved to the main thread because both callbacks change views.
            model.loadNetworkDetails()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleSubscriber<ContentData>() {
                    override fun onSuccess(contentData: ContentData) {
                        // The adapter is read into a local value so the null check and the call
                        // use the same reference. When it is null, the header is left unchanged.
                        val adapter: FullViewTitleView.FullViewTitleDecorator? = titleViewAdapter
                        adapter?.showIconHeaderOrFallbackToTitleOnError(
                            contentData.getThumbnailId(),
                            contentData.getThumbnailFormat(),
                            model.pageTitle
                        )
                    }

                    // On failure the diagnostic code is logged, and the header falls back to the
                    // page title alone, so it still shows text.
                    override fun onError(e: Throwable?) {
                        AppLogger.getLog()
                            .e("NetworkBrowseAllTileViewFragment",
                                "Networks api Error ${e.diagnosticCode()}"
                            )
                        val adapter: FullViewTitleView.FullViewTitleDecorator? = titleViewAdapter
                        adapter?.showOnlyFullTitle(model.pageTitle)
                    }
                })
        }
    }

    /**
     * This reads screenConfig, so readArguments must already have run. Otherwise the lateinit
     * access throws.
     */
    override fun createModel(): TVFeaturedNetworkModel {
        return TVFeaturedNetworkModel(
            AppManager.getDependencyProvider().provideAggregator(),
            context?.applicationContext!!, network, networkTitle, screenConfig
        )
    }

    private lateinit var screenConfig: String
}
