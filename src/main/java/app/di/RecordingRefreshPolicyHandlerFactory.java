/*
 * Produces a RecordingRefreshPolicyHandler by calling
 * AppModule.provideRecordingRefreshPolicyHandler with a RecordingManager, a
 * DisasterRecoveryManager, a ClientConfig and a LoginController, each from its own held provider.
 * get() passes the providers to the static provideInstance, which resolves them in that order and
 * calls proxyProvideRecordingRefreshPolicyHandler; that method rejects a null result with
 * NullPointerException. Nothing is cached, so each get() queries all four providers and calls the
 * module again.
 */
package app.di;

import com.symerex.client.connect.core.dependency.AppModule;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import app.net.dr.DisasterRecoveryManager;
import app.recording.loader.RecordingRefreshPolicyHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecordingRefreshPolicyHandlerFactory implements Factory<RecordingRefreshPolicyHandler> {
  public final AppModule module;

  public final Provider<RecordingManager> recordingManagerProvider;

  /**
   * Supplies the DisasterRecoveryManager, which reaches the module as its recordingConfig
   * argument, the second of four.
   */
  public final Provider<DisasterRecoveryManager> recordingConfigProvider;

  public final Provider<ClientConfig> clientConfigProvider;

  /**
   * Supplies a LoginController, which is also the type LoginControllerFactory builds.
   */
  public final Provider<LoginController> loginControllerProvider;

  public RecordingRefreshPolicyHandlerFactory(
      AppModule module,
      Provider<RecordingManager> recordingManagerProvider,
      Provider<DisasterRecoveryManager> recordingConfigProvider,
      Provider<ClientConfig> clientConfigProvider,
      Provider<LoginController> loginControllerProvider) {
    this.module = module;
    this.recordingManagerProvider = recordingManagerProvider;
    this.recordingConfigProvider = recordingConfigProvider;
    this.clientConfigProvider = clientConfigProvider;
    this.loginControllerProvider = loginControllerProvider;
  }

  @Override
  public RecordingRefreshPolicyHandler get() {
    return provideInstance(
        module, recordingManagerProvider, recordingConfigProvider, clientConfigProvider, loginControllerProvider);
  }

  public static RecordingRefreshPolicyHandlerFactory create(
      AppModule module,
      Provider<RecordingManager> recordingManagerProvider,
      Provider<DisasterRecoveryManager> recordingConfigProvider,
      Provider<ClientConfig> clientConfigProvider,
      Provider<LoginController> loginControllerProvider) {
    return new RecordingRefreshPolicyHandlerFactory(
        module, recordingManagerProvider, recordingConfigProvider, clientConfigProvider, loginControllerProvider);
  }

  public static RecordingRefreshPolicyHandler provideInstance(
      AppModule module,
      Provider<RecordingManager> recordingManagerProvider,
      Provider<DisasterRecoveryManager> recordingConfigProvider,
      Provider<ClientConfig> clientConfigProvider,
      Provider<LoginController> loginControllerProvider) {
    // Arguments are evaluated left to right, so a failure in an earlier provider keeps the later
    // ones from being queried and keeps the module method from running.
    return proxyProvideRecordingRefreshPolicyHandler(
        module,
        recordingManagerProvider.get(),
        recordingConfigProvider.get(),
        clientConfigProvider.get(),
        loginControllerProvider.get());
  }

  public static RecordingRefreshPolicyHandler proxyProvideRecordingRefreshPolicyHandler(
      AppModule instance,
      RecordingManager recordingManager,
      DisasterRecoveryManager recordingConfig,
      ClientConfig clientConfig,
      LoginController loginController) {
    // A null from the module method becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance
            .provideRecordingRefreshPolicyHandler(recordingManager, recordingConfig, clientConfig, loginController),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
