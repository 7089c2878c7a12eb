/*
 * Builds a GuideAPI through GuideApiModule.provideSecureGuideAPI, passing a Context and a
 * MobiRestConnector from the held providers. get() delegates to the static provideInstance, which
 * resolves both, Context first, and calls proxyProvideSecureGuideAPI to run the module method and
 * reject null. Its output type is the same as GuideApiFactory's, and the two differ only in the
 * module method they invoke. OnDemandFactory takes two GuideAPI providers, which are kept apart
 * only by position.
 */
package app.di;

import android.content.Context;

import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.MobiRestConnector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecureGuideApiFactory implements Factory<GuideAPI> {
  public final GuideApiModule module;

  public final Provider<Context> contextProvider;

  public final Provider<MobiRestConnector> connectorProvider;

  public SecureGuideApiFactory(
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

  public static SecureGuideApiFactory create(GuideApiModule module,
      Provider<Context> contextProvider,
      Provider<MobiRestConnector> connectorProvider) {
    return new SecureGuideApiFactory(module, contextProvider, connectorProvider);
  }

  public static GuideAPI provideInstance(GuideApiModule module,
      Provider<Context> contextProvider,
      Provider<MobiRestConnector> connectorProvider) {
    return proxyProvideSecureGuideAPI(module, contextProvider.get(), connectorProvider.get());
  }

  public static GuideAPI proxyProvideSecureGuideAPI(GuideApiModule instance,
      Context context,
      MobiRestConnector connector) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideSecureGuideAPI(context, connector),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
