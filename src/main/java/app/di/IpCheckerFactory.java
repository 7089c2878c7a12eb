/*
 * Supplies an IPChecker by resolving an AuthController and passing it to
 * AppModule.provideIpChecker. get() calls the static provideInstance, which reads the provider,
 * and proxyProvideIpChecker then calls the module and rejects null.
 */
package app.di;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.dependency.AppModule;
import com.symerex.client.connect.core.login.IPChecker;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IpCheckerFactory implements Factory<IPChecker>
{
    public final AppModule module;
    /**
     * Resolved on every get(), so each new IPChecker receives whatever AuthController this
     * provider returns at that moment.
     */
    public final Provider<AuthController> authControllerProvider;

    public IpCheckerFactory(AppModule module, Provider<AuthController> authControllerProvider)
    {
        this.module = module;
        this.authControllerProvider = authControllerProvider;
    }

    public static IpCheckerFactory create(AppModule module, Provider<AuthController> authControllerProvider)
    {
        return new IpCheckerFactory(module, authControllerProvider);
    }

    public static IPChecker provideInstance(AppModule module, Provider<AuthController> authControllerProvider)
    {
        return proxyProvideIpChecker(module, authControllerProvider.get());
    }

    public static IPChecker proxyProvideIpChecker(AppModule module, AuthController authController)
    {
        // A null IPChecker from the module is reported as a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(module.provideIpChecker(authController), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public IPChecker get()
    {
        return provideInstance(this.module, this.authControllerProvider);
    }
}
