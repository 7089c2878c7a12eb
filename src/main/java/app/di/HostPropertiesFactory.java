/*
 * Supplies app.core.AppConfig, obtained from RestConnectorModule.provideHostProperties with no
 * inputs. get() reaches the module through provideInstance and proxyProvideHostProperties on every
 * call.
 */
package app.di;

import com.symerex.client.connect.core.dependency.RestConnectorModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HostPropertiesFactory implements Factory<app.core.AppConfig>
{
    public final RestConnectorModule module;

    public HostPropertiesFactory(RestConnectorModule module)
    {
        this.module = module;
    }

    public static HostPropertiesFactory create(RestConnectorModule module)
    {
        return new HostPropertiesFactory(module);
    }

    public static app.core.AppConfig provideInstance(RestConnectorModule module)
    {
        return proxyProvideHostProperties(module);
    }

    public static app.core.AppConfig proxyProvideHostProperties(RestConnectorModule module)
    {
        // checkNotNull turns a null AppConfig from the module into a NullPointerException with
        // this message.
        return Preconditions.checkNotNull(module.provideHostProperties(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public app.core.AppConfig get()
    {
        return provideInstance(this.module);
    }
}
