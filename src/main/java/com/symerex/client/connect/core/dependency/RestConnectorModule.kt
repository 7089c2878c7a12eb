package com.symerex.client.connect.core.dependency

import android.content.Context
import com.symerex.client.auth.AuthController
import com.symerex.client.auth.AuthErrorInterceptor
import app.cache.ResponseCache
import app.core.AppConfig
import com.symerex.client.connect.core.AppManager
import app.display.PrefOverrides
import app.di.AppScope
import app.net.interceptor.ClientCacheInterceptor
import app.net.interceptor.DebugRandomExceptionInterceptor
import app.net.interceptor.DisasterRecoveryInterceptor
import app.net.interceptor.MockDisasterRecoveryInterceptor as DisasterRecoveryOverrideInterceptor
import app.net.interceptor.DnsOverrider
import app.net.interceptor.ErrorCodeMockInterceptor
import app.net.interceptor.InFlightRequestDeDupInterceptor
import app.net.interceptor.QueryParamSortInterceptor
import app.network.interceptor.retry.addRetryAppInterceptors
import app.content.catalog.CarrierHelper
import com.symerex.client.rest.MobiRestConnector
import com.symerex.client.rest.MobiRestSettings
import com.symerex.client.rest.MobiRestURL
import dagger.Module
import dagger.Provides
import okhttp3.Cache
import okhttp3.Interceptor
import java.io.File
import javax.inject.Named

/**
 * additionalAppInterceptors defaults to null, which adds no extra interceptors. When given, they
 * are added to every connector built by createRestConnector, ahead of the built-in ones.
 */
@Module
class RestConnectorModule @JvmOverloads constructor(private val additionalAppInterceptors: List<Interceptor>? = null) {

    /**
     * Each getter calls CarrierHelper on every access, so callers see the current carrier values
     * rather than a copy taken when the object was made.
     */
    @Suppress("MemberVisibilityCanPrivate")
    class HostProperties : AppConfig {
        override val clientId: String
            get() = CarrierHelper.getClientId()
        override val carrier: String
            get() = CarrierHelper.getCarrier()
        override val product: String
            get() = CarrierHelper.getProduct()
        override val version: String
            get() = CarrierHelper.getVersion()
        override val host: String
            get() = CarrierHelper.getHost()
        override val secureHost: String
            get() = CarrierHelper.getSecureHost()
    }

    /**
     * Builds the same https/443 settings as provideSecureRestSettings. Because it is a plain call
     * and not the Dagger provider, each call returns a new instance.
     */
    private fun createSecureRestSettings(): MobiRestSettings {
        return createRestSettings("https", CarrierHelper.getSecureHost(), 443)
    }

    /**
     * This creates the rest connector for the auth api.
     *
     * @param restSettings [#provideSecureRestSettings]
     * @param cache [#provideSharedOkHttpCache]
     */
    @AppScope
    @Provides
    @Named("authRestConnector")
    fun provideAuthRestConnector(context: Context,
                                 @Named("secureSettings") restSettings: MobiRestSettings,
                                 clientCache: ResponseCache,
                                 cache: Cache,
                                 authController: AuthController
    ): MobiRestConnector {
        // This is the only connector that passes an empty host list to DnsOverrider. It retries on
        // error but does not add AuthErrorInterceptor.
        return createRestConnector(context,
                restSettings,
                clientCache,
                cache,
                arrayOf(),
                authController,
                false,
                true)
    }

    /**
     * This creates a plain http connector on port 80 for the secure host.
     */
    @AppScope
    @Provides
    @Named("carrierRestConnector")
    fun provideCarrierRestConnector(): MobiRestConnector {
        // This connector is built straight from settings, so it gets none of createRestConnector's
        // cache, DNS override or interceptors.
        val restSettings = createRestSettings("http", CarrierHelper.getSecureHost(), 80)
        return MobiRestConnector(restSettings)
    }

    /**
     * Provides the current [AppConfig] for information on hosts, etc.
     */
    @AppScope
    @Provides
    @Named("hostProperties")
    fun provideHostProperties(): AppConfig {
        return HostProperties()
    }

    /**
     * To be used with non-secure API endpoints that do not have a secure equivalent.
     *
     * It will make use of the HTTP or HTTPS host as defined by [#provideRestSettings] which
     * can be configured via the debug overrides.
     */
    @AppScope
    @Provides
    @Named("httpMobiRestUrl")
    fun provideMobiRestUrl(@Named("httpSettings") mobiRestSettings: MobiRestSettings): MobiRestURL {
        return MobiRestURL(mobiRestSettings)
    }

    /**
     * @param restSettings [#provideRestSettings]
     * @param cache [#provideSharedOkHttpCache]
     */
    @AppScope
    @Provides
    @Named("noRetryHttpConnector")
    fun provideNoRetryRestConnector(context: Context,
                                    @Named("httpSettings") restSettings: MobiRestSettings,
                                    clientCache: ResponseCache,
                                    cache: Cache,
                                    authController: AuthController
    ): MobiRestConnector {
        // No AuthErrorInterceptor and no retry interceptors are added here.
        return createRestConnector(context,
                restSettings,
                clientCache,
                cache,
                arrayOf(CarrierHelper.getHost(), CarrierHelper.getSecureHost()), authController, false, false)
    }

    /**
     * @param restSettings [#provideSecureRestSettings]
     * @param cache [#provideSharedOkHttpCache]
     */
    @AppScope
    @Provides
    @Named("noRetrySecureConnector")
    fun provideNoRetrySecureRestConnector(context: Context,
                                          @Named("secureSettings") restSettings: MobiRestSettings,
                                          clientCache: ResponseCache,
                                          cache: Cache,
                                          authController: AuthController
    ): MobiRestConnector {
        // AuthErrorInterceptor is added, but retry interceptors are not.
        return createRestConnector(context,
                restSettings,
                clientCache,
                cache,
                arrayOf(CarrierHelper.getHost(), CarrierHelper.getSecureHost()), authController, true, false)
    }

    /**
     * To be used with non-secure API endpoints that do not have a secure equivalent.
     *
     * It will make use of the HTTP or HTTPS host as defined by [#provideRestSettings] which
     * can be configured via the debug overrides.
     */
    @AppScope
    @Provides
    @Named("httpConnector")
    fun provideRestConnector(context: Context,
                             @Named("httpSettings") restSettings: MobiRestSettings,
                             clientCache: ResponseCache,
                             cache: Cache,
                             authController: AuthController
    ): MobiRestConnector {
        return createRestConnector(context,
                restSettings,
                clientCache,
                cache,
                arrayOf(CarrierHelper.getHost(), CarrierHelper.getSecureHost()),
                authController,
                useAuthErrorInterceptor = false,
                retryOnError = true)
    }

    /**
     * This creates the rest settings which are configurable via the debug overrides.
     * This means it may be a secure call or not. For endpoints that are *ONLY* https,
     * [#provideSecureRestSettings] should be used.
     */
    @AppScope
    @Provides
    @Named("httpSettings")
    fun provideRestSettings(): MobiRestSettings {
        // The override is read once, when the scoped instance is created. A later preference
        // change has no effect until a new component provides it again.
        return when (PrefOverrides.DebugOverrides.useHttpForNonProtectedCalls()) {
            true -> createRestSettings("http", CarrierHelper.getHost(), 80)
            else -> createSecureRestSettings()
        }
    }

    /**
     * To be used with HTTPS API endpoints only and will always make use of a secure host.
     */
    @AppScope
    @Provides
    @Named("secureMobiRestUrl")
    fun provideSecureMobiRestUrl(@Named("secureSettings") mobiRestSettings: MobiRestSettings): MobiRestURL {
        return MobiRestURL(mobiRestSettings)
    }

    /**
     * To be used with secure API endpoints that always make use of a secure host.
     */
    @AppScope
    @Provides
    @Named("secureConnector")
    fun provideSecureRestConnector(context: Context,
                                   @Named("secureSettings") restSettings: MobiRestSettings,
                                   clientCache: ResponseCache,
                                   cache: Cache,
                                   authController: AuthController
    ): MobiRestConnector {

        return createRestConnector(context,
                restSettings,
                clientCache,
                cache,
                arrayOf(CarrierHelper.getHost(), CarrierHelper.getSecureHost()),
                authController,
                useAuthErrorInterceptor = true,
                retryOnError = true)
    }

    /**
     * This creates the secured rest settings for connecting.
     */
    @AppScope
    @Provides
    @Named("secureSettings")
    fun provideSecureRestSettings(): MobiRestSettings {
        // 443 is the standard HTTPS port.
        return createRestSettings("https", CarrierHelper.getSecureHost(), 443)
    }

    /**
     * This creates the shared http cache for use with OkHttpClient instances.
     */
    @AppScope
    @Provides
    fun provideSharedOkHttpCache(context: Context): Cache {
        // 30 MB
        return Cache(File(context.cacheDir, "symerex_http_cache"), 31457280L)
    }

    /**
     * Carrier, product and version are read from CarrierHelper at the moment this is called.
     */
    private fun createRestSettings(protocol: String, host: String, port: Int): MobiRestSettings {
        return MobiRestSettings(
                protocol,
                host,
                port,
                CarrierHelper.getCarrier(),
                CarrierHelper.getProduct(),
                CarrierHelper.getVersion())
    }

    private fun createRestConnector(context: Context,
                                    restSettings: MobiRestSettings,
                                    clientCache: ResponseCache,
                                    cache: Cache,
                                    hostsToOverride: Array<String>,
                                    authController: AuthController,
                                    useAuthErrorInterceptor: Boolean,
                                    retryOnError: Boolean): MobiRestConnector {


        // The same injected Cache is handed to every connector, so they all share one on-disk
        // cache directory.
        val builder = MobiRestConnector.Builder() // Write OkHttp cache for reuse
                .cache(cache)
        builder.dns(DnsOverrider(hostsToOverride))

        // Added first, so these come before every built-in app interceptor in the order of
        // addition.
        additionalAppInterceptors?.forEach { interceptor ->
            builder.addAppInterceptor(interceptor)
        }

        // Intercept memory cache
        builder.addAppInterceptor(ClientCacheInterceptor(clientCache))
        // App interceptors only trigger once no matter how many redirects etc
        if (useAuthErrorInterceptor) builder.addAppInterceptor(AuthErrorInterceptor(authController, { CarrierHelper.getSecureHost() }))
        // The retry interceptors are added after AuthErrorInterceptor and before the disaster
        // recovery interceptors.
        if (retryOnError) {
            // attach the retry interceptors
            builder.addRetryAppInterceptors(context)
        }
        // AppManager.dependencyProvider is read while the connector is being built, so it must
        // already be set before any connector is provided.
        builder.addAppInterceptor(DisasterRecoveryInterceptor(AppManager.dependencyProvider.provideDisasterRecoveryManager()))
        // Comparing with true means only an explicit true adds the override interceptor. This
        // flag, like the others below, is read once per connector build.
        if (PrefOverrides.DisasterOverrides.overridesEnabled() == true)
            builder.addAppInterceptor(DisasterRecoveryOverrideInterceptor())

        // in-flight request de-duplication
        builder.addNetworkInterceptor(InFlightRequestDeDupInterceptor())

        // The debug network-error interceptor is added only when this override is explicitly true.
        if (PrefOverrides.DebugOverrides.simulateRandomNetworkErrors() == true) {
            builder.addNetworkInterceptor(DebugRandomExceptionInterceptor())
        }

        // Error code mocks
        if (PrefOverrides.ErrorMockOverrides.allowMocking() == true) {
            // Added after the de-dup interceptor and any debug error interceptor, following the
            // same order of addition.
            builder.addNetworkInterceptor(ErrorCodeMockInterceptor())
        }

        // Always added, and added last among the network interceptors.
        builder.addNetworkInterceptor(QueryParamSortInterceptor())

        return builder.build(restSettings)
    }

}
