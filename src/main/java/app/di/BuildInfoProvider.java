/*
 * Supplies BuildInfo by calling the held AppModule on every get(). It keeps no instance itself, so
 * a single shared instance comes only from the DoubleCheck wrapper the component adds.
 */
package app.di;

import com.symerex.client.connect.core.dependency.AppModule;

public final class BuildInfoProvider
    implements dagger.internal.Factory<app.core.BuildInfo> {
  public final AppModule appModule;

  public BuildInfoProvider(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public app.core.BuildInfo get() {
    return provideInstance(appModule);
  }

  public static app.core.BuildInfo provideInstance(AppModule appModule) {
    return proxyProvideBuildInfo(appModule);
  }

  public static BuildInfoProvider create(AppModule appModule) {
    return new BuildInfoProvider(appModule);
  }

  public static app.core.BuildInfo proxyProvideBuildInfo(AppModule instance) {
    // A null from the module becomes a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNull(instance.provideBuildInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
