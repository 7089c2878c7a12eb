/*
 * Wires AppModule's DeviceInfo provision into Dagger's Factory contract. get() forwards to the
 * static provideInstance, which forwards to proxyProvideDeviceInfo, the only place the module is
 * called.
 */
package app.di;

import com.symerex.client.connect.core.dependency.AppModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies DeviceInfo from AppModule.provideDeviceInfo. Nothing is cached here, so each get()
 * calls the module again.
 */
public final class DeviceInfoFactory implements Factory<app.content.catalog.DeviceInfo>
{
    public final AppModule module;

    public DeviceInfoFactory(AppModule module)
    {
        this.module = module;
    }

    public static DeviceInfoFactory create(AppModule module)
    {
        return new DeviceInfoFactory(module);
    }

    public static app.content.catalog.DeviceInfo provideInstance(AppModule module)
    {
        return proxyProvideDeviceInfo(module);
    }

    public static app.content.catalog.DeviceInfo proxyProvideDeviceInfo(AppModule module)
    {
        // checkNotNull throws NullPointerException with the given message if provideDeviceInfo
        // returns null, so this factory never yields null.
        return Preconditions.checkNotNull(module.provideDeviceInfo(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public app.content.catalog.DeviceInfo get()
    {
        return provideInstance(this.module);
    }
}
