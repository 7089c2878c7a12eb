/*
 * Supplies app.media.HlsPrefKeys by handing an Android Context to
 * MediaModule.provideHlsUrlManager. MediaModule is referenced without an import, so it resolves
 * within the app.di package. get() calls provideInstance, which pulls the Context, and then
 * proxyProvideHlsUrlManager, which calls the module and rejects null.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HlsUrlManagerFactory implements Factory<app.media.HlsPrefKeys>
{
    public final MediaModule module;
    public final Provider<Context> contextProvider;

    public HlsUrlManagerFactory(MediaModule module, Provider<Context> contextProvider)
    {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static HlsUrlManagerFactory create(MediaModule module, Provider<Context> contextProvider)
    {
        return new HlsUrlManagerFactory(module, contextProvider);
    }

    public static app.media.HlsPrefKeys provideInstance(MediaModule module, Provider<Context> contextProvider)
    {
        return proxyProvideHlsUrlManager(module, contextProvider.get());
    }

    public static app.media.HlsPrefKeys proxyProvideHlsUrlManager(MediaModule module, Context context)
    {
        // A null result from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideHlsUrlManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public app.media.HlsPrefKeys get()
    {
        return provideInstance(this.module, this.contextProvider);
    }
}
