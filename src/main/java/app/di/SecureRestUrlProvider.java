/*
 * Builds a MobiRestURL from MobiRestSettings through
 * RestConnectorModule.provideSecureMobiRestUrl(). Each get() first fetches the settings from
 * settingsProvider and then calls the module, so the settings are taken from the provider anew on
 * every call. If the module returns a null URL, a NullPointerException with the quoted message is
 * thrown.
 */
package app.di;

import com.symerex.client.connect.core.dependency.RestConnectorModule;
import com.symerex.client.rest.MobiRestSettings;
import com.symerex.client.rest.MobiRestURL;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecureRestUrlProvider implements Factory<MobiRestURL> {

  public final RestConnectorModule module;
  public final Provider<MobiRestSettings> settingsProvider;

  public SecureRestUrlProvider(RestConnectorModule module, Provider<MobiRestSettings> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  public static SecureRestUrlProvider create(RestConnectorModule module, Provider<MobiRestSettings> settingsProvider) {
    return new SecureRestUrlProvider(module, settingsProvider);
  }


  @Override
  public MobiRestURL get() {
    return provideInstance(module, settingsProvider);
  }

  public static MobiRestURL provideInstance(RestConnectorModule module, Provider<MobiRestSettings> settingsProvider) {
    // The settings Provider is resolved here, once per call, before the module runs.
    return proxyProvideSecureMobiRestUrl(module, settingsProvider.get());
  }

  public static MobiRestURL proxyProvideSecureMobiRestUrl(RestConnectorModule instance, MobiRestSettings settings) {
    return Preconditions.checkNotNull(instance.provideSecureMobiRestUrl(settings), "Cannot return null from a non-@Nullable @Provides method");
  }
  
}

// eof
