package app.authorization.checks;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;

import kotlin.Unit;

import rx.Emitter;

import app.logging.AppLogger;

import rx.Observable;

/**
 * Checks to see if the user is logged in, and routes the user to the log in flow if not.
 */
public class LoginCheck implements PlaybackCheck {

    /**
     * Login controller.
     */
    public final LoginController loginController;

    /**
     * Constructor.
     */
    public LoginCheck(LoginController loginController) {
        this.loginController = loginController;
    }

    /**
     * Verifies whether the user is logged in.
     *
     * @return Boolean indicating whether the user is logged in or not.
     */
    @Override
    public Observable<Boolean> checkValidation() {
        AppLogger.getPlaybackSequenceLogger().log("Auth Check");
        // Only LoggedIn passes. Every other status counts as not logged in.
        return Observable.just(loginController.getLoginStatus() == LoginStatus.LoggedIn);
    }

    /**
     * Indicates that the LoginCheck implementation has resolution if it does not run on TV devices.
     *
     * @return true if AppManager.isTVDevice() is false, false otherwise
     */
    @Override
    public boolean hasResolution() {
        // On TV devices the login flow is never started, so a logged-out user ends with
        // PlaybackException(LOGIN).
        return !AppManager.isTVDevice();
    }

    /**
     * Routes the user to the log in flow.
     *
     * @return Boolean indicating whether the user was successfully logged in.
     */
    @Override
    public Observable<Boolean> startResolution() {
        // Emits true only when the status reported to the tryToLogin callback is LoggedIn.
        // BackpressureMode.NONE means no buffering or dropping is applied.
        return Observable.create(emitter -> {
            loginController.tryToLogin(status -> {
                emitter.onNext(status == LoginStatus.LoggedIn);
                // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }, Emitter.BackpressureMode.NONE);
    }

    /**
     * Retrieves the PlaybackCheck type.
     *
     * @return Integer representing the PlaybackCheck type
     */
    @Override
    public int getType() {
        return LOGIN;
    }

}
