/*
 * Supplies ClientConfig by calling the held AppModule on each get() and rejecting a null result;
 * create and the constructor are interchangeable ways to build the factory.
 */
package app.di;

import com.symerex.client.connect.core.dependency.AppModule;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

public final class ClientConfigProvider
    implements dagger.internal.Factory<ClientConfig> {
  public final AppModule appModule;

  public ClientConfigProvider(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public ClientConfig get() {
    return provideInstance(appModule);
  }

  public static ClientConfig provideInstance(AppModule appModule) {
    return proxyProvideClientConfig(appModule);
  }

  public static ClientConfigProvider create(AppModule appModule) {
    return new ClientConfigProvider(appModule);
  }

  public static ClientConfig proxyProvideClientConfig(AppModule instance) {
    // A null config from the module throws NullPointerException rather than reaching any caller.
    return dagger.internal.Preconditions.checkNotNull(instance.provideClientConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
