/*
 * Supplies the Android Context from AppModule. It sits at the root of the component's graph, where
 * many other factories take this provider as their Context source.
 */
package app.di;

import android.content.Context;

import com.symerex.client.connect.core.dependency.AppModule;

public final class ContextProvider
    implements dagger.internal.Factory<Context> {
  public final AppModule appModule;

  public ContextProvider(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public Context get() {
    return provideInstance(appModule);
  }

  public static Context provideInstance(AppModule appModule) {
    return proxyProvideContext(appModule);
  }

  public static ContextProvider create(AppModule appModule) {
    return new ContextProvider(appModule);
  }

  public static Context proxyProvideContext(AppModule instance) {
    // A null Context fails here rather than inside every factory that uses it.
    return dagger.internal.Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
