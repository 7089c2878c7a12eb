/*
 * Wires the application's long-lived objects. A Builder collects AppModule, AuthModule and
 * MediaModule, and the constructor builds one lazily memoized provider per binding, each handed
 * the providers it depends on. The add method creates a child component from four more modules
 * that builds REST settings, connectors, URL holders, experiment and guide-data providers on top
 * of the parent's context, cache, auth and login providers. The child's accessors return either
 * its own instances or, through DaggerAppComponent.this, the parent's, so parent instances are
 * shared by every child while each child has its own connectors. Use goes builder setters,
 * build(), add(), then accessors.
 */
package app.di;

import android.content.Context;

import auth.refresh.IdmPlugin;
import app.cache.ResponseCache;
import app.core.AppConfig;
import app.core.BuildInfo;
import app.core.DnsHandler;
import app.aggregator.AggregatorModel;
import app.device.DeviceManager;
import app.net.dr.DisasterRecoveryManager;
import app.epg.EpgChannelManager;
import app.experiments.ExperimentRegistry;
import app.experiments.impl.ClientConfigExperimentProvider;
import app.iot.status.EventSubscriber;
import app.location.IpLocationManager;
import app.media.DashPrefKeys;
import app.media.HlsPrefKeys;
import localnow.api.LocalNowClient;
import app.network.featured.NetworkDataRepository;
import app.personalization.PrefsModelProxy;
import app.query.SearchRepository;
import app.recording.loader.RecordingRefreshPolicyHandler;
import app.net.recording.RecordingStore;
import app.content.catalog.DeviceInfo;
import app.content.catalog.SharedPrefsManager;
import app.dictionary.ClientDictionary;
import app.obfuscation.ObfuscatedCodec;
import okhttp3.Cache;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.dependency.AppModule;
import com.symerex.client.connect.core.dependency.RestConnectorModule;
import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.location.LocationDetectionManager;
import com.symerex.client.connect.core.login.IPChecker;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.util.NetworkManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.MobiRestSettings;
import com.symerex.client.rest.MobiRestURL;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Each provider field is set in initialize to a DoubleCheck wrapper, so the first get() creates
   * the instance and later calls return that same instance for the life of this component.
   */
  public Provider<Context> contextProvider;

  public Provider<ResponseCache> clientCacheProvider;

  public Provider<IdmPlugin> idmPluginProvider;

  public Provider<ProfileManager> profileManagerProvider;

  public Provider<AuthController> authControllerProvider;

  public Provider<DeviceManager> deviceManagerProvider;

  public Provider<ClientDictionary> clientDictionaryProvider;

  public Provider<LoginController> loginControllerProvider;

  public Provider<DeviceInfo> deviceInfoProvider;

  public Provider<ClientConfig> clientConfigProvider;

  public Provider<LocationChecker> locationCheckerProvider;

  public Provider<LocationDetectionManager> locationDetectionManagerProvider;

  public Provider<IpLocationManager> ipLocationManagerProvider;

  public Provider<IPChecker> ipCheckerProvider;

  public Provider<RecordingManager> recordingManagerProvider;

  public Provider<DisasterRecoveryManager> disasterRecoveryManagerProvider;

  public Provider<EventSubscriber> alexaManagerProvider;

  public Provider<RecordingStore> recordingStorageProvider;

  public Provider<RecordingRefreshPolicyHandler> recordingRefreshPolicyHandlerProvider;

  public Provider<SharedPrefsManager> sharedPrefsManagerProvider;

  public Provider<NetworkManager> networkManagerProvider;

  public Provider<DashPrefKeys> dashUrlManagerProvider;

  public Provider<HlsPrefKeys> hlsUrlManagerProvider;

  public Provider<DnsHandler> dnsValueHandlerProvider;

  public Provider<ObfuscatedCodec> obfuCoderProvider;

  public Provider<BuildInfo> buildInfoProvider;

  /**
   * The constructor does no checks of its own; build() validates the modules, and a Builder passed
   * here directly with a null appModule would fail only later, for example when
   * ContextProvider.get() calls the missing module.
   */
  public DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a separate Builder, so modules set on one never affect another.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds the provider graph in dependency order: a provider must be assigned before any line
   * that passes it to another factory, because the factory keeps the reference it receives. Moving
   * the clientCacheProvider line above contextProvider, for example, would hand it null and fail
   * on its first get(). No bound object is created here; DoubleCheck defers each one to its first
   * get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.contextProvider = dagger.internal.DoubleCheck.provider(ContextProvider.create(builder.appModule));
    // Receiving the wrapped contextProvider means the cache and every other Context user share one
    // Context instance.
    this.clientCacheProvider = dagger.internal.DoubleCheck.provider(ClientCacheProvider.create(builder.appModule, contextProvider));
    // The auth-side bindings read authModule, which build() requires to be non-null.
    this.idmPluginProvider = dagger.internal.DoubleCheck.provider(IdmPluginFactory.create(builder.authModule));
    this.profileManagerProvider = dagger.internal.DoubleCheck.provider(ProfileManagerProvider.create(builder.appModule));
    // The auth controller needs context, IDM plugin and profile manager, so those three providers
    // are assigned above it.
    this.authControllerProvider = dagger.internal.DoubleCheck.provider(AuthControllerFactory.create(builder.authModule, contextProvider, idmPluginProvider, profileManagerProvider));
    this.deviceManagerProvider = dagger.internal.DoubleCheck.provider(DeviceManagerFactory.create(builder.appModule));
    this.clientDictionaryProvider = dagger.internal.DoubleCheck.provider(ClientDictionaryProvider.create(builder.appModule));
    // Login depends on the auth controller, profile manager, device manager and dictionary, all
    // assigned on earlier lines.
    this.loginControllerProvider = dagger.internal.DoubleCheck.provider(LoginControllerFactory.create(builder.authModule, authControllerProvider, profileManagerProvider, deviceManagerProvider, clientDictionaryProvider));
    this.deviceInfoProvider = dagger.internal.DoubleCheck.provider(DeviceInfoFactory.create(builder.appModule));
    this.clientConfigProvider = dagger.internal.DoubleCheck.provider(ClientConfigProvider.create(builder.appModule));
    this.locationCheckerProvider = dagger.internal.DoubleCheck.provider(LocationCheckerFactory.create(builder.appModule, contextProvider));
    this.locationDetectionManagerProvider = dagger.internal.DoubleCheck.provider(LocationDetectionManagerFactory.create(builder.appModule));
    // This binding takes six providers, loginControllerProvider among them, so it must stay below
    // both the location and the login lines.
    this.ipLocationManagerProvider = dagger.internal.DoubleCheck.provider(IpLocationManagerFactory.create(builder.appModule, contextProvider, deviceInfoProvider, locationCheckerProvider, clientConfigProvider, profileManagerProvider, loginControllerProvider));
    this.ipCheckerProvider = dagger.internal.DoubleCheck.provider(IpCheckerFactory.create(builder.appModule, authControllerProvider));
    this.recordingManagerProvider = dagger.internal.DoubleCheck.provider(RecordingManagerProvider.create(builder.appModule));
    this.disasterRecoveryManagerProvider = dagger.internal.DoubleCheck.provider(DisasterRecoveryManagerFactory.create(builder.appModule, profileManagerProvider));
    this.alexaManagerProvider = dagger.internal.DoubleCheck.provider(AlexaManagerProvider.create(builder.appModule));
    this.recordingStorageProvider = dagger.internal.DoubleCheck.provider(RecordingStorageFactory.create(builder.appModule, contextProvider));
    // Recording manager, disaster recovery, client config and login providers are all assigned
    // above, as this factory needs each of them.
    this.recordingRefreshPolicyHandlerProvider = dagger.internal.DoubleCheck.provider(RecordingRefreshPolicyHandlerFactory.create(builder.appModule, recordingManagerProvider, disasterRecoveryManagerProvider, clientConfigProvider, loginControllerProvider));
    this.sharedPrefsManagerProvider = dagger.internal.DoubleCheck.provider(SharedPrefsManagerFactory.create(builder.appModule));
    this.networkManagerProvider = dagger.internal.DoubleCheck.provider(NetworkManagerFactory.create(builder.appModule));
    // The two media bindings use builder.mediaModule, which build() fills with a default when none
    // was set, so it is not null here on that path.
    this.dashUrlManagerProvider = dagger.internal.DoubleCheck.provider(DashUrlManagerProvider.create(builder.mediaModule, contextProvider));
    this.hlsUrlManagerProvider = dagger.internal.DoubleCheck.provider(HlsUrlManagerFactory.create(builder.mediaModule, contextProvider));
    this.dnsValueHandlerProvider = dagger.internal.DoubleCheck.provider(DnsValueHandlerFactory.create(builder.appModule));
    this.obfuCoderProvider = dagger.internal.DoubleCheck.provider(ObfuCoderFactory.create(builder.appModule));
    this.buildInfoProvider = dagger.internal.DoubleCheck.provider(BuildInfoProvider.create(builder.appModule));
  }

  /**
   * Each call builds a new child with its own providers, so two calls give two separate sets of
   * connectors, settings and OkHttp caches, while both children read the same parent singletons
   * such as contextProvider and authControllerProvider. A null restConnector, data, experiment or
   * guide module makes the child's constructor throw NullPointerException.
   */
  @Override
  public RestConnectorComponent add(DataModule dataModule,
      RestConnectorModule restConnectorModule, ExperimentModule experimentModule,
      GuideApiModule guideApiModule) {
    return new RestConnectorComponentImpl(dataModule, restConnectorModule, experimentModule, guideApiModule);
  }

  /**
   * Collects modules before the component exists; setters return this for chaining and reject null
   * at once, and build() enforces which modules are required.
   */
  public static final class Builder {
    public AppModule appModule;

    public AuthModule authModule;

    public MediaModule mediaModule;

    public Builder() {
    }

    /**
     * appModule and authModule must be set or IllegalStateException names the missing class;
     * mediaModule alone falls back to a default. Example: builder().appModule(appModule).build()
     * fails with the AuthModule message, while adding authModule(authModule) yields a component
     * whose media bindings use a new MediaModule.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (authModule == null) {
        throw new IllegalStateException(AuthModule.class.getCanonicalName() + " must be set");
      }
      if (mediaModule == null) {
        // Writing the default back into the Builder lets the constructor read it from
        // builder.mediaModule like a supplied module.
        this.mediaModule = new MediaModule();
      }
      // build() may be called again; each call yields a new component with its own set of
      // singletons.
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws NullPointerException immediately, so null never reaches build();
      // calling a setter twice keeps the last module.
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder authModule(AuthModule authModule) {
      this.authModule = dagger.internal.Preconditions.checkNotNull(authModule);
      return this;
    }

    public Builder mediaModule(MediaModule mediaModule) {
      this.mediaModule = dagger.internal.Preconditions.checkNotNull(mediaModule);
      return this;
    }
  }

  /**
   * As a non-static inner class it holds the enclosing component, which is how its factories and
   * accessors reach parent providers such as contextProvider and authControllerProvider. Its own
   * providers are scoped to this child instance.
   */
  public final class RestConnectorComponentImpl implements RestConnectorComponent {
    /**
     * Module fields keep the checked constructor arguments; provider fields, like the parent's,
     * are set in initialize and memoize through DoubleCheck.
     */
    public RestConnectorModule restConnectorModule;

    public Provider<MobiRestSettings> restSettingsProvider;

    public Provider<MobiRestSettings> secureRestSettingsProvider;

    public Provider<Cache> sharedOkHttpCacheProvider;

    public Provider<MobiRestConnector> restConnectorProvider;

    public Provider<MobiRestConnector> noRetryRestConnectorProvider;

    public Provider<MobiRestConnector> secureRestConnectorProvider;

    public Provider<MobiRestConnector> noRetrySecureConnectorProvider;

    public Provider<MobiRestConnector> carrierRestConnectorProvider;

    public Provider<MobiRestConnector> authRestConnectorProvider;

    public Provider<MobiRestURL> mobiRestUrlProvider;

    public Provider<MobiRestURL> secureMobiRestUrlProvider;

    public Provider<AppConfig> hostPropertiesProvider;

    public DataModule dataModule;

    public Provider<LocalNowClient> localNowDataModelProvider;

    public ExperimentModule experimentModule;

    public Provider<ClientConfigExperimentProvider> experimentProviderProvider;

    public Provider<ExperimentRegistry> experimentModelProvider;

    public GuideApiModule guideApiModule;

    public Provider<GuideAPI> guideApiProvider;

    public Provider<GuideAPI> secureGuideApiProvider;

    public Provider<SearchRepository> onDemandProvider;

    public Provider<NetworkDataRepository> networksDataProvider;

    public Provider<PrefsModelProxy> prefsModelProvider;

    public Provider<AggregatorModel> aggregatorProvider;

    public Provider<EpgChannelManager> epgDataLoaderProvider;

    public RestConnectorComponentImpl(DataModule dataModuleParam,
        RestConnectorModule restConnectorModuleParam, ExperimentModule experimentModuleParam,
        GuideApiModule guideApiModuleParam) {
      initialize(dataModuleParam, restConnectorModuleParam, experimentModuleParam, guideApiModuleParam);
    }

    /**
     * Checks each module for null just before its first use, then builds providers in dependency
     * order: settings before connectors and URL holders, restConnectorProvider before the data and
     * guide providers that use it, and both guide APIs before onDemandProvider. A failed check
     * throws out of the constructor, so no partly built child is returned.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final DataModule dataModuleParam,
        final RestConnectorModule restConnectorModuleParam,
        final ExperimentModule experimentModuleParam, final GuideApiModule guideApiModuleParam) {
      this.restConnectorModule = dagger.internal.Preconditions.checkNotNull(restConnectorModuleParam);
      this.restSettingsProvider = dagger.internal.DoubleCheck.provider(RestSettingsProvider.create(restConnectorModule));
      this.secureRestSettingsProvider = dagger.internal.DoubleCheck.provider(SecureRestSettingsFactory.create(restConnectorModule));
      // One OkHttp Cache per child, handed to every connector below except the carrier one, so
      // those connectors share a single cache.
      this.sharedOkHttpCacheProvider = dagger.internal.DoubleCheck.provider(SharedOkHttpCacheFactory.create(restConnectorModule, contextProvider));
      // The plain connectors (this and no-retry) take restSettingsProvider; the secure, no-retry
      // secure and auth connectors take secureRestSettingsProvider; all five share the parent's
      // client cache and auth controller.
      this.restConnectorProvider = dagger.internal.DoubleCheck.provider(RestConnectorFactory.create(restConnectorModule, contextProvider, restSettingsProvider, clientCacheProvider, sharedOkHttpCacheProvider, authControllerProvider));
      this.noRetryRestConnectorProvider = dagger.internal.DoubleCheck.provider(NoRetryRestConnectorFactory.create(restConnectorModule, contextProvider, restSettingsProvider, clientCacheProvider, sharedOkHttpCacheProvider, authControllerProvider));
      this.secureRestConnectorProvider = dagger.internal.DoubleCheck.provider(SecureRestConnectorProvider.create(restConnectorModule, contextProvider, secureRestSettingsProvider, clientCacheProvider, sharedOkHttpCacheProvider, authControllerProvider));
      this.noRetrySecureConnectorProvider = dagger.internal.DoubleCheck.provider(NoRetrySecureRestConnectorFactory.create(restConnectorModule, contextProvider, secureRestSettingsProvider, clientCacheProvider, sharedOkHttpCacheProvider, authControllerProvider));
      // The carrier connector is built from the module alone, with none of the shared settings,
      // caches or auth controller.
      this.carrierRestConnectorProvider = dagger.internal.DoubleCheck.provider(CarrierRestConnectorFactory.create(restConnectorModule));
      this.authRestConnectorProvider = dagger.internal.DoubleCheck.provider(AuthRestConnectorFactory.create(restConnectorModule, contextProvider, secureRestSettingsProvider, clientCacheProvider, sharedOkHttpCacheProvider, authControllerProvider));
      // Each URL holder is paired with the settings of the same kind: plain with
      // restSettingsProvider, secure with secureRestSettingsProvider.
      this.mobiRestUrlProvider = dagger.internal.DoubleCheck.provider(MobiRestUrlFactory.create(restConnectorModule, restSettingsProvider));
      this.secureMobiRestUrlProvider = dagger.internal.DoubleCheck.provider(SecureRestUrlProvider.create(restConnectorModule, secureRestSettingsProvider));
      this.hostPropertiesProvider = dagger.internal.DoubleCheck.provider(HostPropertiesFactory.create(restConnectorModule));
      this.dataModule = dagger.internal.Preconditions.checkNotNull(dataModuleParam);
      // The first data-module provider needs restConnectorProvider, so it comes after the
      // connectors are assigned.
      this.localNowDataModelProvider = dagger.internal.DoubleCheck.provider(LocalNowDataModelFactory.create(dataModule, restConnectorProvider, contextProvider));
      this.experimentModule = dagger.internal.Preconditions.checkNotNull(experimentModuleParam);
      // The experiment provider draws on the parent's loginControllerProvider;
      // experimentModelProvider on the next line is built from it, so this line must come first.
      this.experimentProviderProvider = dagger.internal.DoubleCheck.provider(ExperimentProviderFactory.create(experimentModule, contextProvider, loginControllerProvider));
      this.experimentModelProvider = dagger.internal.DoubleCheck.provider(ExperimentModelFactory.create(experimentModuleParam, experimentProviderProvider));
      this.guideApiModule = dagger.internal.Preconditions.checkNotNull(guideApiModuleParam);
      this.guideApiProvider = dagger.internal.DoubleCheck.provider(GuideApiFactory.create(guideApiModuleParam, contextProvider, restConnectorProvider));
      this.secureGuideApiProvider = dagger.internal.DoubleCheck.provider(SecureGuideApiFactory.create(guideApiModuleParam, contextProvider, secureRestConnectorProvider));
      // The on-demand repository receives both the plain and the secure guide API plus the
      // parent's auth controller.
      this.onDemandProvider = dagger.internal.DoubleCheck.provider(OnDemandFactory.create(guideApiModuleParam, guideApiProvider, secureGuideApiProvider, authControllerProvider));
      this.networksDataProvider = dagger.internal.DoubleCheck.provider(NetworksDataProviderFactory.create(dataModule, guideApiProvider));
      // Preferences draw on the parent's profile manager, so they follow the same profile instance
      // as the auth and login bindings.
      this.prefsModelProvider = dagger.internal.DoubleCheck.provider(PrefsModelProxyFactory.create(dataModule, contextProvider, profileManagerProvider));
      this.aggregatorProvider = dagger.internal.DoubleCheck.provider(AggregatorFactory.create(dataModule, restConnectorProvider));
      this.epgDataLoaderProvider = dagger.internal.DoubleCheck.provider(EpgDataLoaderFactory.create(dataModule, guideApiProvider, loginControllerProvider));
    }

    /**
     * Accessors written with DaggerAppComponent.this return parent-scoped instances shared by
     * every child; the rest return instances scoped to this child. Each returns the memoized
     * instance, creating it on the first call.
     */
    @Override
    public EventSubscriber provideAlexaManager() {
      return DaggerAppComponent.this.alexaManagerProvider.get();
    }

    @Override
    public AuthController provideAuthController() {
      return DaggerAppComponent.this.authControllerProvider.get();
    }

    @Override
    public MobiRestConnector provideAuthRestConnector() {
      return authRestConnectorProvider.get();
    }

    @Override
    public BuildInfo provideBuildInfo() {
      return DaggerAppComponent.this.buildInfoProvider.get();
    }

    @Override
    public MobiRestConnector provideCarrierRestConnector() {
      return carrierRestConnectorProvider.get();
    }

    /**
     * contextProvider resolves to the enclosing component's field, since the child declares none,
     * so this is the same shared Context the parent's bindings use.
     */
    @Override
    public Context provideContext() {
      return contextProvider.get();
    }

    /**
     * This is the parent's ResponseCache, shared across children, unlike the per-child OkHttp
     * cache from provideSharedOkHttpCache.
     */
    @Override
    public ResponseCache provideClientCache() {
      return DaggerAppComponent.this.clientCacheProvider.get();
    }

    @Override
    public ClientConfig provideClientConfig() {
      return DaggerAppComponent.this.clientConfigProvider.get();
    }

    @Override
    public ClientDictionary provideClientDictionary() {
      return DaggerAppComponent.this.clientDictionaryProvider.get();
    }

    @Override
    public DeviceInfo provideDeviceInfo() {
      return DaggerAppComponent.this.deviceInfoProvider.get();
    }

    @Override
    public DeviceManager provideDeviceManager() {
      return DaggerAppComponent.this.deviceManagerProvider.get();
    }

    @Override
    public DisasterRecoveryManager provideDisasterRecoveryManager() {
      return DaggerAppComponent.this.disasterRecoveryManagerProvider.get();
    }

    @Override
    public DnsHandler provideDnsValueHandler() {
      return DaggerAppComponent.this.dnsValueHandlerProvider.get();
    }

    @Override
    public DashPrefKeys provideDashUrlManager() {
      return DaggerAppComponent.this.dashUrlManagerProvider.get();
    }

    @Override
    public HlsPrefKeys provideHlsUrlManager() {
      return DaggerAppComponent.this.hlsUrlManagerProvider.get();
    }

    @Override
    public IdmPlugin provideIdmPlugin() {
      return DaggerAppComponent.this.idmPluginProvider.get();
    }

    @Override
    public IPChecker provideIpChecker() {
      return DaggerAppComponent.this.ipCheckerProvider.get();
    }

    @Override
    public IpLocationManager provideIpLocationManager() {
      return DaggerAppComponent.this.ipLocationManagerProvider.get();
    }

    @Override
    public LocationChecker provideLocationChecker() {
      return DaggerAppComponent.this.locationCheckerProvider.get();
    }

    @Override
    public LocationDetectionManager provideLocationDetectionManager() {
      return DaggerAppComponent.this.locationDetectionManagerProvider.get();
    }

    @Override
    public LoginController provideLoginController() {
      return DaggerAppComponent.this.loginControllerProvider.get();
    }

    @Override
    public NetworkManager provideNetworkManager() {
      return DaggerAppComponent.this.networkManagerProvider.get();
    }

    @Override
    public ObfuscatedCodec provideObfuCoder() {
      return DaggerAppComponent.this.obfuCoderProvider.get();
    }

    @Override
    public PrefsModelProxy providePrefsModel() {
      return prefsModelProvider.get();
    }

    @Override
    public ProfileManager provideProfileManager() {
      return DaggerAppComponent.this.profileManagerProvider.get();
    }

    @Override
    public RecordingManager provideRecordingManager() {
      return DaggerAppComponent.this.recordingManagerProvider.get();
    }

    @Override
    public RecordingRefreshPolicyHandler provideRecordingRefreshPolicyHandler() {
      return DaggerAppComponent.this.recordingRefreshPolicyHandlerProvider.get();
    }

    @Override
    public RecordingStore provideRecordingStorage() {
      return DaggerAppComponent.this.recordingStorageProvider.get();
    }

    @Override
    public MobiRestConnector provideNoRetryRestConnector() {
      return noRetryRestConnectorProvider.get();
    }

    @Override
    public MobiRestConnector provideNoRetrySecureConnector() {
      return noRetrySecureConnectorProvider.get();
    }

    @Override
    public MobiRestConnector provideRestConnector() {
      return restConnectorProvider.get();
    }

    @Override
    public MobiRestSettings provideRestSettings() {
      return restSettingsProvider.get();
    }

    @Override
    public MobiRestConnector provideSecureRestConnector() {
      return secureRestConnectorProvider.get();
    }

    @Override
    public MobiRestURL provideMobiRestUrl() {
      return mobiRestUrlProvider.get();
    }

    @Override
    public MobiRestURL provideSecureMobiRestUrl() {
      return secureMobiRestUrlProvider.get();
    }

    /**
     * Scoped to this child; a second child from add() returns a different Cache.
     */
    @Override
    public Cache provideSharedOkHttpCache() {
      return sharedOkHttpCacheProvider.get();
    }

    @Override
    public MobiRestSettings provideSecureRestSettings() {
      return secureRestSettingsProvider.get();
    }

    @Override
    public AppConfig provideHostProperties() {
      return hostPropertiesProvider.get();
    }

    @Override
    public LocalNowClient provideLocalNowDataModel() {
      return localNowDataModelProvider.get();
    }

    @Override
    public ClientConfigExperimentProvider provideExperimentProvider() {
      return experimentProviderProvider.get();
    }

    @Override
    public ExperimentRegistry provideExperimentModel() {
      return experimentModelProvider.get();
    }

    @Override
    public GuideAPI provideGuideApi() {
      return guideApiProvider.get();
    }

    @Override
    public GuideAPI provideSecureGuideApi() {
      return secureGuideApiProvider.get();
    }

    /**
     * Returns the repository built from both guide APIs, so its first call may also create the
     * plain and secure connectors behind them.
     */
    @Override
    public SearchRepository provideOnDemand() {
      return onDemandProvider.get();
    }

    @Override
    public NetworkDataRepository provideNetworksDataProvider() {
      return networksDataProvider.get();
    }

    @Override
    public SharedPrefsManager provideSharedPrefsManager() {
      return DaggerAppComponent.this.sharedPrefsManagerProvider.get();
    }

    @Override
    public AggregatorModel provideAggregator() {
      return aggregatorProvider.get();
    }

    @Override
    public EpgChannelManager provideEpgDataLoader() {
      return epgDataLoaderProvider.get();
    }
  }
}
