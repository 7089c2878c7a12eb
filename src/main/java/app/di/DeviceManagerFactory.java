/*
 * Supplies app.device.DeviceManager by calling AppModule.provideDeviceManager. get() passes
 * through provideInstance and proxyProvideDeviceManager, and the module is asked again on every
 * call.
 */
package app.di;

import com.symerex.client.connect.core.dependency.AppModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceManagerFactory implements Factory<app.device.DeviceManager>
{
    public final AppModule module;

    public DeviceManagerFactory(AppModule module)
    {
        this.module = module;
    }

    public static DeviceManagerFactory create(AppModule module)
    {
        return new DeviceManagerFactory(module);
    }

    public static app.device.DeviceManager provideInstance(AppModule module)
    {
        return proxyProvideDeviceManager(module);
    }

    public static app.device.DeviceManager proxyProvideDeviceManager(AppModule module)
    {
        // A null from the module is turned into a NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideDeviceManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public app.device.DeviceManager get()
    {
        return provideInstance(this.module);
    }
}
