/*
 * Assembles a LoginController by calling AuthModule.provideLoginController with an AuthController,
 * a ProfileManager, a DeviceManager and a ClientDictionary, each from its own held provider. get()
 * forwards to the static provideInstance, which resolves the four providers and passes the values
 * to proxyProvideLoginController, where a null result is rejected. The AuthController argument is
 * the same type that AuthControllerFactory builds from a Context, an IdmPlugin and a
 * ProfileManager.
 */
package app.di;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.ProfileManager;

import app.device.DeviceManager;
import app.dictionary.ClientDictionary;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginControllerFactory implements Factory<LoginController> {
  public final AuthModule module;

  public final Provider<AuthController> authControllerProvider;

  public final Provider<ProfileManager> profileManagerProvider;

  /**
   * Supplies the DeviceManager that is passed to the module as its sessionSettings argument.
   */
  public final Provider<DeviceManager> sessionSettingsProvider;

  /**
   * Supplies the ClientDictionary that is passed to the module as its preferencesStore argument.
   */
  public final Provider<ClientDictionary> preferencesStoreProvider;

  public LoginControllerFactory(
      AuthModule module,
      Provider<AuthController> authControllerProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<DeviceManager> sessionSettingsProvider,
      Provider<ClientDictionary> preferencesStoreProvider) {
    this.module = module;
    this.authControllerProvider = authControllerProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.sessionSettingsProvider = sessionSettingsProvider;
    this.preferencesStoreProvider = preferencesStoreProvider;
  }

  @Override
  public LoginController get() {
    return provideInstance(module, authControllerProvider, profileManagerProvider,
        sessionSettingsProvider, preferencesStoreProvider);
  }

  public static LoginControllerFactory create(AuthModule module,
      Provider<AuthController> authControllerProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<DeviceManager> sessionSettingsProvider, 
      Provider<ClientDictionary> preferencesStoreProvider) {
    return new LoginControllerFactory(module, authControllerProvider, profileManagerProvider, sessionSettingsProvider, preferencesStoreProvider);
  }

  public static LoginController provideInstance(AuthModule module,
      Provider<AuthController> authControllerProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<DeviceManager> sessionSettingsProvider,
      Provider<ClientDictionary> preferencesStoreProvider) {
    // The four providers are queried left to right: AuthController, ProfileManager, DeviceManager,
    // then ClientDictionary. If one throws, the later ones are not queried and the module method
    // is not called.
    return proxyProvideLoginController(module, authControllerProvider.get(), profileManagerProvider.get(),
        sessionSettingsProvider.get(), preferencesStoreProvider.get());
  }

  public static LoginController proxyProvideLoginController(AuthModule instance,
      AuthController authController,
      ProfileManager profileManager,
      DeviceManager sessionSettings,
      ClientDictionary preferencesStore) {
    // A null LoginController from the module causes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideLoginController(authController, profileManager, sessionSettings, preferencesStore),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
