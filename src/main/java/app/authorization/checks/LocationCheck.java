package app.authorization.checks;

import android.app.Activity;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.media.authorization.PlaybackException;

import app.logging.AppLogger;

import rx.Observable;

/**
 * Checks location permissions required to play content and/or view content in EPG. Route users to settings page
 * if location permissions are not enabled.
 */
public class LocationCheck implements PlaybackCheck {

    public static final String TAG = "i";

    /**
     * Activity.
     */
    public Activity activity;

    /**
     * Constructor.
     *
     * @param activity Activity.
     */
    public LocationCheck(Activity activity) {
        this.activity = activity;
    }

    /**
     * Perform the location check.
     *
     * @return Boolean indicating whether the location service has been enabled or not.
     */
    @Override
    public Observable<Boolean> checkValidation() {
        // With the flag off the check passes without contacting the LocationChecker.
        if (FeatureFlags.getEnableLocationCheck()) {
            // Validation asks without UI, so a disabled location service yields false and the
            // guard decides whether to resolve.
            return checkLocation(false);
        } else {
            return Observable.just(true);
        }
    }

    /**
     * If the location service has not been enabled, then route the user to the settings page to enable the service.
     *
     * @return Boolean indicating whether or not the user successfully navigated to the enable location services screen.
     */
    @Override
    public Observable<Boolean> startResolution() {
        // Resolution asks with UI. A failure here errors with PlaybackException(LOCATION) instead
        // of emitting false, which ends the guard with the same type.
        return checkLocation(true);
    }

    /**
     * Retrieves the PlaybackCheck type.
     *
     * @return Integer representing the PlaybackCheck type
     */
    @Override
    public int getType() {
        return LOCATION;
    }

    /**
     * Indicates whether the PlaybackCheck has resolution or not.
     *
     * @return true
     */
    @Override
    public boolean hasResolution() {
        return true;
    }

    /**
     * Communicates with the LocationChecker to verify whether the location service has been enabled
     *
     * @param shouldResolveWithUI Boolean indicating whether or not user should be navigated to the settings page if location service is disabled.
     * @return Boolean indicating whether or not the location services have been enabled.
     */
    private Observable<Boolean> checkLocation(boolean shouldResolveWithUI) {
        // LocationChecker is called on each subscription, so every subscribe starts a new check.
        // toSingle needs the callback to end in exactly one of onFailure or onSuccess.
        return Observable.create(subscriber -> AppManager.getDependencyProvider().
                provideLocationChecker().
                checkUserLocation(activity, new LocationChecker.LocationCallback() {
                    @Override
                    public boolean shouldResolveWithUI() {
                        return shouldResolveWithUI;
                    }

                    @Override
                    public void onFailure(boolean destroyed) {
                        AppLogger.getLog().w(TAG, "Location check failed while trying to play content");
                        // Without UI a failure is an ordinary false result. With UI it is
                        // terminal, and the destroyed flag is not looked at.
                        if (!shouldResolveWithUI) {
                            subscriber.onNext(false);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new PlaybackException(LocationCheck.this.getType()));
                        }
                    }

                    @Override
                    public void onSuccess() {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                }));

    }

}
