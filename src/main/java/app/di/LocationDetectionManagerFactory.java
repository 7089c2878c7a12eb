/*
 * Supplies a LocationDetectionManager from AppModule.provideLocationDetectionManager, which takes
 * no inputs. get() forwards to provideInstance and then to proxyProvideLocationDetectionManager,
 * so the module is called once per get().
 */
package app.di;

import com.symerex.client.connect.core.dependency.AppModule;
import com.symerex.client.connect.core.location.LocationDetectionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationDetectionManagerFactory implements Factory<LocationDetectionManager>
{
    public final AppModule module;

    public LocationDetectionManagerFactory(AppModule module)
    {
        this.module = module;
    }

    public static LocationDetectionManagerFactory create(AppModule module)
    {
        return new LocationDetectionManagerFactory(module);
    }

    public static LocationDetectionManager provideInstance(AppModule module)
    {
        return proxyProvideLocationDetectionManager(module);
    }

    public static LocationDetectionManager proxyProvideLocationDetectionManager(AppModule module)
    {
        // checkNotNull turns a null result into a NullPointerException carrying this message, so
        // no caller sees null.
        return Preconditions.checkNotNull(module.provideLocationDetectionManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LocationDetectionManager get()
    {
        return provideInstance(this.module);
    }
}
