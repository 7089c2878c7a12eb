/*
 * Supplies app.location.IpLocationManager, which takes the most inputs of any factory here. Each
 * of its six inputs comes from its own Provider: an Android Context, DeviceInfo, LocationChecker,
 * ClientConfig, ProfileManager and LoginController. get() forwards the six providers to the static
 * provideInstance, which resolves them and calls proxyProvideIpLocationManager. That method
 * invokes AppModule.provideIpLocationManager and rejects a null result. No result is kept, so
 * every get() resolves all six providers again.
 */
package app.di;

import android.content.Context;

import app.content.catalog.DeviceInfo;

import com.symerex.client.connect.core.dependency.AppModule;
import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IpLocationManagerFactory implements Factory<app.location.IpLocationManager>
{
    /**
     * The module whose provideIpLocationManager builds the manager. It is kept and reused for
     * every get().
     */
    public final AppModule module;
    public final Provider<Context> contextProvider;
    public final Provider<DeviceInfo> deviceInfoProvider;
    public final Provider<LocationChecker> locationCheckerProvider;
    public final Provider<ClientConfig> clientConfigProvider;
    public final Provider<ProfileManager> profileManagerProvider;
    public final Provider<LoginController> loginControllerProvider;

    public IpLocationManagerFactory(AppModule module, Provider<Context> contextProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<LocationChecker> locationCheckerProvider, Provider<ClientConfig> clientConfigProvider, Provider<ProfileManager> profileManagerProvider, Provider<LoginController> loginControllerProvider)
    {
        this.module = module;
        this.contextProvider = contextProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.locationCheckerProvider = locationCheckerProvider;
        this.clientConfigProvider = clientConfigProvider;
        this.profileManagerProvider = profileManagerProvider;
        this.loginControllerProvider = loginControllerProvider;
    }

    /**
     * Same as calling the constructor. The seven arguments are stored as given without checks, so
     * a null provider fails only when get() dereferences it.
     */
    public static IpLocationManagerFactory create(AppModule module, Provider<Context> contextProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<LocationChecker> locationCheckerProvider, Provider<ClientConfig> clientConfigProvider, Provider<ProfileManager> profileManagerProvider, Provider<LoginController> loginControllerProvider)
    {
        return new IpLocationManagerFactory(module, contextProvider, deviceInfoProvider, locationCheckerProvider, clientConfigProvider, profileManagerProvider, loginControllerProvider);
    }

    public static app.location.IpLocationManager provideInstance(AppModule module, Provider<Context> contextProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<LocationChecker> locationCheckerProvider, Provider<ClientConfig> clientConfigProvider, Provider<ProfileManager> profileManagerProvider, Provider<LoginController> loginControllerProvider)
    {
        // Arguments evaluate left to right, so providers run in the order context, deviceInfo,
        // locationChecker, clientConfig, profileManager, loginController. An exception from one
        // skips the remaining providers and the module call.
        return proxyProvideIpLocationManager(module, contextProvider.get(), deviceInfoProvider.get(), locationCheckerProvider.get(), clientConfigProvider.get(), profileManagerProvider.get(), loginControllerProvider.get());
    }

    public static app.location.IpLocationManager proxyProvideIpLocationManager(AppModule module, Context context, DeviceInfo deviceInfo, LocationChecker locationChecker, ClientConfig clientConfig, ProfileManager profileManager, LoginController loginController)
    {
        // checkNotNull throws NullPointerException with this message if provideIpLocationManager
        // returns null.
        return Preconditions.checkNotNull(module.provideIpLocationManager(context, deviceInfo, locationChecker, clientConfig, profileManager, loginController), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public app.location.IpLocationManager get()
    {
        // Passes the stored providers rather than resolved values, so resolution happens inside
        // provideInstance on each call.
        return provideInstance(this.module, this.contextProvider, this.deviceInfoProvider, this.locationCheckerProvider, this.clientConfigProvider, this.profileManagerProvider, this.loginControllerProvider);
    }
}
