/*
 * Supplies app.net.dr.DisasterRecoveryManager by resolving a ProfileManager from its provider and
 * handing it to AppModule.provideDisasterRecoveryManager. get() goes through the static
 * provideInstance, which calls the provider, then through proxyProvideDisasterRecoveryManager,
 * which calls the module and rejects null.
 */
package app.di;

import com.symerex.client.connect.core.dependency.AppModule;
import com.symerex.client.connect.core.login.ProfileManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DisasterRecoveryManagerFactory implements Factory<app.net.dr.DisasterRecoveryManager>
{
    public final AppModule module;
    /**
     * Queried on every get(). Whether it returns the same ProfileManager each time depends on how
     * it is bound.
     */
    public final Provider<ProfileManager> profileManagerProvider;

    public DisasterRecoveryManagerFactory(AppModule module, Provider<ProfileManager> profileManagerProvider)
    {
        this.module = module;
        this.profileManagerProvider = profileManagerProvider;
    }

    public static DisasterRecoveryManagerFactory create(AppModule module, Provider<ProfileManager> profileManagerProvider)
    {
        return new DisasterRecoveryManagerFactory(module, profileManagerProvider);
    }

    public static app.net.dr.DisasterRecoveryManager provideInstance(AppModule module, Provider<ProfileManager> profileManagerProvider)
    {
        // The ProfileManager is fetched before the module runs, so a failure in that provider
        // stops construction.
        return proxyProvideDisasterRecoveryManager(module, profileManagerProvider.get());
    }

    public static app.net.dr.DisasterRecoveryManager proxyProvideDisasterRecoveryManager(AppModule module, ProfileManager profileManager)
    {
        return Preconditions.checkNotNull(module.provideDisasterRecoveryManager(profileManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public app.net.dr.DisasterRecoveryManager get()
    {
        return provideInstance(this.module, this.profileManagerProvider);
    }
}
