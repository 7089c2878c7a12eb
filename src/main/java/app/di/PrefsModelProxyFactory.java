/*
 * Creates a PrefsModelProxy by calling DataModule.providePrefsModelProxy with a Context and a
 * ProfileManager from the held providers. get() delegates to the static provideInstance, which
 * resolves both providers, Context first, and passes them to proxyProvidePrefsModelProxy. That
 * last step throws NullPointerException if the module returns null, so callers never receive a
 * null proxy. No state is kept between calls.
 */
package app.di;

import android.content.Context;

import com.symerex.client.connect.core.login.ProfileManager;

import app.personalization.PrefsModelProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrefsModelProxyFactory implements Factory<PrefsModelProxy> {
  public final DataModule module;

  public final Provider<Context> contextProvider;

  /**
   * Supplies the ProfileManager, the same type that AuthControllerFactory and
   * LoginControllerFactory also take.
   */
  public final Provider<ProfileManager> profileManagerProvider;

  public PrefsModelProxyFactory(DataModule module, Provider<Context> contextProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public PrefsModelProxy get() {
    return provideInstance(module, contextProvider, profileManagerProvider);
  }

  public static PrefsModelProxyFactory create(DataModule module, Provider<Context> contextProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return new PrefsModelProxyFactory(module, contextProvider, profileManagerProvider);
  }

  public static PrefsModelProxy provideInstance(DataModule module, Provider<Context> contextProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return proxyProvidePrefsModelProxy(module, contextProvider.get(), profileManagerProvider.get());
  }

  public static PrefsModelProxy proxyProvidePrefsModelProxy(DataModule instance, 
      Context context, ProfileManager profileManager) {
    return Preconditions.checkNotNull(instance.providePrefsModelProxy(context, profileManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
