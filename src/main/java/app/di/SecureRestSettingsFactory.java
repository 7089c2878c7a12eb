/*
 * Supplies a MobiRestSettings value by calling RestConnectorModule.provideSecureRestSettings,
 * which takes no arguments, so only the module is held. get() goes through the static
 * provideInstance to proxyProvideSecureRestSettings, which calls the module method on every
 * invocation and throws NullPointerException on a null result.
 */
package app.di;

import com.symerex.client.connect.core.dependency.RestConnectorModule;
import com.symerex.client.rest.MobiRestSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecureRestSettingsFactory implements Factory<MobiRestSettings> {
  public final RestConnectorModule module;

  public SecureRestSettingsFactory(RestConnectorModule module) {
    this.module = module;
  }

  @Override
  public MobiRestSettings get() {
    return provideInstance(module);
  }

  public static SecureRestSettingsFactory create(RestConnectorModule module) {
    return new SecureRestSettingsFactory(module);
  }

  public static MobiRestSettings provideInstance(RestConnectorModule module) {
    return proxyProvideSecureRestSettings(module);
  }

  public static MobiRestSettings proxyProvideSecureRestSettings(RestConnectorModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSecureRestSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
