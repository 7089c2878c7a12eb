/*
 * Exposes RestConnectorModule.provideRestSettings() as a Factory of MobiRestSettings, and each
 * get() asks the module again. The call goes from get() through provideInstance() to
 * proxyProvideRestSettings(), and that last step throws a NullPointerException with the quoted
 * message when the module yields null.
 */
package app.di;

import com.symerex.client.connect.core.dependency.RestConnectorModule;
import com.symerex.client.rest.MobiRestSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestSettingsProvider implements Factory<MobiRestSettings> {

  public final RestConnectorModule module;

  public RestSettingsProvider(RestConnectorModule module) {
    this.module = module;
  }

  public static RestSettingsProvider create(RestConnectorModule module) {
    return new RestSettingsProvider(module);
  }


  @Override
  public MobiRestSettings get() {
    return provideInstance(module);
  }

  public static MobiRestSettings provideInstance(RestConnectorModule module) {
    return proxyProvideRestSettings(module);
  }

  public static MobiRestSettings proxyProvideRestSettings(RestConnectorModule instance) {
    return Preconditions.checkNotNull(instance.provideRestSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
}

// eof
