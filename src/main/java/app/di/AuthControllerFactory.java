/*
 * Builds an AuthController through AuthModule.provideAuthController, supplying a Context, an
 * IdmPlugin and a ProfileManager from three held providers. Both get() and the static
 * provideInstance end in proxyProvideAuthController, which rejects a null result. Nothing is
 * stored between calls, so each get() resolves all three providers afresh.
 */
package app.di;

import android.content.Context;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.login.ProfileManager;

import auth.refresh.IdmPlugin;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthControllerFactory implements Factory<AuthController> {
  public final AuthModule module;

  public final Provider<Context> contextProvider;

  public final Provider<IdmPlugin> idmPluginProvider;

  public final Provider<ProfileManager> profileManagerProvider;

  public AuthControllerFactory(AuthModule module, Provider<Context> contextProvider,
      Provider<IdmPlugin> idmPluginProvider,
      Provider<ProfileManager> profileManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.idmPluginProvider = idmPluginProvider;
    this.profileManagerProvider = profileManagerProvider;
  }

  @Override
  public AuthController get() {
    return provideInstance(module, contextProvider, idmPluginProvider, profileManagerProvider);
  }

  public static AuthControllerFactory create(AuthModule module, Provider<Context> contextProvider,
      Provider<IdmPlugin> idmPluginProvider, 
      Provider<ProfileManager> profileManagerProvider) {
    return new AuthControllerFactory(module, contextProvider, idmPluginProvider, profileManagerProvider);
  }

  /**
   * Arguments are evaluated left to right, so the context, IdmPlugin and ProfileManager providers
   * are queried in that order. An exception from any of them stops the chain before the module
   * method runs.
   */
  public static AuthController provideInstance(AuthModule module, Provider<Context> contextProvider,
      Provider<IdmPlugin> idmPluginProvider,
      Provider<ProfileManager> profileManagerProvider) {
    return proxyProvideAuthController(module, contextProvider.get(), idmPluginProvider.get(), profileManagerProvider.get());
  }

  public static AuthController proxyProvideAuthController(AuthModule instance, 
      Context context,
      IdmPlugin idmPlugin, 
      ProfileManager profileManager) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideAuthController(context, idmPlugin, profileManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
