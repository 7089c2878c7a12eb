/*
 * Builds a GuideAPI by calling GuideApiModule.provideGuideAPI with a Context and a
 * MobiRestConnector from the held providers. get() goes through the static provideInstance, which
 * resolves both providers, and then through proxyProvideGuideAPI, which forbids a null result.
 * SecureGuideApiFactory produces the same GuideAPI type from the same inputs through
 * provideSecureGuideAPI, so the two differ only in the module method they call.
 */
package app.di;

import android.content.Context;

import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.MobiRestConnector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GuideApiFactory implements Factory<GuideAPI> {
  public final GuideApiModule module;

  public final Provider<Context> contextProvider;

  public final Provider<MobiRestConnector> connectorProvider;

  public GuideApiFactory(
      GuideApiModule module,
      Provider<Context> contextProvider,
      Provider<MobiRestConnector> connectorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.connectorProvider = connectorProvider;
  }

  @Override
  public GuideAPI get() {
    return provideInstance(module, contextProvider, connectorProvider);
  }

  public static GuideApiFactory create(GuideApiModule module,
      Provider<Context> contextProvider,
      Provider<MobiRestConnector> connectorProvider) {
    return new GuideApiFactory(module, contextProvider, connectorProvider);
  }

  public static GuideAPI provideInstance(GuideApiModule module,
      Provider<Context> contextProvider,
      Provider<MobiRestConnector> connectorProvider) {
    return proxyProvideGuideAPI(module, contextProvider.get(), connectorProvider.get());
  }

  public static GuideAPI proxyProvideGuideAPI(GuideApiModule instance,
      Context context,
      MobiRestConnector connector) {
    // A null return triggers NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideGuideAPI(context, connector),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
