/*
 * Supplies a LocationChecker by passing an Android Context to AppModule.provideLocationChecker.
 * get() goes through the static provideInstance, which resolves the Context provider, and then
 * proxyProvideLocationChecker, which calls the module and rejects null. Nothing is kept between
 * calls.
 */
package app.di;

import android.content.Context;

import com.symerex.client.connect.core.dependency.AppModule;
import com.symerex.client.connect.core.location.LocationChecker;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationCheckerFactory implements Factory<LocationChecker>
{
    public final AppModule module;
    public final Provider<Context> contextProvider;

    public LocationCheckerFactory(AppModule module, Provider<Context> contextProvider)
    {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static LocationCheckerFactory create(AppModule module, Provider<Context> contextProvider)
    {
        return new LocationCheckerFactory(module, contextProvider);
    }

    public static LocationChecker provideInstance(AppModule module, Provider<Context> contextProvider)
    {
        // The Context is fetched before the module is called, so a failing Context provider
        // prevents construction.
        return proxyProvideLocationChecker(module, contextProvider.get());
    }

    public static LocationChecker proxyProvideLocationChecker(AppModule module, Context context)
    {
        // A null from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideLocationChecker(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LocationChecker get()
    {
        return provideInstance(this.module, this.contextProvider);
    }
}
