/*
 * Produces a LocalNowClient through DataModule.provideLocalNowDataModel, passing a
 * MobiRestConnector and a Context from the held providers. get() delegates to the static
 * provideInstance, which resolves both and calls proxyProvideLocalNowDataModel to run the module
 * method and reject null. The connector parameter comes before the Context in the constructor, in
 * create and in the module call alike, so arguments must be passed in that order.
 */
package app.di;

import android.content.Context;

import com.symerex.client.rest.MobiRestConnector;

import localnow.api.LocalNowClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalNowDataModelFactory implements Factory<LocalNowClient> {
  public final DataModule module;

  public final Provider<MobiRestConnector> connectorProvider;

  public final Provider<Context> contextProvider;

  public LocalNowDataModelFactory(
      DataModule module,
      Provider<MobiRestConnector> connectorProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.connectorProvider = connectorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalNowClient get() {
    return provideInstance(module, connectorProvider, contextProvider);
  }

  public static LocalNowDataModelFactory create(DataModule module,
      Provider<MobiRestConnector> connectorProvider,
      Provider<Context> contextProvider) {
    return new LocalNowDataModelFactory(module, connectorProvider, contextProvider);
  }

  public static LocalNowClient provideInstance(DataModule module,
      Provider<MobiRestConnector> connectorProvider,
      Provider<Context> contextProvider) {
    // The connector provider is resolved before the context provider, matching the order of the
    // module method's parameters.
    return proxyProvideLocalNowDataModel(module, connectorProvider.get(), contextProvider.get());
  }

  public static LocalNowClient proxyProvideLocalNowDataModel(DataModule instance,
      MobiRestConnector connector,
      Context context) {
    // Throws NullPointerException with this message on a null result.
    return Preconditions.checkNotNull(instance.provideLocalNowDataModel(connector, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
