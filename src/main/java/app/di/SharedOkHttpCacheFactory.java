/*
 * Supplies an OkHttp Cache by passing a Context from the held provider to
 * RestConnectorModule.provideSharedOkHttpCache. get() delegates to the static provideInstance,
 * which resolves the Context and calls proxyProvideSharedOkHttpCache. This class keeps no
 * reference to a built Cache, so each get() calls the module again, and a null from the module
 * ends in NullPointerException.
 */
package app.di;

import android.content.Context;

import com.symerex.client.connect.core.dependency.RestConnectorModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Cache;

import javax.inject.Provider;

public final class SharedOkHttpCacheFactory implements Factory<Cache> {
  public final RestConnectorModule module;

  public final Provider<Context> contextProvider;

  public SharedOkHttpCacheFactory(RestConnectorModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    return provideInstance(module, contextProvider);
  }

  public static SharedOkHttpCacheFactory create(RestConnectorModule module,
      Provider<Context> contextProvider) {
    return new SharedOkHttpCacheFactory(module, contextProvider);
  }

  public static Cache provideInstance(RestConnectorModule module,
      Provider<Context> contextProvider) {
    return proxyProvideSharedOkHttpCache(module, contextProvider.get());
  }

  public static Cache proxyProvideSharedOkHttpCache(RestConnectorModule instance,
      Context context) {
    return Preconditions.checkNotNull(instance.provideSharedOkHttpCache(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
