/*
 * Supplies a MobiRestURL built by RestConnectorModule.provideMobiRestUrl from the MobiRestSettings
 * its provider returns. get() hands the provider to the static provideInstance, which resolves it,
 * and proxyProvideMobiRestUrl calls the module and rejects null.
 */
package app.di;

import com.symerex.client.connect.core.dependency.RestConnectorModule;
import com.symerex.client.rest.MobiRestSettings;
import com.symerex.client.rest.MobiRestURL;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MobiRestUrlFactory implements Factory<MobiRestURL>
{
    public final RestConnectorModule module;
    /**
     * Resolved on every get(), so each MobiRestURL is built from the settings this provider
     * returns at that time.
     */
    public final Provider<MobiRestSettings> settingsProvider;

    public MobiRestUrlFactory(RestConnectorModule module, Provider<MobiRestSettings> settingsProvider)
    {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    public static MobiRestUrlFactory create(RestConnectorModule module, Provider<MobiRestSettings> settingsProvider)
    {
        return new MobiRestUrlFactory(module, settingsProvider);
    }

    public static MobiRestURL provideInstance(RestConnectorModule module, Provider<MobiRestSettings> settingsProvider)
    {
        return proxyProvideMobiRestUrl(module, settingsProvider.get());
    }

    public static MobiRestURL proxyProvideMobiRestUrl(RestConnectorModule module, MobiRestSettings settings)
    {
        // A null URL from the module raises NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideMobiRestUrl(settings), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MobiRestURL get()
    {
        return provideInstance(this.module, this.settingsProvider);
    }
}
