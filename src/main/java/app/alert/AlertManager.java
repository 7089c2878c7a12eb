package app.alert;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import core.rx.BufferingSubject;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Hands alerts that have no activity to the activity in front: activities subscribe while they
 * are resumed, and alerts posted while none is subscribed wait for the next one.
 */
public class AlertManager {

    private static final AlertManager instance = new AlertManager();

    private final BufferingSubject<Alert2> alerts = new BufferingSubject<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AlertManager getInstance() {
        return instance;
    }

    /** Posts the alert to the subscribed activity, or keeps it until one subscribes. */
    public void showAlert(Alert2 alert) {
        alerts.onNext(alert);
    }

    public void subscribe(Subscriber<? super Alert2> subscriber) {
        alerts.subscribe(subscriber, AndroidSchedulers.mainThread());
    }

    /** Shows the alert on the activity, on the main thread. */
    public void showAlertFromUIThread(Alert2 alert, Activity activity) {
        mainHandler.post(() -> alert.show(activity));
    }

    /** Shows the error alert on the activity, on the main thread, with a fallback dismiss listener. */
    public void showErrorAlertFromUIThread(ErrorAlert alert, Activity activity, ErrorAlert.DismissListener listener) {
        mainHandler.post(() -> alert.showWithListener(activity, listener));
    }
}
