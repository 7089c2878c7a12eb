package app.di;

import com.symerex.client.connect.core.dependency.AppModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the codec returned by AppModule.provideObfuCoder. Nothing is cached, so every get()
 * calls the module again.
 */
public final class ObfuCoderFactory implements Factory<app.obfuscation.ObfuscatedCodec>
{
    public final AppModule module;

    public ObfuCoderFactory(AppModule module)
    {
        this.module = module;
    }

    public static ObfuCoderFactory create(AppModule module)
    {
        return new ObfuCoderFactory(module);
    }

    public static app.obfuscation.ObfuscatedCodec provideInstance(AppModule module)
    {
        return proxyProvideObfuCoder(module);
    }

    public static app.obfuscation.ObfuscatedCodec proxyProvideObfuCoder(AppModule module)
    {
        // A null result throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideObfuCoder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public app.obfuscation.ObfuscatedCodec get()
    {
        return provideInstance(this.module);
    }
}
