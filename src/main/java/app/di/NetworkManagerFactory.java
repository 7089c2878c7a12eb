/*
 * Supplies a NetworkManager from AppModule.provideNetworkManager with no other inputs. get() runs
 * through provideInstance and proxyProvideNetworkManager and calls the module on each invocation.
 */
package app.di;

import com.symerex.client.connect.core.dependency.AppModule;
import com.symerex.client.connect.core.util.NetworkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkManagerFactory implements Factory<NetworkManager>
{
    public final AppModule module;

    public NetworkManagerFactory(AppModule module)
    {
        this.module = module;
    }

    public static NetworkManagerFactory create(AppModule module)
    {
        return new NetworkManagerFactory(module);
    }

    public static NetworkManager provideInstance(AppModule module)
    {
        return proxyProvideNetworkManager(module);
    }

    public static NetworkManager proxyProvideNetworkManager(AppModule module)
    {
        // If the module returns null, checkNotNull throws NullPointerException with this message
        // rather than passing null on.
        return Preconditions.checkNotNull(module.provideNetworkManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public NetworkManager get()
    {
        return provideInstance(this.module);
    }
}
