/*
 * Supplies a ResponseCache by resolving a Context from the injected provider and passing it to
 * AppModule's cache method. get, provideInstance and the proxy method form that chain, and a null
 * result is rejected.
 */
package app.di;

import android.content.Context;

import com.symerex.client.connect.core.dependency.AppModule;

import javax.inject.Provider;

public final class ClientCacheProvider
    implements dagger.internal.Factory<app.cache.ResponseCache> {
  public final AppModule appModule;

  public final Provider<Context> contextProvider;

  public ClientCacheProvider(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public app.cache.ResponseCache get() {
    return provideInstance(appModule, contextProvider);
  }

  public static app.cache.ResponseCache provideInstance(AppModule appModule, Provider<Context> contextProvider) {
    // The Context is fetched on each call, not at construction, so creating this factory never
    // forces the Context to be built.
    return proxyProvideClientCache(appModule, contextProvider.get());
  }

  public static ClientCacheProvider create(AppModule appModule, Provider<Context> contextProvider) {
    return new ClientCacheProvider(appModule, contextProvider);
  }

  public static app.cache.ResponseCache proxyProvideClientCache(AppModule instance, Context ctx) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideClientCache(ctx), "Cannot return null from a non-@Nullable @Provides method");
  }
}
