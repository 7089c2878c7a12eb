package app.authorization.checks;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import rx.Observable;

/**
 * Interface for performing checks before playback, such as purchase validation and log in status.
 */
public interface PlaybackCheck {

    /**
     * These codes identify the failing check inside PlaybackException, so each value must stay
     * distinct.
     */
    int LOGIN = 1;
    int PURCHASE = 2;
    int LOCATION = 3;
    int DRM_RIGHTS = 4;
    int SUPPORTED_MEDIA_CLASSES = 5;
    int SUPPORTED_APP_VERSION = 6;
    int BLACKOUT = 7;
    int MEDIA_LIBRARY = 8;
    int NETWORK = 9;
    int SUPPORTED_OS_VERSION_VEVO = 10;
    /**
     * The deprecated codes still occupy 11 and 12. New types take numbers after 18.
     */
    @Deprecated
    int MULTISCREEN_VEVO = 11;
    @Deprecated
    int MULTISCREEN_DM = 12;
    int VENDING_UPDATE = 13;
    int PARENTAL_CONTROLS = 14;
    int OUT_OF_HOME = 15;
    int LOCAL_PVR = 16;
    int DISASTER_RECOVERY = 17;
    int ACCOUNT_STATUS = 18;

    /**
     * With SOURCE retention the annotation is discarded at compile time. It only marks getType's
     * result as one of these constants and is not checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CheckType {
    }

    /**
     * Performs the check before playing media.
     *
     * @return Boolean indicating whether or not the check is valid, and thus that the user can play the media.
     */
    Observable<Boolean> checkValidation();

    /**
     * Attempts to resolve the check. For example, redirect users to the purchase screen if purchase check is failed.
     *
     * @return Boolean indicating whether or not the check was able to successfully be resolved.
     */
    Observable<Boolean> startResolution();

    /**
     * Retrieve the PlaybackCheck type.
     *
     * @return Integer representing the PlaybackCheck type
     */
    @CheckType
    int getType();

    /**
     * Indicates whether the PlaybackCheck has resolution or not.
     *
     * @return true if has resolution
     */
    boolean hasResolution();
}
