/*
 * Produces the EpgChannelManager binding by calling DataModule.provideEpgDataLoader with a
 * GuideAPI and a LoginController drawn from the held providers. get() forwards to the static
 * provideInstance, which resolves both providers and then calls proxyProvideEpgDataLoader, which
 * refuses a null result. No instance is kept, so repeated get() calls repeat the provider lookups
 * and the module call.
 */
package app.di;

import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.rest.GuideAPI;

import app.epg.EpgChannelManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EpgDataLoaderFactory implements Factory<EpgChannelManager> {
  public final DataModule module;

  public final Provider<GuideAPI> guideApiProvider;

  public final Provider<LoginController> loginControllerProvider;

  public EpgDataLoaderFactory(
      DataModule module,
      Provider<GuideAPI> guideApiProvider,
      Provider<LoginController> loginControllerProvider) {
    this.module = module;
    this.guideApiProvider = guideApiProvider;
    this.loginControllerProvider = loginControllerProvider;
  }

  @Override
  public EpgChannelManager get() {
    return provideInstance(module, guideApiProvider, loginControllerProvider);
  }

  public static EpgDataLoaderFactory create(DataModule module,
      Provider<GuideAPI> guideApiProvider,
      Provider<LoginController> loginControllerProvider) {
    return new EpgDataLoaderFactory(module, guideApiProvider, loginControllerProvider);
  }

  public static EpgChannelManager provideInstance(DataModule module,
      Provider<GuideAPI> guideApiProvider,
      Provider<LoginController> loginControllerProvider) {
    // The GuideAPI provider is queried before the LoginController provider, and both are resolved
    // on every call.
    return proxyProvideEpgDataLoader(module, guideApiProvider.get(), loginControllerProvider.get());
  }

  public static EpgChannelManager proxyProvideEpgDataLoader(DataModule instance,
      GuideAPI guideAPI,
      LoginController loginController) {
    // A null result raises NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideEpgDataLoader(guideAPI, loginController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
