/*
 * Supplies the ExperimentRegistry binding from ExperimentModule.provideExperimentModel, passing it
 * a ClientConfigExperimentProvider from the held provider. get() runs the static provideInstance,
 * which resolves that provider and calls proxyProvideExperimentModel. The dependency comes through
 * a Provider, so it is obtained only when get() is called, not when this factory is built.
 */
package app.di;

import app.experiments.ExperimentRegistry;
import app.experiments.impl.ClientConfigExperimentProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExperimentModelFactory implements Factory<ExperimentRegistry> {
  public final ExperimentModule module;

  /**
   * Supplies the single ClientConfigExperimentProvider argument. Its get() runs once for each call
   * of this factory's get().
   */
  public final Provider<ClientConfigExperimentProvider> experimentProviderProvider;

  public ExperimentModelFactory(
      ExperimentModule module,
      Provider<ClientConfigExperimentProvider> experimentProviderProvider) {
    this.module = module;
    this.experimentProviderProvider = experimentProviderProvider;
  }

  @Override
  public ExperimentRegistry get() {
    return provideInstance(module, experimentProviderProvider);
  }

  public static ExperimentModelFactory create(ExperimentModule module,
      Provider<ClientConfigExperimentProvider> experimentProviderProvider) {
    return new ExperimentModelFactory(module, experimentProviderProvider);
  }

  public static ExperimentRegistry provideInstance(ExperimentModule module,
      Provider<ClientConfigExperimentProvider> experimentProviderProvider) {
    return proxyProvideExperimentModel(module, experimentProviderProvider.get());
  }

  public static ExperimentRegistry proxyProvideExperimentModel(ExperimentModule instance,
      ClientConfigExperimentProvider experimentProvider) {
    // Fails fast with NullPointerException if the module returns null.
    return Preconditions.checkNotNull(instance.provideExperimentModel(experimentProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
