/*
 * Dagger component that builds the app's REST, guide, device, login, recording and experiment
 * objects from its four modules and hands them out through accessor methods. Several types are
 * bound more than once and are told apart only by @Named strings. The accessors carry no logic of
 * their own, because Dagger generates their bodies. Whether an accessor returns a shared instance
 * depends on the scope each module gives its binding.
 */
package app.di

import android.content.Context
import app.content.catalog.DeviceInfo
import app.content.catalog.SharedPrefsManager
import app.dictionary.ClientDictionary
import app.core.AppConfig
import app.core.BuildInfo
import app.core.DnsHandler
import app.epg.EpgChannelManager
import app.experiments.ExperimentRegistry
import app.experiments.impl.ClientConfigExperimentProvider
import app.iot.status.EventSubscriber
import app.aggregator.AggregatorModel
import app.cache.ResponseCache
import app.device.DeviceManager
import app.media.DashPrefKeys
import app.media.HlsPrefKeys
import app.net.dr.DisasterRecoveryManager
import app.net.recording.RecordingStore
import app.network.featured.NetworkDataRepository
import app.obfuscation.ObfuscatedCodec
import app.personalization.PrefsModelProxy
import app.query.SearchRepository
import app.recording.loader.RecordingRefreshPolicyHandler
import app.location.IpLocationManager
import auth.refresh.IdmPlugin
import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.dependency.RestConnectorModule
import com.symerex.client.connect.core.location.LocationChecker
import com.symerex.client.connect.core.location.LocationDetectionManager
import com.symerex.client.connect.core.login.IPChecker
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.util.NetworkManager
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import com.symerex.client.rest.GuideAPI
import com.symerex.client.rest.MobiRestConnector
import com.symerex.client.rest.MobiRestSettings
import com.symerex.client.rest.MobiRestURL
import dagger.Component
import javax.inject.Named
import localnow.api.LocalNowClient
import okhttp3.Cache

@AppScope
@Component(modules = [
    DataModule::class,
    RestConnectorModule::class,
    GuideApiModule::class,
    ExperimentModule::class
]
)
interface RestConnectorComponent {
    /**
     * There are two MobiRestURL bindings, plain and secure. Each qualifier string must match the
     * module's exactly, or Dagger fails the build with a missing binding.
     */
    @Named("httpMobiRestUrl")
    fun provideMobiRestUrl(): MobiRestURL

    @Named("secureMobiRestUrl")
    fun provideSecureMobiRestUrl(): MobiRestURL

    @Named("httpSettings")
    fun provideRestSettings(): MobiRestSettings

    /**
     * Several MobiRestConnector bindings share one type, so the qualifier is the only thing that
     * decides which connector a caller receives.
     */
    @Named("httpConnector")
    fun provideRestConnector(): MobiRestConnector

    @Named("secureConnector")
    fun provideSecureRestConnector(): MobiRestConnector

    /**
     * The no-retry connectors are separate bindings from httpConnector and secureConnector, so
     * changing the name hands a caller a different connector object.
     */
    @Named("noRetryHttpConnector")
    fun provideNoRetryRestConnector(): MobiRestConnector

    @Named("noRetrySecureConnector")
    fun provideNoRetrySecureConnector(): MobiRestConnector

    @Named("carrierRestConnector")
    fun provideCarrierRestConnector(): MobiRestConnector

    /**
     * Two GuideAPI bindings are split by the same plain and secure naming as the URLs and
     * connectors.
     */
    @Named("guideApi")
    fun provideGuideApi(): GuideAPI

    @Named("secureGuideApi")
    fun provideSecureGuideApi(): GuideAPI

    /**
     * Unqualified accessors need exactly one binding of their type. Adding a second unqualified
     * binding for any of these types makes the graph ambiguous.
     */
    fun provideDeviceInfo(): DeviceInfo

    /**
     * This binding is qualified, so code that injects an unqualified AppConfig does not get it.
     */
    @Named("hostProperties")
    fun provideHostProperties(): AppConfig

    fun provideDeviceManager() : DeviceManager
    fun provideClientCache(): ResponseCache

    /**
     * This is the OkHttp response cache, whose directory and size are set where the module builds
     * it.
     */
    fun provideSharedOkHttpCache(): Cache
    /**
     * This connector is a separate qualified binding. Code that resolves MobiRestConnector must
     * name "authRestConnector" to get it.
     */
    @Named("authRestConnector")
    fun provideAuthRestConnector(): MobiRestConnector
    fun provideSharedPrefsManager(): SharedPrefsManager
    fun provideAuthController(): AuthController

    fun provideIdmPlugin() : IdmPlugin

    fun provideDnsValueHandler() : DnsHandler

    /**
     * Calling an accessor twice returns the same object only when its binding is scoped. An
     * unscoped binding is built anew on each call.
     */
    fun provideProfileManager(): ProfileManager
    fun provideRecordingManager(): RecordingManager
    fun provideNetworkManager() : NetworkManager
    fun provideLoginController(): LoginController
    fun provideClientConfig(): ClientConfig
    fun provideLocationDetectionManager(): LocationDetectionManager
    fun providePrefsModel(): PrefsModelProxy
    fun provideLocalNowDataModel(): LocalNowClient
    fun provideLocationChecker(): LocationChecker

    /**
     * This pairs with "httpSettings" above. Both bind MobiRestSettings, so their names must stay
     * distinct.
     */
    @Named("secureSettings")
    fun provideSecureRestSettings(): MobiRestSettings
    fun provideDisasterRecoveryManager(): DisasterRecoveryManager
    /**
     * Dagger resolves accessors by return type and qualifier, so provideOnDemand yields the
     * SearchRepository binding whatever its name suggests. The same holds for the other accessors
     * below whose names differ from their types.
     */
    fun provideOnDemand(): SearchRepository
    fun provideEpgDataLoader(): EpgChannelManager

    fun provideAggregator(): AggregatorModel
    fun provideAlexaManager(): EventSubscriber
    fun provideBuildInfo(): BuildInfo
    fun provideClientDictionary(): ClientDictionary
    fun provideContext(): Context
    fun provideDashUrlManager(): DashPrefKeys
    fun provideHlsUrlManager(): HlsPrefKeys
    fun provideExperimentModel(): ExperimentRegistry
    fun provideExperimentProvider(): ClientConfigExperimentProvider
    fun provideIpChecker(): IPChecker
    fun provideIpLocationManager(): IpLocationManager
    fun provideNetworksDataProvider(): NetworkDataRepository
    fun provideObfuCoder(): ObfuscatedCodec
    fun provideRecordingRefreshPolicyHandler(): RecordingRefreshPolicyHandler
    fun provideRecordingStorage(): RecordingStore

}
