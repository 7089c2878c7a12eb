/*
 * Supplies app.core.DnsHandler from AppModule.provideDnsValueHandler, with no other inputs. get()
 * goes through provideInstance and proxyProvideDnsValueHandler, calling the module each time.
 */
package app.di;

import com.symerex.client.connect.core.dependency.AppModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DnsValueHandlerFactory implements Factory<app.core.DnsHandler>
{
    public final AppModule module;

    public DnsValueHandlerFactory(AppModule module)
    {
        this.module = module;
    }

    public static DnsValueHandlerFactory create(AppModule module)
    {
        return new DnsValueHandlerFactory(module);
    }

    public static app.core.DnsHandler provideInstance(AppModule module)
    {
        return proxyProvideDnsValueHandler(module);
    }

    public static app.core.DnsHandler proxyProvideDnsValueHandler(AppModule module)
    {
        // If the module returns null, checkNotNull throws NullPointerException with this message
        // instead of passing null on.
        return Preconditions.checkNotNull(module.provideDnsValueHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public app.core.DnsHandler get()
    {
        return provideInstance(this.module);
    }
}
