/*
 * Supplies a MobiRestConnector through RestConnectorModule.provideNoRetryRestConnector. It takes
 * the same five inputs as AuthRestConnectorFactory and RestConnectorFactory: a Context,
 * MobiRestSettings, an app.cache.ResponseCache, an okhttp3.Cache and an AuthController. get()
 * passes its providers to the static provideInstance, which resolves them and calls
 * proxyProvideNoRetryRestConnector, where the module runs and null is rejected.
 */
package app.di;

import android.content.Context;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.dependency.RestConnectorModule;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.MobiRestSettings;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NoRetryRestConnectorFactory implements Factory<MobiRestConnector>
{
    public final RestConnectorModule module;
    public final Provider<Context> contextProvider;
    public final Provider<MobiRestSettings> settingsProvider;
    /**
     * Its value goes into the module's third argument, named connectionMonitor and typed
     * app.cache.ResponseCache.
     */
    public final Provider<app.cache.ResponseCache> connectionMonitorProvider;
    public final Provider<okhttp3.Cache> retryPolicyProvider;
    public final Provider<AuthController> authControllerProvider;

    public NoRetryRestConnectorFactory(RestConnectorModule module, Provider<Context> contextProvider, Provider<MobiRestSettings> settingsProvider, Provider<app.cache.ResponseCache> connectionMonitorProvider, Provider<okhttp3.Cache> retryPolicyProvider, Provider<AuthController> authControllerProvider)
    {
        this.module = module;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.connectionMonitorProvider = connectionMonitorProvider;
        this.retryPolicyProvider = retryPolicyProvider;
        this.authControllerProvider = authControllerProvider;
    }

    /**
     * Equivalent to the constructor. No argument is checked, so a null provider fails only when
     * get() calls it.
     */
    public static NoRetryRestConnectorFactory create(RestConnectorModule module, Provider<Context> contextProvider, Provider<MobiRestSettings> settingsProvider, Provider<app.cache.ResponseCache> connectionMonitorProvider, Provider<okhttp3.Cache> retryPolicyProvider, Provider<AuthController> authControllerProvider)
    {
        return new NoRetryRestConnectorFactory(module, contextProvider, settingsProvider, connectionMonitorProvider, retryPolicyProvider, authControllerProvider);
    }

    public static MobiRestConnector provideInstance(RestConnectorModule module, Provider<Context> contextProvider, Provider<MobiRestSettings> settingsProvider, Provider<app.cache.ResponseCache> connectionMonitorProvider, Provider<okhttp3.Cache> retryPolicyProvider, Provider<AuthController> authControllerProvider)
    {
        // Providers are resolved left to right before the module runs, and each get() repeats all
        // five lookups. An exception from any provider skips the rest and the module call.
        return proxyProvideNoRetryRestConnector(module, contextProvider.get(), settingsProvider.get(), connectionMonitorProvider.get(), retryPolicyProvider.get(), authControllerProvider.get());
    }

    public static MobiRestConnector proxyProvideNoRetryRestConnector(RestConnectorModule module, Context context, MobiRestSettings settings, app.cache.ResponseCache connectionMonitor, okhttp3.Cache retryPolicy, AuthController authController)
    {
        // A null connector from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideNoRetryRestConnector(context, settings, connectionMonitor, retryPolicy, authController), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MobiRestConnector get()
    {
        // Hands over the providers themselves, so resolution happens afresh inside provideInstance
        // on every call.
        return provideInstance(this.module, this.contextProvider, this.settingsProvider, this.connectionMonitorProvider, this.retryPolicyProvider, this.authControllerProvider);
    }
}
