/*
 * Supplies ClientDictionary from the held AppModule on each get(). The static provideInstance and
 * proxy methods let the same module call be made without a factory instance.
 */
package app.di;

import com.symerex.client.connect.core.dependency.AppModule;

public final class ClientDictionaryProvider
    implements dagger.internal.Factory<app.dictionary.ClientDictionary> {
  public final AppModule appModule;

  public ClientDictionaryProvider(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public app.dictionary.ClientDictionary get() {
    return provideInstance(appModule);
  }

  public static app.dictionary.ClientDictionary provideInstance(AppModule appModule) {
    return proxyProvideClientDictionary(appModule);
  }

  public static ClientDictionaryProvider create(AppModule appModule) {
    return new ClientDictionaryProvider(appModule);
  }

  public static app.dictionary.ClientDictionary proxyProvideClientDictionary(AppModule instance) {
    // A null dictionary from the module throws NullPointerException with this message.
    return dagger.internal.Preconditions.checkNotNull(instance.provideClientDictionary(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
