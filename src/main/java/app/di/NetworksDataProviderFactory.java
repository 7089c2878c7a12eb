/*
 * Supplies a NetworkDataRepository by passing a GuideAPI from the held provider to
 * DataModule.provideNetworksDataProvider. get() runs the static provideInstance, which resolves
 * the GuideAPI and calls proxyProvideNetworksDataProvider; a null result from the module ends in
 * NullPointerException. No result is kept, so each get() does a fresh lookup and module call.
 */
package app.di;

import com.symerex.client.rest.GuideAPI;

import app.network.featured.NetworkDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworksDataProviderFactory implements Factory<NetworkDataRepository> {
  public final DataModule module;

  /**
   * Resolved once for each get(). The GuideAPI it supplies is the module's only argument.
   */
  public final Provider<GuideAPI> guideApiProvider;

  public NetworksDataProviderFactory(DataModule module, Provider<GuideAPI> guideApiProvider) {
    this.module = module;
    this.guideApiProvider = guideApiProvider;
  }

  @Override
  public NetworkDataRepository get() {
    return provideInstance(module, guideApiProvider);
  }

  public static NetworksDataProviderFactory create(DataModule module,
      Provider<GuideAPI> guideApiProvider) {
    return new NetworksDataProviderFactory(module, guideApiProvider);
  }

  public static NetworkDataRepository provideInstance(DataModule module,
      Provider<GuideAPI> guideApiProvider) {
    return proxyProvideNetworksDataProvider(module, guideApiProvider.get());
  }

  public static NetworkDataRepository proxyProvideNetworksDataProvider(DataModule instance,
      GuideAPI guideAPI) {
    return Preconditions.checkNotNull(instance.provideNetworksDataProvider(guideAPI), "Cannot return null from a non-@Nullable @Provides method");
  }
}
