/*
 * Produces a MobiRestConnector by passing a Context, MobiRestSettings, ResponseCache, okhttp Cache
 * and AuthController to RestConnectorModule.provideSecureRestConnector(). The dependencies are
 * held as Providers and resolved on every get(), so each Provider decides whether its value is
 * shared or fresh, not this class. If the module returns a null connector, a NullPointerException
 * with the quoted message is thrown.
 */
package app.di;

import android.content.Context;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.dependency.RestConnectorModule;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.MobiRestSettings;

import app.cache.ResponseCache;
import okhttp3.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecureRestConnectorProvider implements Factory<MobiRestConnector> {

  public final RestConnectorModule module;
  public final Provider<Context> contextProvider;
  public final Provider<MobiRestSettings> settingsProvider;
  /**
   * Supplies the ResponseCache that reaches the module as its data argument.
   */
  public final Provider<ResponseCache> dataProvider;
  /**
   * Supplies the okhttp3 Cache that reaches the module as its session argument.
   */
  public final Provider<Cache> sessionProvider;
  public final Provider<AuthController> authControllerProvider;

  public SecureRestConnectorProvider(RestConnectorModule module, Provider<Context> contextProvider, Provider<MobiRestSettings> settingsProvider, Provider<ResponseCache> dataProvider, Provider<Cache> sessionProvider, Provider<AuthController> authControllerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.dataProvider = dataProvider;
    this.sessionProvider = sessionProvider;
    this.authControllerProvider = authControllerProvider;
  }

  public static SecureRestConnectorProvider create(RestConnectorModule module, Provider<Context> contextProvider, Provider<MobiRestSettings> settingsProvider, Provider<ResponseCache> dataProvider, Provider<Cache> sessionProvider, Provider<AuthController> authControllerProvider) {
    return new SecureRestConnectorProvider(module, contextProvider, settingsProvider, dataProvider, sessionProvider, authControllerProvider);
  }


  @Override
  public MobiRestConnector get() {
    return provideInstance(module, contextProvider, settingsProvider, dataProvider, sessionProvider, authControllerProvider);
  }

  public static MobiRestConnector provideInstance(RestConnectorModule module, Provider<Context> contextProvider, Provider<MobiRestSettings> settingsProvider, Provider<ResponseCache> dataProvider, Provider<Cache> sessionProvider, Provider<AuthController> authControllerProvider) {
    // The Providers are asked in parameter order, from context to auth controller; if one throws,
    // the later ones are not asked and the module is not called.
    return proxyProvideSecureRestConnector(module, contextProvider.get(), settingsProvider.get(), dataProvider.get(), sessionProvider.get(), authControllerProvider.get());
  }

  /**
   * Takes values that are already resolved, so it can be called without any Providers.
   */
  public static MobiRestConnector proxyProvideSecureRestConnector(RestConnectorModule instance, Context context, MobiRestSettings settings, ResponseCache data, Cache session, AuthController authController) {
    return Preconditions.checkNotNull(instance.provideSecureRestConnector(context, settings, data, session, authController), "Cannot return null from a non-@Nullable @Provides method");
  }
  
}

// eof
