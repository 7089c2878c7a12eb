/*
 * Keeps an activity's screen awake while any caller still holds a lock on it. Each activity gets
 * one reference-counted entry in a shared list. The first lockScreen adds the entry and sets
 * FLAG_KEEP_SCREEN_ON, later calls only raise the count, and unlockScreen lowers it, clearing the
 * flag and dropping the entry at zero. Every lockScreen therefore needs a matching unlockScreen on
 * the same activity instance, and both methods synchronize on the one shared instance.
 */
package app.device2;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

import app.media.engine.LogConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * ScreenLockManager helper class to prevent the screen from times out
 * on an activity.
 * <p>
 * To use it, call <code>ScreenLockManager.getInstance().lockScreen(myActivity);</code>
 * Upon the end of the use case INTERNALLY call the following single line
 * to unlock the Screen.
 * <br>
 * ScreenLockManager.getInstance().unlockScreen(myActivity);
 */
public class ScreenLockManager {

    public static ScreenLockManager instance = null;
    public List<LockEntry> locks = null;

    public static final boolean DEBUG = false;

    public ScreenLockManager() {
        locks = new ArrayList<LockEntry>();
    }

    public static void log(String message) {
        // Logs only when the media engine's log level is 1 or lower.
        if (LogConfig.MelogLevel() <= 1) Log.d("[ScreenLock]", "[ScreenLock]" + message);
    }

    /**
     * Creates the shared instance on first use and returns that same object afterwards.
     */
    public static ScreenLockManager getInstance() {
        if (instance == null)
            instance = new ScreenLockManager();
        return instance;
    }

    public synchronized void lockScreen(final Activity activity) {
        for (LockEntry le : locks) {
            // Matching is by object identity, so a different instance of the same activity class
            // gets its own entry.
            if (activity == le.getActivity()) {
                log("Refrence incremented for " + activity);
                le.incRefCount();
                return;
            }
        }
        log("Refrence Added for " + activity);
        LockEntry le = new LockEntry(activity);
        locks.add(le);

        // Window flags are changed on the UI thread, so the flag is set some time after the entry
        // is recorded; the list itself is updated at once under the lock.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    /**
     * Unlocking an activity that has no entry does nothing.
     */
    public synchronized void unlockScreen(final Activity activity) {
        for (LockEntry le : locks) {
            if (activity == le.getActivity()) {
                le.decRefCount();
                if (le.getRefCount() == 0) {
                    log("Refrence removed for " + activity);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    });
                    // The loop breaks right after this removal, so the for-each never advances
                    // over the modified list, which would throw ConcurrentModificationException.
                    locks.remove(le);
                    break;
                } else {
                    log("Refrence decremented for " + activity);
                }
            }
        }
    }

    public static class LockEntry {
        /**
         * Held weakly so the list does not keep a finished activity in memory; once it is
         * collected, getActivity returns null and the entry no longer matches any caller.
         */
        public WeakReference<Activity> activityRef;
        public int refCount;

        public LockEntry(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
            // Starts at 1 because an entry is only created by the first lockScreen call for that
            // activity.
            refCount = 1;
        }

        public void incRefCount() {
            refCount++;
        }

        public void decRefCount() {
            refCount--;
        }

        public int getRefCount() {
            return refCount;
        }

        public Activity getActivity() {
            return activityRef.get();
        }
    }
}
