/*
 * Supplies a MobiRestConnector by calling RestConnectorModule.provideAuthRestConnector with five
 * values pulled from injected providers. The instance method get() forwards the stored providers
 * to the static provideInstance, which resolves each one and passes the results to
 * proxyProvideAuthRestConnector. That method invokes the module and rejects a null result. Nothing
 * is kept between calls, so every get() asks all providers and the module again.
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

public final class AuthRestConnectorFactory implements Factory<MobiRestConnector>
{
    /**
     * The module that builds the connector. It is stored without a null check, so a null module
     * shows up only as a NullPointerException on the first get().
     */
    public final RestConnectorModule module;
    public final Provider<Context> contextProvider;
    public final Provider<MobiRestSettings> settingsProvider;
    public final Provider<app.cache.ResponseCache> connectionMonitorProvider;
    public final Provider<okhttp3.Cache> retryPolicyProvider;
    public final Provider<AuthController> authControllerProvider;

    public AuthRestConnectorFactory(RestConnectorModule module, Provider<Context> contextProvider, Provider<MobiRestSettings> settingsProvider, Provider<app.cache.ResponseCache> connectionMonitorProvider, Provider<okhttp3.Cache> retryPolicyProvider, Provider<AuthController> authControllerProvider)
    {
        this.module = module;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.connectionMonitorProvider = connectionMonitorProvider;
        this.retryPolicyProvider = retryPolicyProvider;
        this.authControllerProvider = authControllerProvider;
    }

    public static AuthRestConnectorFactory create(RestConnectorModule module, Provider<Context> contextProvider, Provider<MobiRestSettings> settingsProvider, Provider<app.cache.ResponseCache> connectionMonitorProvider, Provider<okhttp3.Cache> retryPolicyProvider, Provider<AuthController> authControllerProvider)
    {
        return new AuthRestConnectorFactory(module, contextProvider, settingsProvider, connectionMonitorProvider, retryPolicyProvider, authControllerProvider);
    }

    public static MobiRestConnector provideInstance(RestConnectorModule module, Provider<Context> contextProvider, Provider<MobiRestSettings> settingsProvider, Provider<app.cache.ResponseCache> connectionMonitorProvider, Provider<okhttp3.Cache> retryPolicyProvider, Provider<AuthController> authControllerProvider)
    {
        // Java evaluates arguments left to right, so the providers run in the order Context,
        // settings, ResponseCache, okhttp3.Cache, AuthController. If one throws, the later
        // providers and the module are never called.
        return proxyProvideAuthRestConnector(module, contextProvider.get(), settingsProvider.get(), connectionMonitorProvider.get(), retryPolicyProvider.get(), authControllerProvider.get());
    }

    public static MobiRestConnector proxyProvideAuthRestConnector(RestConnectorModule module, Context context, MobiRestSettings settings, app.cache.ResponseCache connectionMonitor, okhttp3.Cache retryPolicy, AuthController authController)
    {
        // checkNotNull throws NullPointerException with this message when the module returns null,
        // so callers never receive a null connector.
        return Preconditions.checkNotNull(module.provideAuthRestConnector(context, settings, connectionMonitor, retryPolicy, authController), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MobiRestConnector get()
    {
        return provideInstance(this.module, this.contextProvider, this.settingsProvider, this.connectionMonitorProvider, this.retryPolicyProvider, this.authControllerProvider);
    }
}
