/*
 * Lets playback proceed only once vending (subscription) data is refreshed, or when the background
 * vending flag is off. If that fails and resolution is allowed, startResolution shows a
 * full-screen splash dialog on the main thread and waits for a local subscription-changed
 * broadcast. The dialog, the broadcast receiver and the Rx subscriber are tied together inside one
 * posted Runnable. A broadcast dismisses the dialog and emits true, while cancelling the dialog
 * ends the stream with an error; each path unregisters the receiver.
 */
package app.authorization.checks;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.vending.VendingManager;

import app.core.AppResources;
import app.logging.AppLogger;

import rx.Observable;

/**
 * Ensures that user content subscriptions are up-to-date before playback.
 */
public class VendingUpdateCheck implements PlaybackCheck {

    /**
     * Activity.
     */
    public Activity activity;

    /**
     * Constructor.
     *
     * @param activity Activity
     */
    public VendingUpdateCheck(Activity activity) {
        this.activity = activity;
    }

    /**
     * Checks whether or not vending is refreshed.
     *
     * @return Boolean indicating whether vending content is refreshed.
     */
    @Override
    public Observable<Boolean> checkValidation() {
        AppLogger.getPlaybackSequenceLogger().log("Vending update check");
        // The refresh state is consulted only when the background vending flag is on; with the
        // flag off this check always passes.
        return Observable.just(!FeatureFlags.getEnableBackgroundVending() || VendingManager.getInstance().getState().isRefreshed());
    }

    /**
     * Show the vending update dialog.
     *
     * @return Observable indicating whether vending update was successful.
     */
    @Override
    public Observable<Boolean> startResolution() {
        // The dialog must be built and shown on the UI thread, so all work is posted to the main
        // looper and nothing is emitted until that Runnable runs.
        return Observable.create(subscriber -> new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // State is read again because vending may have refreshed between checkValidation
                // and this post; if so, no dialog is shown.
                if (VendingManager.getInstance().getState().isRefreshed()) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }

                VendingUpdateDialog dialog = new VendingUpdateDialog(activity);
                // The application context is used for both registration and the cancel-path
                // unregistration, so both reach the same LocalBroadcastManager instance.
                Context context = activity.getApplicationContext();

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.symerex.vending.SUBSCRIPTION_CHANGED");

                final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        AppLogger.getLog().i("VendingManager", "Vending has been updated, dismiss dialog.");

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // Skips emission if the subscriber has already gone away.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                        // The context here is the onReceive parameter; unregistering makes the
                        // receiver fire at most once.
                        LocalBroadcastManager.getInstance(context).
                                unregisterReceiver(this);
                    }
                };

                // Registering before show() means a broadcast that arrives while the dialog is
                // still appearing is not missed.
                LocalBroadcastManager.getInstance(context).
                        registerReceiver(broadcastReceiver, intentFilter);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        AppLogger.getLog().d("VendingManager", "Vending update dialog cancelled");
                        LocalBroadcastManager.getInstance(context).
                                unregisterReceiver(broadcastReceiver);
                        // Cancel ends the stream with an error rather than emitting false, so the
                        // guard's checkCompletable receives this Throwable instead of building a
                        // PlaybackException.
                        subscriber.onError(new Throwable("Vending update dialog canceled"));
                    }
                });
                dialog.show();
            }
        }));
    }

    /**
     * Retrieves the PlaybackCheck type.
     *
     * @return Integer representing the PlaybackCheck type
     */
    @Override
    public int getType() {
        return VENDING_UPDATE;
    }

    /**
     * Indicates that the VendingUpdatePlaybackCheck implementation has resolution.
     *
     * @return true
     */
    @Override
    public boolean hasResolution() {
        return true;
    }

    /**
     * Displays the loading splash screen of the App, letting the user know that vending content is being updated.
     */
    public static class VendingUpdateDialog extends Dialog {

        public VendingUpdateDialog(Activity activity) {
            super(activity, AppResources.StyleRes.AppCompatOverlayDialog);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(AppResources.LayoutRes.vending_splash);
            // Stretches the window to fill the screen so the splash layout covers the whole
            // activity.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public void onStart() {
            super.onStart();
            AppLogger.getLog().i("VendingManager", "Displaying Vending Update Dialog.");
        }
    }
}
