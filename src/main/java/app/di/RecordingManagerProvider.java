/*
 * Hands out the RecordingManager that AppModule.provideRecordingManager() returns, calling the
 * module again on each get() rather than keeping a copy. get() goes through provideInstance() to
 * the proxy method, where Preconditions.checkNotNull throws a NullPointerException with the quoted
 * message if the module returns null.
 */
package app.di;

import com.symerex.client.connect.core.dependency.AppModule;
import com.symerex.client.connect.core.recording.RecordingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecordingManagerProvider implements Factory<RecordingManager> {

  public final AppModule module;

  public RecordingManagerProvider(AppModule module) {
    this.module = module;
  }

  public static RecordingManagerProvider create(AppModule module) {
    return new RecordingManagerProvider(module);
  }


  @Override
  public RecordingManager get() {
    return provideInstance(module);
  }

  public static RecordingManager provideInstance(AppModule module) {
    return proxyProvideRecordingManager(module);
  }

  public static RecordingManager proxyProvideRecordingManager(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideRecordingManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
}

// eof
