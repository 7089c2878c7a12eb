/*
 * Adds shared screen behaviour to activities: it builds a CoreActivityDelegate in onCreate and
 * forwards each lifecycle and activity-result callback to it. Alerts go to AlertManager, and
 * refresh actions reach the subclass's refreshUI. It also holds two RxJava subscriptions that
 * callers start and stop: one to the startup sequence and one to dictionary language changes.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.CoreActivityDelegate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.alert.Alert2;
import app.alert.AlertManager;
import app.alert.ErrorAlert;
import app.content.catalog.PermissionManager;
import app.logging.AppLogger;

import rx.Subscription;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseActivity extends AppCompatActivity implements CoreActivity {
    public static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Null until onCreate runs; every lifecycle override dereferences it, so none may run before
     * onCreate.
     */
    public CoreActivityDelegate mActivityDelegate;

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public Handler mHandler;

    /**
     * Held only while the startup sequence is running; both the completion and error paths clear
     * it.
     */
    public Subscription mSubscription;

    /**
     * Null when not subscribed, and it always stays null on TV devices.
     */
    public Subscription mLanguageChangedObservable;

    public abstract void refreshUI(String action);

    @Override
    public abstract void logScreenView();

    /**
     * Returns null unless a subclass overrides it.
     */
    public String getScreenName() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mActivityDelegate.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onAlert(@NonNull Alert2 alert) {
        // Error alerts get the subclass's dismiss listener, which may be null; any other alert is
        // shown without one.
        if (alert instanceof ErrorAlert) {
            AlertManager.getInstance().showErrorAlertFromUIThread((ErrorAlert) alert, this,
                    getOnErrorListener());
        }
        else {
            AlertManager.getInstance().showAlertFromUIThread(alert, this);
        }
    }

    @Nullable
    public abstract ErrorAlert.DismissListener getOnErrorListener();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityDelegate = new CoreActivityDelegate(this);
        // Created after the delegate and before delegate.onCreate, so it exists by the time the
        // delegate's setup runs.
        mHandler = new Handler(this.getMainLooper());
        mActivityDelegate.onCreate();
    }

    @Override
    public void onDestroy() {
        mActivityDelegate.onDestroy();
        // Runs after the delegate's teardown and before super.onDestroy.
        Alert2.resetDialog();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivityDelegate.onPause();
    }

    @Override
    public final void onRefreshAction(String action) {
        // Because onRefreshAction is final, subclasses handle refresh actions only through
        // refreshUI.
        refreshUI(action);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this activity so the permission manager can answer on it.
        PermissionManager.getInstance()
                         .onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivityDelegate.onResume();
        // Runs on every resume, including a return from the background, so a screen view is logged
        // each time the activity becomes visible.
        logScreenView();
    }

    public void subscribeToDictionaryLanguageChangedObservable() {


        // On TV devices no language subscription is ever made.
        if (AppManager.isTVDevice()) {
            return;
        }

        // Drops any earlier subscription, so repeated calls hold at most one.
        unsubscribeToDictionaryLanguageChangedObservable();

        // The emitted language is ignored; any emission restarts the app.
        mLanguageChangedObservable = AppManager
                .getDependencyProvider()
                .provideClientDictionary().getDictionaryLanguageChangedObservable().subscribe(language -> AppManager
                        .restartApp(this));
    }

    public void subscribeToStartupSequence(final StartupListener startupListener) {
        // On completion the listener runs first and the subscription is then released. On error
        // the failure is only logged and the listener is never called.
        mSubscription = AppManager.getStartUpSequence().subscribe(() -> {
            AppLogger.getLog().v(TAG, "this is an activity subscribing to on complete()");
            startupListener.onStartupCompleted();
            unSubscribeToStartupSequence();
        }, e -> {
            AppLogger.getLog().e(TAG, "this is an activity subscribing to on error(), message {}", e.getMessage());
            unSubscribeToStartupSequence();
        });
    }

    public void unSubscribeToStartupSequence() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    public void unsubscribeToDictionaryLanguageChangedObservable() {
        if (mLanguageChangedObservable != null) {
            mLanguageChangedObservable.unsubscribe();
            mLanguageChangedObservable = null;
        }
    }

    /**
     * SOURCE retention means the marker is dropped at compile time and cannot be read by
     * reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker {}
}
