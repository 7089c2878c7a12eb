/*
 * Supplies a ProfileManager by calling AppModule.provideProfileManager() on every get() and caches
 * nothing itself. Preconditions.checkNotNull rejects a null result by throwing a
 * NullPointerException with the quoted message. The static create() and provideInstance() let
 * callers use it without holding an instance.
 */
package app.di;

import com.symerex.client.connect.core.dependency.AppModule;
import com.symerex.client.connect.core.login.ProfileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileManagerProvider implements Factory<ProfileManager> {

  public final AppModule module;

  public ProfileManagerProvider(AppModule module) {
    this.module = module;
  }

  public static ProfileManagerProvider create(AppModule module) {
    return new ProfileManagerProvider(module);
  }


  @Override
  public ProfileManager get() {
    return provideInstance(module);
  }

  public static ProfileManager provideInstance(AppModule module) {
    return proxyProvideProfileManager(module);
  }

  public static ProfileManager proxyProvideProfileManager(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideProfileManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
}

// eof
