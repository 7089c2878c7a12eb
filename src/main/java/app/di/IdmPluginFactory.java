/*
 * Supplies an IdmPlugin by calling AuthModule.provideIdmPlugin, which takes no arguments, so this
 * factory holds only the module. Every get() calls that method again and throws
 * NullPointerException if it returns null.
 */
package app.di;

import auth.refresh.IdmPlugin;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IdmPluginFactory implements Factory<IdmPlugin> {
  public final AuthModule module;

  public IdmPluginFactory(AuthModule module) {
    this.module = module;
  }

  @Override
  public IdmPlugin get() {
    return provideInstance(module);
  }

  public static IdmPluginFactory create(AuthModule module) {
    return new IdmPluginFactory(module);
  }

  public static IdmPlugin provideInstance(AuthModule module) {
    return proxyProvideIdmPlugin(module);
  }

  public static IdmPlugin proxyProvideIdmPlugin(AuthModule instance) {
    return Preconditions.checkNotNull(
        instance.provideIdmPlugin(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
