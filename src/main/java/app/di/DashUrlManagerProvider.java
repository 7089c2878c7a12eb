/*
 * Supplies DashPrefKeys from MediaModule by resolving a Context from the injected provider on each
 * get() and handing it to the module. A null result is rejected with NullPointerException.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;

public final class DashUrlManagerProvider
    implements dagger.internal.Factory<app.media.DashPrefKeys> {
  /**
   * In the component this is the module set on the builder or, if none was set, the default
   * MediaModule made by build().
   */
  public final MediaModule mediaModule;

  public final Provider<Context> contextProvider;

  public DashUrlManagerProvider(MediaModule mediaModule, Provider<Context> contextProvider) {
    this.mediaModule = mediaModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public app.media.DashPrefKeys get() {
    return provideInstance(mediaModule, contextProvider);
  }

  public static app.media.DashPrefKeys provideInstance(MediaModule mediaModule,
      Provider<Context> contextProvider) {
    // The Context is resolved per call; in the component this provider is the DoubleCheck-wrapped
    // one, so each call sees the same Context.
    return proxyProvideDashUrlManager(mediaModule, contextProvider.get());
  }

  public static DashUrlManagerProvider create(MediaModule mediaModule,
      Provider<Context> contextProvider) {
    return new DashUrlManagerProvider(mediaModule, contextProvider);
  }

  public static app.media.DashPrefKeys proxyProvideDashUrlManager(MediaModule instance,
      Context ctx) {
    // A null from the module throws here with this message.
    return dagger.internal.Preconditions.checkNotNull(instance.provideDashUrlManager(ctx), "Cannot return null from a non-@Nullable @Provides method");
  }
}
