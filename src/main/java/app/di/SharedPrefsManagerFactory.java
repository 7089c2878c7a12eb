/*
 * Supplies a SharedPrefsManager by calling AppModule.provideSharedPrefsManager, which needs no
 * arguments, so this factory holds only the module. get() and the static provideInstance both lead
 * to proxyProvideSharedPrefsManager, which calls the module on each invocation and rejects a null
 * result with NullPointerException.
 */
package app.di;

import com.symerex.client.connect.core.dependency.AppModule;

import app.content.catalog.SharedPrefsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPrefsManagerFactory implements Factory<SharedPrefsManager> {
  public final AppModule module;

  public SharedPrefsManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPrefsManager get() {
    return provideInstance(module);
  }

  public static SharedPrefsManagerFactory create(AppModule module) {
    return new SharedPrefsManagerFactory(module);
  }

  public static SharedPrefsManager provideInstance(AppModule module) {
    return proxyProvideSharedPrefsManager(module);
  }

  public static SharedPrefsManager proxyProvideSharedPrefsManager(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideSharedPrefsManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
