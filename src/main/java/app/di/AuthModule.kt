/*
 * Dagger module that provides the auth controller, IdmPlugin and login controller, each kept once
 * per PerScreenScope component. The plugin and the credentials prompt come from lambdas given to
 * the constructor. The login controller is built on the auth controller provided here, and the
 * prompter lambda is handed to createLoginController without being invoked.
 */
package app.di

import android.content.Context
import app.dictionary.ClientDictionary
import app.device.DeviceManager
import auth.refresh.IdmPlugin
import com.symerex.client.auth.AuthController
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.login.createAuthController
import com.symerex.client.connect.core.login.createLoginController
import com.symerex.client.vending.VendingManager
import dagger.Module
import dagger.Provides

@Module
class AuthModule(
        /** Supplies the IdmPlugin */
        private val idmPluginProvider: () -> IdmPlugin,
        /** Supplies the user's credentials */
        private val userCredentialsPrompter: () -> AuthenticationInfo
) {

    @PerScreenScope
    @Provides
    fun provideAuthController(
            appContext: Context,
            idmPlugin: IdmPlugin,
            profileManager: ProfileManager
    ): AuthController {
        return createAuthController(appContext, profileManager, idmPlugin)
    }

    /**
     * Because this binding is scoped, the supplier lambda runs at most once per component
     * instance, the first time an IdmPlugin is needed.
     */
    @PerScreenScope
    @Provides
    fun provideIdmPlugin(): IdmPlugin = idmPluginProvider.invoke()

    @PerScreenScope
    @Provides
    fun provideLoginController(
            authController: AuthController,
            profileManager: ProfileManager,
            deviceManager: DeviceManager,
            clientDictionary: ClientDictionary
    ): LoginController {
        // Obtained through the static accessor, not from the graph.
        val vendingManager = VendingManager.getInstance()
        return createLoginController(authController, profileManager, vendingManager, deviceManager, clientDictionary, userCredentialsPrompter)
    }
}
