/*
 * Polls an alert endpoint for one FIPS code on a repeating timer and hands each non-null alert to
 * the subclass's processAlert. startListeningForAlerts must run on the main thread, is skipped
 * when the EAS feature flag is off, and cancels any earlier poll before starting a new one. The
 * new poll waits for the subclass's startPolling Completable to finish, then runs one fetch per
 * tick of pollObservable. Each fetch rereads the poll period from client config into
 * pollPeriodSeconds, which the timer function reads on its next call. alertSubscription holds the
 * running poll until stopListeningForAlerts releases it; handleAlert separately reports an alert
 * to analytics and the app log.
 */
package app.eas.alert;

import android.os.Looper;

import com.symerex.client.connect.core.eas.rest.Alert;
import com.symerex.client.connect.core.eas.rest.EAS;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.log.event.alert.EmergencyAlertEvent;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import androidx.annotation.NonNull;

import analytics.tracking.AnalyticsTracker;
import core.rx.IntervalTimer;
import app.logging.AppLogger;
import app.util.DeviceInfo2;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.Subscription;

import rx.Notification;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A listener for EAS alerts.
 */

public abstract class EasAlertListener {
    public static final String TAG = "EASAlertListener";

    /**
     * Stays 0 until startListeningForAlerts first reads the client config; after that it is
     * refreshed on every fetch notification, success or error.
     */
    public long pollPeriodSeconds;
    public final ClientConfig mClientConfig;
    public final ProfileManager mProfileManager;

    public final EAS eas;
    /**
     * Null when no poll is running; set and cleared only inside the synchronized start and stop
     * methods.
     */
    public Subscription alertSubscription;

    /**
     * The function given to IntervalTimer ignores the iteration number and returns whatever
     * pollPeriodSeconds holds at that moment, with TimeUnit.SECONDS as the unit and the io
     * scheduler as the thread source.
     */
    public final Observable<Long> pollObservable = IntervalTimer.create(new Func1<Long, Long>() {
        @Override
        public Long call(Long iteration)
        {
            AppLogger.getLog().d(TAG, "next poll delay for EAS {} seconds", pollPeriodSeconds);
            return pollPeriodSeconds;
        }
    }, TimeUnit.SECONDS, Schedulers.io());

    public EasAlertListener(final EAS eas, final ClientConfig clientConfig, final ProfileManager profileManager) {
        this.eas = eas;
        this.mClientConfig = clientConfig;
        this.mProfileManager = profileManager;
    }

    /**
     * polls EAS alert endpoint and hands each alert to processAlert
     */
    public synchronized void startListeningForAlerts(@NonNull final String fipscode)
    {
        // A null or empty code is rejected before any state changes, so an earlier poll keeps
        // running.
        if (StringUtils.isEmpty(fipscode)) {
            throw new IllegalArgumentException("fipscode required to poll alerts");
        }
        // Looper.myLooper() is null on a thread without a looper, so that case also fails this
        // identity check.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new AssertionError("Must call on main thread");
        }
        if (!FeatureFlags.getEnableEAS()) {
            AppLogger.getLog().d(TAG, "per feature flag, NOT listening to EAS alerts");
            return;
        }
        AppLogger.getLog().d(TAG, "per feature flag, listening to EAS alerts");

        // Cancelling first keeps at most one poll alive; a second call with a different fipscode
        // replaces the earlier poll rather than adding to it.
        stopListeningForAlerts();

        // Read before subscribing so the first timer delay comes from the current config rather
        // than the initial 0.
        pollPeriodSeconds = getPollPeriod();

        // start polling and process alerts of matching fipscode
        alertSubscription = startPolling()
                           .andThen(pollObservable)
                           .flatMapCompletable(new Func1<Long, Completable>() {
                               @Override
                               public Completable call(Long iteration)
                               {
                                   AppLogger.getLog().v(TAG, "poll iteration {}", iteration);
                                   // The fetch is a Single, so doOnNext sees at most one Alert per
                                   // tick.
                                   return fetchAlerts(fipscode).toObservable()
                                                               .doOnNext(new Action1<Alert>() {
                                                                   @Override
                                                                   public void call(Alert alert)
                                                                   {
                                                                       if (null != alert) {
                                                                           // The returned Completable is subscribed on its own;
                                                                           // the poll does not wait for it, and unsubscribing
                                                                           // alertSubscription does not cancel it.
                                                                           processAlert(alert, fipscode).subscribe();
                                                                       }
                                                                       else {
                                                                           AppLogger.getLog().e(TAG, "got null alert!");
                                                                       }
                                                                   }
                                                               })
                                                               .doOnError(new Action1<Throwable>() {
                                                                   @Override
                                                                   public void call(Throwable throwable)
                                                                   {
                                                                       // Logging here runs before the error is turned into
                                                                       // completion, so a failed fetch is recorded once and
                                                                       // the outer stream keeps ticking.
                                                                       AppLogger.getLog().e(
                                                                               TAG,
                                                                               "error {} while polling for alert: {}",
                                                                               throwable,
                                                                               DeviceInfo2.stackTrace(throwable));
                                                                   }
                                                               })
                                                               .toCompletable()
                                                               .onErrorResumeNext(CompletableFallback.INSTANCE);
                               }
                           })
                           .doOnSubscribe(new Action0() {
                               @Override
                               public void call()
                               {
                                   AppLogger.getLog().d(TAG, "subscribing to alerts");
                               }
                           })
                           .doOnUnsubscribe(new Action0() {
                               @Override
                               public void call()
                               {
                                   AppLogger.getLog().d(TAG, "unsubscribing from alerts");
                               }
                           })
                           .subscribe();
    }

    public synchronized void stopListeningForAlerts()
    {
        // Clearing the field makes a second stop call do nothing.
        if (null != alertSubscription) {
            alertSubscription.unsubscribe();
            alertSubscription = null;
        }
    }

    /**
     * Returns a completed Completable whatever the throwable, the same result as
     * CompletableFallback.call.
     */
    public static Completable completeOnError(Throwable throwable)
    {
        return Completable.complete();
    }

    private Single<Alert> fetchAlerts(final String fipscode) {
        return eas.getAlerts(fipscode)
                                .doOnSubscribe(new Action0() {
                                                    @Override
                                                    public void call()
                                                    {
                                                        AppLogger.getLog()
                                                                 .v(TAG,
                                                                    "getAlerts for fipsCode {} at time {}",
                                                                    fipscode,
                                                                    TimeUtils.getCurrentTimeMillis());
                                                    }
                                                })
        .doOnEach(new Action1<Notification<? extends Alert>>() {
            @Override
            public void call(Notification<? extends Alert> n) {
                // doOnEach fires for the success and for the error notification, so a config
                // change is picked up even when a fetch fails.
                pollPeriodSeconds = getPollPeriod();
            }
        });
    }

    private long getPollPeriod() {
        // fetch the poll delay from our client config
        return mClientConfig.getInt("eas_default_poll_period_secs");

    }

    public void handleAlert(@NonNull Alert alert, @NonNull String fipscode, boolean displayMessage) {
        // An empty string is sent when the message is displayed; otherwise the alert text is sent,
        // and a null text becomes an empty string below.
        String fipsSubmissionResult = displayMessage ? "" : alert.alert_message;
        // Null event codes become empty strings; the two times are sent as their decimal
        // millisecond values.
        AnalyticsTracker.fillAlertInfo(alert.event_code != null ? alert.event_code : "", fipscode,
                fipsSubmissionResult != null ? fipsSubmissionResult : "",
                String.valueOf(alert.origination_time_in_millis),
                String.valueOf(alert.expiration_time_in_millis));
        AnalyticsTracker.logEmergencyAlertEvent(alert.alert_id);
        AppLogger.getLog().handleEvent(new EmergencyAlertEvent());
    }

    /**
     * completes before the first poll starts
     */
    public abstract Completable startPolling();

    /**
     * subclasses handle delivery of EAS alerts for processing
     */
    public abstract Completable processAlert(@NonNull Alert alert, @NonNull String fipscode);

}
