/*
 * Creates the ClientConfigExperimentProvider binding by handing a Context and a LoginController,
 * both from held providers, to ExperimentModule.provideExperimentProvider. get() delegates to the
 * static provideInstance, which resolves both providers and calls proxyProvideExperimentProvider
 * to run the module method and reject null. The type this factory outputs is the one
 * ExperimentModelFactory takes as its input.
 */
package app.di;

import android.content.Context;

import com.symerex.client.connect.core.login.LoginController;

import app.experiments.impl.ClientConfigExperimentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExperimentProviderFactory implements Factory<ClientConfigExperimentProvider> {
  public final ExperimentModule module;

  public final Provider<Context> contextProvider;

  public final Provider<LoginController> loginControllerProvider;

  public ExperimentProviderFactory(
      ExperimentModule module,
      Provider<Context> contextProvider,
      Provider<LoginController> loginControllerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loginControllerProvider = loginControllerProvider;
  }

  @Override
  public ClientConfigExperimentProvider get() {
    return provideInstance(module, contextProvider, loginControllerProvider);
  }

  public static ExperimentProviderFactory create(
      ExperimentModule module,
      Provider<Context> contextProvider,
      Provider<LoginController> loginControllerProvider) {
    return new ExperimentProviderFactory(module, contextProvider, loginControllerProvider);
  }

  public static ClientConfigExperimentProvider provideInstance(
      ExperimentModule module,
      Provider<Context> contextProvider,
      Provider<LoginController> loginControllerProvider) {
    // The Context is resolved before the LoginController. Nothing is cached here, so each get() of
    // this factory resolves both again.
    return proxyProvideExperimentProvider(module, contextProvider.get(), loginControllerProvider.get());
  }

  public static ClientConfigExperimentProvider proxyProvideExperimentProvider(
      ExperimentModule instance,
      Context context,
      LoginController loginController) {
    // A null from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideExperimentProvider(context, loginController),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
