/*
 * Tracks which process states the app passes through while attached to a state monitor. register
 * seeds the state from the monitor and subscribes through a weak reference to this listener.
 * Updates then keep the first known state, and any change between two known states becomes the
 * combined foreground-background value. The registered flag makes repeated register or unregister
 * calls do nothing.
 */
package f.d.c.perf.state;

import com.google.android.gms.internal.firebase_perf.zzcg;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class AppStateListener implements AppStateMonitor.AppStateCallback {
  public WeakReference<AppStateMonitor.AppStateCallback> listenerRef;
  public AppStateMonitor appStateMonitor;
  public zzcg appState;
  public boolean registered;

  public AppStateListener() {
    this(AppStateMonitor.getInstance());
  }

  public AppStateListener(@NonNull AppStateMonitor appStateMonitor) {
    this.appState = zzcg.APPLICATION_PROCESS_STATE_UNKNOWN;
    this.registered = false;
    this.appStateMonitor = appStateMonitor;
    // The monitor receives only this weak reference, so it does not keep the listener alive;
    // unregister removes the same reference object.
    this.listenerRef = new WeakReference<>(this);
  }

  @Override
  public void onUpdateAppState(zzcg state) {
    // Until a state is known, each update is stored as is, even another unknown.
    if (appState == zzcg.APPLICATION_PROCESS_STATE_UNKNOWN) {
      appState = state;
      return;
    }

    // A change between two known states means the app was seen in both.
    if (appState != state && state != zzcg.APPLICATION_PROCESS_STATE_UNKNOWN) {
      appState = zzcg.FOREGROUND_BACKGROUND;
    }
  }

  public final zzcg getAppState() {
    return appState;
  }

  public final void register() {
    if (registered) {
      return;
    }

    // This replaces any state gathered before registering with the monitor's current state.
    appState = appStateMonitor.getAppState();
    appStateMonitor.registerCallback(listenerRef);
    registered = true;
  }

  public final void unregister() {
    if (registered == false) {
      return;
    }

    appStateMonitor.unregisterCallback(listenerRef);
    registered = false;
  }

  public final void sendStateRequest(int clientId) {
    // Always forwards a count of one, whatever the argument.
    appStateMonitor.incrementCount(1);
  }
}
