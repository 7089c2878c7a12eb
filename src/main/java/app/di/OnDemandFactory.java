/*
 * Builds a SearchRepository through GuideApiModule.provideOnDemand, which receives two GuideAPI
 * values and an AuthController from held providers. get() delegates to the static provideInstance,
 * which resolves all three and hands them to proxyProvideOnDemand, where a null result is
 * rejected. Both GuideAPI inputs share one type, so only their position tells them apart: the
 * plain one comes first and the secure one second at every step.
 */
package app.di;

import com.symerex.client.auth.AuthController;
import com.symerex.client.rest.GuideAPI;

import app.query.SearchRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OnDemandFactory implements Factory<SearchRepository> {
  public final GuideApiModule module;

  public final Provider<GuideAPI> guideApiProvider;

  /**
   * The second GuideAPI provider. Because the two provider types match, swapping this with
   * guideApiProvider would still compile, but it would swap which instance the module receives in
   * each position.
   */
  public final Provider<GuideAPI> secureGuideApiProvider;

  public final Provider<AuthController> authControllerProvider;

  public OnDemandFactory(
      GuideApiModule module,
      Provider<GuideAPI> guideApiProvider,
      Provider<GuideAPI> secureGuideApiProvider,
      Provider<AuthController> authControllerProvider) {
    this.module = module;
    this.guideApiProvider = guideApiProvider;
    this.secureGuideApiProvider = secureGuideApiProvider;
    this.authControllerProvider = authControllerProvider;
  }

  @Override
  public SearchRepository get() {
    return provideInstance(module, guideApiProvider, secureGuideApiProvider, authControllerProvider);
  }

  public static OnDemandFactory create(
      GuideApiModule module,
      Provider<GuideAPI> guideApiProvider,
      Provider<GuideAPI> secureGuideApiProvider, 
      Provider<AuthController> authControllerProvider) {
    return new OnDemandFactory(module, guideApiProvider, secureGuideApiProvider, authControllerProvider);
  }

  public static SearchRepository provideInstance(GuideApiModule module,
      Provider<GuideAPI> guideApiProvider,
      Provider<GuideAPI> secureGuideApiProvider, 
      Provider<AuthController> authControllerProvider) {
    // Providers are queried in the order guide API, secure guide API, then AuthController.
    return proxyProvideOnDemand(module, guideApiProvider.get(), secureGuideApiProvider.get(), authControllerProvider.get());
  }

  public static SearchRepository proxyProvideOnDemand(GuideApiModule instance,
      GuideAPI guideAPI,
      GuideAPI secureGuideAPI,
      AuthController authController) {
    return Preconditions.checkNotNull(instance.provideOnDemand(guideAPI, secureGuideAPI, authController), "Cannot return null from a non-@Nullable @Provides method");
  }
}
