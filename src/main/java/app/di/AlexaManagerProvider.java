/*
 * Supplies an EventSubscriber by asking the held AppModule each time get() runs. get,
 * provideInstance and the proxy method form a chain that ends in one module call, and the result
 * is checked for null.
 */
package app.di;

import com.symerex.client.connect.core.dependency.AppModule;

public final class AlexaManagerProvider
    implements dagger.internal.Factory<app.iot.status.EventSubscriber> {
  public final AppModule appModule;

  public AlexaManagerProvider(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public app.iot.status.EventSubscriber get() {
    return provideInstance(appModule);
  }

  public static app.iot.status.EventSubscriber provideInstance(AppModule appModule) {
    return proxyProvideAlexaManager(appModule);
  }

  public static AlexaManagerProvider create(AppModule appModule) {
    return new AlexaManagerProvider(appModule);
  }

  public static app.iot.status.EventSubscriber proxyProvideAlexaManager(AppModule instance) {
    // A null from the module throws NullPointerException with this message instead of being
    // returned.
    return dagger.internal.Preconditions.checkNotNull(instance.provideAlexaManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
