// Stand-in for firebase-perf's AppStateMonitor (not served; f.d.c.perf is that library's shrunk package): keeps
// the app's process state and tells registered callbacks when it changes. Nothing feeds it, so it stays unknown.
package f.d.c.perf.state;

import com.google.android.gms.internal.firebase_perf.zzcg;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app state monitor. Only the members the app's listener calls.
 */
public class AppStateMonitor {

    public interface AppStateCallback {
        void onUpdateAppState(zzcg state);
    }

    private static AppStateMonitor instance;

    private final Set<WeakReference<AppStateCallback>> callbacks = new HashSet<>();
    private zzcg appState = zzcg.APPLICATION_PROCESS_STATE_UNKNOWN;
    private int count;

    public static synchronized AppStateMonitor getInstance() {
        if (instance == null) {
            instance = new AppStateMonitor();
        }
        return instance;
    }

    public zzcg getAppState() {
        return appState;
    }

    public void registerCallback(WeakReference<AppStateCallback> callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(WeakReference<AppStateCallback> callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /** Counts the state requests sent. */
    public synchronized void incrementCount(int delta) {
        count += delta;
    }
}
