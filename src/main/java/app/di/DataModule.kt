/*
 * Dagger module for app-scoped data sources. The aggregator and local-now APIs are built from the
 * "httpConnector" connector, and the guide-based sources take the "guideApi" binding. The
 * constructor's appContext feeds the aggregator and the EPG manager, while the other providers use
 * the injected Context. The class and provideEpgDataLoader are open, so a subclass can replace the
 * EPG binding.
 */
package app.di

import android.content.Context
import app.aggregator.AggregatorModel
import app.aggregator.AggregatorRouter
import app.epg.EpgChannelManager
import app.personalization.PrefsModelProxy
import app.network.featured.NetworkDataRepository
import app.util.StringUtils
import localnow.api.LocalNowClient
import com.symerex.client.connect.core.aggregator.rest.AggregatorAPI
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.media.localnow.LocalNowAPI
import com.symerex.client.rest.GuideAPI
import com.symerex.client.rest.MobiRestConnector
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
open class DataModule(val appContext: Context) {
    @AppScope
    @Provides
    fun provideAggregator(@Named("httpConnector") restConnector: MobiRestConnector): AggregatorModel =
            AggregatorRouter(appContext, restConnector.getNewService(appContext, AggregatorAPI::class.java))

    @AppScope
    @Provides
    open fun provideEpgDataLoader(@Named("guideApi") guideApi: GuideAPI, loginController: LoginController) =
            EpgChannelManager(appContext, guideApi, loginController)

    @AppScope
    @Provides
    fun provideLocalNowDataModel(@Named("httpConnector") restConnector: MobiRestConnector, context: Context): LocalNowClient {
        // Creates a new LocalNowAPI service from the connector for each call of this provider,
        // which the scope limits to one per component.
        val localNowApi = restConnector.getNewService(context, LocalNowAPI::class.java)
        return LocalNowClient(localNowApi)
    }

    @AppScope
    @Provides
    fun provideNetworksDataProvider(@Named("guideApi") guideApi: GuideAPI): NetworkDataRepository {
        return NetworkDataRepository(guideApi)
    }

    @AppScope
    @Provides
    fun providePrefsModelProxy(context: Context, profileManager: ProfileManager): PrefsModelProxy {
        val prefsModelProxy = PrefsModelProxy()

        // Checked once when the app-scoped proxy is first created. If no valid profile id is
        // active then, the proxy is returned without switching to the authenticated profile.
        if (StringUtils.isValid(profileManager.activeProfileId)) {
            prefsModelProxy.useAuthenticatedProfile(context)
        }
        return prefsModelProxy
    }
}
