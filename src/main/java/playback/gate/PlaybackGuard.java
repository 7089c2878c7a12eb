package playback.gate;

import android.app.Activity;

import app.authorization.checks.AccountSuspendedCheck;
import app.authorization.checks.DisasterRecoveryCheck;
import app.authorization.checks.DrmRightsCheck;
import app.authorization.checks.LocationCheck;
import app.authorization.checks.LoginCheck;
import app.authorization.checks.NetworkCheck;
import app.authorization.checks.OutOfHomeCheck;
import app.authorization.checks.PlaybackCheck;
import app.authorization.checks.PurchaseCheck;
import app.authorization.checks.SupportedAppVersionCheck;
import app.authorization.checks.SupportedMediaClassCheck;
import app.authorization.checks.VendingUpdateCheck;
import app.di.DependencyProviderHolder;
import app.logging.AppLogger;
import app.parental.usecase.ParentalControlResolution;
import app.playback.base.PlaybackRequest;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.media.authorization.PlaybackException;
import com.symerex.client.connect.core.media.constants.MediaConstants;

import f.f.a.c.b.x0.playback.PlaybackSession;

import rx.Completable;

/**
 * This class encapsulates all checks to be performed before triggering the playback call to the
 * playback manager.
 */
public class PlaybackGuard {

    /**
     * Tag passed to AppLogger for the per-check completion and error lines written by
     * checkCompletable.
     */
    public static final String LOG_TAG = "f";
    /**
     * Shared by every PlaybackGuard. It is read when the parental-control check is built, so set
     * it through setUiDelegate before calling beforePlaybackScreenCompletable.
     */
    public static ResolutionUi uiDelegate;
    /**
     * Read inside checkCompletable's lambda when a check's validation emits, not when the
     * completable is built. Every public entry point overwrites it, so a completable built earlier
     * but subscribed later uses the most recent value.
     */
    public boolean allowResolution;

    /**
     * This method constructs the completable for the check which may exist for Parental control.
     */
    private Completable parentalControlCompletable(Activity activity, PlaybackRequest playbackRequest) {
        // When no verification is required, this step completes immediately and the concat chain
        // finishes normally.
        if (playbackRequest.shouldVerifyParentalControl()) {
            return checkCompletable(new ParentalControlResolution(uiDelegate, activity, playbackRequest.getContent()));
        } else {
            return Completable.complete();
        }
    }

    /**
     * This functions sets a class which coordinates and deals with the UI parts of resolving each check
     */
    public static void setUiDelegate(ResolutionUi resolutionUiDelegate) {
        uiDelegate = resolutionUiDelegate;
    }

    /**
     * This method performs the location, network, media class and app version checks on the playback screen.
     * The decision controlling the playing of content should be made on this screen based on the resolvability of the check.
     */
    public Completable afterPlaybackScreenCompletable(Activity activity, PlaybackSession session, boolean allowResolution) {
        this.allowResolution = allowResolution;
        // Completable.concat subscribes to each check only after the previous one completes, and
        // stops at the first error. Later checks, including any resolution UI they would show,
        // never run once an earlier check fails.
        return Completable.concat(checkCompletable(new LocationCheck(activity)),
                checkCompletable(new NetworkCheck(activity.getApplicationContext())),
                checkCompletable(new SupportedMediaClassCheck(session)),
                checkCompletable(new SupportedAppVersionCheck(session)));
    }


    /**
     * This method builds all the completable checks gating the flow for a given content when user clicks on play button.
     * The decision controlling the playing of content should be made based on the resolvability of the check.
     */
    public Completable beforePlaybackScreenCompletable(Activity activity, PlaybackRequest playbackRequest, boolean allowResolution) {
        this.allowResolution = allowResolution;
        ContentData content = playbackRequest.getContent();
        // Order matters because concat runs these one at a time and stops at the first failure.
        // Login is checked first and parental control last, so the parental-control UI only
        // appears once every other check has passed.
        return Completable.concat(checkCompletable(new LoginCheck(AppManager.getDependencyProvider().provideLoginController())),
                checkCompletable(new DisasterRecoveryCheck(content, AppManager.getDependencyProvider()
                        .provideDisasterRecoveryManager())),
                checkCompletable(new OutOfHomeCheck(content)),
                checkCompletable(new VendingUpdateCheck(activity)),
                checkCompletable(new DrmRightsCheck(content)),
                checkCompletable(new PurchaseCheck(content, activity)),
                checkCompletable(DependencyProviderHolder.getDependencyProvider()
                        .getPVRCheckDelegate(content)),
                checkCompletable(new AccountSuspendedCheck(AppManager.getDependencyProvider()
                        .provideProfileManager())),
                parentalControlCompletable(activity, playbackRequest)
        );
    }

    /**
     * This completable checks only for performing checks related to launching external apps in an external player. The decision controlling the playing of
     * content should be made on this screen based on the resolvability of the check based on the UI delegate passed into PlaybackGuard.
     */
    public Completable externalPlaybackCompletable(Activity activity, ContentData content, MediaConstants.MEDIA_TYPE mediaType, boolean allowResolution) {
        this.allowResolution = allowResolution;
        // Reduced set for an external player: login, vending state and purchase only. The
        // mediaType parameter is not used by these checks.
        return Completable.concat(checkCompletable(new LoginCheck(AppManager.getDependencyProvider().provideLoginController())),
                checkCompletable(new VendingUpdateCheck(activity)),
                checkCompletable(new PurchaseCheck(content, activity)));
    }

    /**
     * This completable performs only the log in check before content resolution.
     */
    public Completable performPreContentResolutionChecks(LoginController loginController, boolean allowResolution) {
        // Unlike the other entry points, the caller supplies the login controller here instead of
        // it coming from AppManager.
        this.allowResolution = allowResolution;
        return checkCompletable(new LoginCheck(loginController));
    }

    /**
     * Runs the given check and, if it fails and resolution is allowed, tries to resolve it.
     */
    public Completable checkCompletable(PlaybackCheck check) {
        // toSingle requires the check's Observable to emit exactly one item and then complete. No
        // item or a second item turns into an error that skips resolution.
        return check.checkValidation()
                .toSingle()
                .flatMapCompletable(valid -> {
                    if (valid) {
                        return Completable.complete();
                    } else if (allowResolution && check.hasResolution()) {
                        return check.startResolution().toSingle().flatMapCompletable(
                                success -> {
                                    if (success) {
                                        return Completable.complete();
                                    } else {
                                        // A resolution that reports false fails with the same
                                        // check type as an unresolved check, so callers cannot
                                        // tell the two apart.
                                        return Completable.error(new PlaybackException(check.getType()));
                                    }
                                }
                        );
                    } else {
                        return Completable.error(new PlaybackException(check.getType()));
                    }
                })
                .doOnCompleted(() ->
                        AppLogger.getLog().d(LOG_TAG, check.getClass().getSimpleName() + " completed successfully.")
                ).doOnError(e ->
                        AppLogger.getLog().e(LOG_TAG, check.getClass().getSimpleName() + " Error occurred. Message: " + e.getMessage())
                );
    }
}
