/*
 * Supplies a MobiRestConnector from RestConnectorModule.provideRestConnector, fed by five
 * providers: Context, MobiRestSettings, app.cache.ResponseCache, okhttp3.Cache and AuthController.
 * get() calls provideInstance, which resolves the providers and then calls
 * proxyProvideRestConnector, which calls the module and rejects null. The inputs match those of
 * AuthRestConnectorFactory and the two NoRetry factories; only the module method called differs.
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

public final class RestConnectorFactory implements Factory<MobiRestConnector>
{
    /**
     * Shared by every get(). It is not null-checked when stored, so a null module throws
     * NullPointerException on the first get().
     */
    public final RestConnectorModule module;
    public final Provider<Context> contextProvider;
    public final Provider<MobiRestSettings> settingsProvider;
    public final Provider<app.cache.ResponseCache> connectionMonitorProvider;
    /**
     * Yields the okhttp3.Cache passed as the module's fourth argument.
     */
    public final Provider<okhttp3.Cache> retryPolicyProvider;
    public final Provider<AuthController> authControllerProvider;

    public RestConnectorFactory(RestConnectorModule module, Provider<Context> contextProvider, Provider<MobiRestSettings> settingsProvider, Provider<app.cache.ResponseCache> connectionMonitorProvider, Provider<okhttp3.Cache> retryPolicyProvider, Provider<AuthController> authControllerProvider)
    {
        this.module = module;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.connectionMonitorProvider = connectionMonitorProvider;
        this.retryPolicyProvider = retryPolicyProvider;
        this.authControllerProvider = authControllerProvider;
    }

    public static RestConnectorFactory create(RestConnectorModule module, Provider<Context> contextProvider, Provider<MobiRestSettings> settingsProvider, Provider<app.cache.ResponseCache> connectionMonitorProvider, Provider<okhttp3.Cache> retryPolicyProvider, Provider<AuthController> authControllerProvider)
    {
        return new RestConnectorFactory(module, contextProvider, settingsProvider, connectionMonitorProvider, retryPolicyProvider, authControllerProvider);
    }

    public static MobiRestConnector provideInstance(RestConnectorModule module, Provider<Context> contextProvider, Provider<MobiRestSettings> settingsProvider, Provider<app.cache.ResponseCache> connectionMonitorProvider, Provider<okhttp3.Cache> retryPolicyProvider, Provider<AuthController> authControllerProvider)
    {
        // Arguments are evaluated left to right, so Context is resolved first and AuthController
        // last. A throwing provider stops the chain before the module is called.
        return proxyProvideRestConnector(module, contextProvider.get(), settingsProvider.get(), connectionMonitorProvider.get(), retryPolicyProvider.get(), authControllerProvider.get());
    }

    public static MobiRestConnector proxyProvideRestConnector(RestConnectorModule module, Context context, MobiRestSettings settings, app.cache.ResponseCache connectionMonitor, okhttp3.Cache retryPolicy, AuthController authController)
    {
        // A null return from the module is turned into a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideRestConnector(context, settings, connectionMonitor, retryPolicy, authController), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MobiRestConnector get()
    {
        // Resolution happens on each call, so the providers and the module are consulted every
        // time.
        return provideInstance(this.module, this.contextProvider, this.settingsProvider, this.connectionMonitorProvider, this.retryPolicyProvider, this.authControllerProvider);
    }
}
