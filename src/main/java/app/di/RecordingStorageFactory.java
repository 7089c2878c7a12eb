/*
 * Supplies a RecordingStore by passing a Context from the held provider to
 * AppModule.provideRecordingStorage. get() delegates to the static provideInstance, which resolves
 * the Context and calls proxyProvideRecordingStorage. This class holds no result, so each get()
 * asks the module again, and a null from the module raises NullPointerException with the same
 * message used by the other factories.
 */
package app.di;

import android.content.Context;

import com.symerex.client.connect.core.dependency.AppModule;

import app.net.recording.RecordingStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecordingStorageFactory implements Factory<RecordingStore> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public RecordingStorageFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RecordingStore get() {
    return provideInstance(module, contextProvider);
  }

  public static RecordingStorageFactory create(AppModule module, Provider<Context> contextProvider) {
    return new RecordingStorageFactory(module, contextProvider);
  }

  public static RecordingStore provideInstance(AppModule module, Provider<Context> contextProvider) {
    return proxyProvideRecordingStorage(module, contextProvider.get());
  }

  public static RecordingStore proxyProvideRecordingStorage(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideRecordingStorage(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
