/*
 * Supplies an AggregatorModel by asking DataModule.provideAggregator for one, passing it a
 * MobiRestConnector from the held provider. get() delegates to the static provideInstance, which
 * resolves the connector and hands it to proxyProvideAggregator. No result is cached, so every
 * get() repeats the whole chain.
 */
package app.di;

import com.symerex.client.rest.MobiRestConnector;

import app.aggregator.AggregatorModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AggregatorFactory implements Factory<AggregatorModel> {
  public final DataModule module;

  public final Provider<MobiRestConnector> connectorProvider;

  public AggregatorFactory(DataModule module, Provider<MobiRestConnector> connectorProvider) {
    this.module = module;
    this.connectorProvider = connectorProvider;
  }

  @Override
  public AggregatorModel get() {
    return provideInstance(module, connectorProvider);
  }

  public static AggregatorFactory create(DataModule module,
      Provider<MobiRestConnector> connectorProvider) {
    return new AggregatorFactory(module, connectorProvider);
  }

  public static AggregatorModel provideInstance(DataModule module,
      Provider<MobiRestConnector> connectorProvider) {
    return proxyProvideAggregator(module, connectorProvider.get());
  }

  public static AggregatorModel proxyProvideAggregator(DataModule instance,
      MobiRestConnector connector) {
    // A null from the module method becomes a NullPointerException carrying this message, so a
    // null is never injected.
    return Preconditions.checkNotNull(instance.provideAggregator(connector), "Cannot return null from a non-@Nullable @Provides method");
  }
}
