/*
 * Drives TV playback start in three stages: pre-playback checks, content resolution, then handing
 * the resolved content to PlaybackHelper. startPlaybackFlow and restartPlaybackFlow run
 * PlaybackGuard checks first. When those checks complete, a StartFlowAction or RestartFlowAction
 * calls resolveIfAttached. If the host fragment still has an activity, that method shows the
 * spinner, resolves content off the main thread, and delivers it to a handler that hides the
 * spinner and plays. A login failure in startPlaybackFlow parks the request in the static
 * pendingPlayback field, which startPendingPlayback later consumes; resolution failures go to
 * showResolutionError.
 */
package app.tv.playback.flow;

import android.util.TimingLogger;

import androidx.fragment.app.Fragment;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.media.authorization.PlaybackException;
import com.symerex.client.connect.core.media.playflow.PlaybackResolverException;
import com.symerex.client.rest.RestUtil;

import core.errors.DiagnosticCodeBuilder;
import f.f.a.c.b.errors.ErrorAlert;
import app.authorization.checks.PlaybackCheck;
import app.logging.AppLogger;
import app.media.PlaybackUtils;
import app.playback.base.PlaybackRequest;
import playback.gate.PlaybackGuard;
import app.playback.resolve.PlaybackContentResolver;
import app.playback.PlaybackScreen;
import app.menu.UIFragmentInterface;
import app.tv.playback.PlaybackHelper;
import app.common.text.format.MessageBuilder;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlaybackFlowController {
    public static final String LOG_TAG = "l";
    /**
     * Shared static slot holding at most one request that is waiting for login. A second
     * login-required start replaces the first, and startPendingPlayback clears it.
     */
    public static PlaybackRequest pendingPlayback;

    public static void startPlaybackFlow(final ContentData content, final UIFragmentInterface host, final PlaybackScreen view, final boolean showStartoverSnackbar) {
        // Success handler for resolution. It hides the spinner that startResolution showed, then
        // plays with the caller's snackbar choice.
        final Action1<ContentData> resolvedContentPlayer = resolvedContent -> {
            view.hideSpinner();
            playWithSnackbar(resolvedContent, host, view, showStartoverSnackbar);
        };
        final LoginController loginController = AppManager.getDependencyProvider().provideLoginController();
        // When the checks complete, StartFlowAction resolves with restart false; check failures
        // arrive in the error lambda below.
        new PlaybackGuard().performPreContentResolutionChecks(loginController, true).subscribe(new StartFlowAction(content, host, view, resolvedContentPlayer), error -> {
            AppLogger.getLog().e(LOG_TAG, "Error while performing pre playback check {}", error.getMessage());
            // Errors that are not PlaybackException are only logged. The user sees nothing, and no
            // spinner was shown because resolution never started.
            if (error instanceof PlaybackException) {
                PlaybackException playbackError = (PlaybackException) error;
                // Any error type other than LOGIN shows a media alert and ends the flow.
                if (playbackError.getPlaybackErrorType() != PlaybackCheck.LOGIN) {
                    PlaybackUtils.showMediaAlert(host.getActivity(), null, error);
                    return;
                }
                // Login is required first: keep the request pending
                pendingPlayback = new PlaybackRequest(content).showStartoverSnackbar(showStartoverSnackbar);
                loginController.tryToLogin();
            }
        });
    }

    /**
     * Precondition: pendingPlayback is non-null, otherwise getContent throws NullPointerException,
     * so check hasPendingPlaybackRequest first. Unlike the other entry points, this skips both the
     * guard checks and the attachment check and calls startResolution directly with restart false.
     * The slot is cleared once resolution is subscribed, so a second call finds nothing.
     */
    public static void startPendingPlayback(final UIFragmentInterface host, final PlaybackScreen view) {
        final ContentData content = pendingPlayback.getContent();
        final boolean showStartoverSnackbar = pendingPlayback.shouldShowStartoverSnackbar();
        final Action1<ContentData> resolvedContentPlayer = resolvedContent -> {
            view.hideSpinner();
            playWithSnackbar(resolvedContent, host, view, showStartoverSnackbar);
        };
        startResolution(content, host, view, resolvedContentPlayer, false);
        pendingPlayback = null;
    }

    public static boolean hasPendingPlaybackRequest() {
        return pendingPlayback != null;
    }

    /**
     * This and resolveAndPlay differ only in the restart flag they pass to resolveIfAttached. The
     * handler is a raw Action1 but will be called with a ContentData.
     */
    public static void resolveAndPlayWithoutRestart(final ContentData content, final UIFragmentInterface host, final PlaybackScreen view, final Action1 resolvedContentPlayer) {
        resolveIfAttached(content, host, view, resolvedContentPlayer, false);
    }

    public static void resolveAndPlay(final ContentData content, final UIFragmentInterface host, final PlaybackScreen view, final Action1 resolvedContentPlayer) {
        resolveIfAttached(content, host, view, resolvedContentPlayer, true);
    }

    /**
     * Does nothing, not even showing the spinner, when the host has no UI fragment or that
     * fragment has no activity.
     */
    public static void resolveIfAttached(final ContentData content, UIFragmentInterface host, final PlaybackScreen playbackView, final Action1<ContentData> resolvedContentHandler, final boolean restart) {
        Fragment uiFragment = host.getUIFragment();
        if (uiFragment == null || uiFragment.getActivity() == null) {
            return;
        }
        startResolution(content, host, playbackView, resolvedContentHandler, restart);
    }

    /**
     * Shows the spinner before resolving. The error path hides it here but the success path does
     * not, so every handler must call hideSpinner itself, as the handlers built in this class do.
     */
    public static void startResolution(ContentData content, UIFragmentInterface uiHost, PlaybackScreen playbackView, final Action1<ContentData> resolvedContentHandler, final boolean restart) {
        playbackView.showSpinner();
        // Resolution is subscribed on the io scheduler and observed on the main thread, so both
        // the handler and the error lambda may touch views.
        PlaybackContentResolver.resolveContentToPlay(content, restart).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resolvedContentHandler, error -> {
            playbackView.hideSpinner();
            showResolutionError(error, uiHost);
        });
    }

    public static void restartPlaybackFlow(ContentData content, final UIFragmentInterface host, final PlaybackScreen view) {
        final Action1<ContentData> resolvedContentPlayer = resolvedContent -> {
            view.hideSpinner();
            playFromStartOver(resolvedContent, host, view);
        };
        // Check failures here are only logged. Unlike startPlaybackFlow, there is no login
        // attempt, no pending request and no alert.
        new PlaybackGuard().performPreContentResolutionChecks(AppManager.getDependencyProvider().provideLoginController(), true).subscribe(new RestartFlowAction(content, host, view, resolvedContentPlayer),
                error -> AppLogger.getLog().e(LOG_TAG, "Error while performing pre playback check {}", error.getMessage()));
    }

    public static void playFromStartOver(ContentData contentData, UIFragmentInterface uiHost, PlaybackScreen playbackScreen) {
        // Start over begins at 0 seconds with parental control verification off. For example, a
        // catchup program gets forceCatchupPlayback true, and if it also represents a live
        // program, playInLiveMode is true as well.
        PlaybackRequest request = new PlaybackRequest(contentData).startTimeSeconds(0L).forceCatchupPlayback(contentData.isCatchupProgram() || contentData.isStartoverProgram()).playInLiveMode(contentData.representsLiveProgram()).verifyParentalControl(false).startOver(true);
        PlaybackHelper playbackHelper = new PlaybackHelper(uiHost, playbackScreen);
        // Once preflight checks pass, the menu stack is popped back to its first fragment and the
        // UI fragment is hidden.
        playbackHelper.setPreflightCheckSuccessListener(() -> {
            uiHost.popToFirstFragment();
            uiHost.hideUIFragment();
        });
        playbackHelper.startPlayback(request);
    }

    public static void playWithSnackbar(ContentData contentData, UIFragmentInterface uiHost, PlaybackScreen playbackScreen, boolean showStartOverSnackbar) {
        AppLogger.getLog().d(LOG_TAG, "Attempting to play " + contentData);
        PlaybackHelper playbackHelper = new PlaybackHelper(uiHost, playbackScreen);
        playbackHelper.setPreflightCheckSuccessListener(() -> {
            uiHost.popToFirstFragment();
            uiHost.hideUIFragment();
        });
        // Live mode needs both a live program and a non-recording, so a recording of a live
        // program plays with playInLiveMode false. Each attempt gets a fresh TimingLogger.
        playbackHelper.startPlayback(new PlaybackRequest(contentData).showStartoverSnackbar(showStartOverSnackbar).playInLiveMode(contentData.representsLiveProgram() && !contentData.isRecording()).timingLogger(new TimingLogger("PlaybackStartTime", "Content profiling")));
    }

    public static void showResolutionError(Throwable throwable, UIFragmentInterface uiHost) {
        // Resolver exceptions carry an error code and content and are handed to a new
        // PlaybackResolutionPresenter. Nothing further below runs for them.
        if (throwable instanceof PlaybackResolverException) {
            PlaybackResolverException resolverException = (PlaybackResolverException) throwable;
            AppLogger.getLog().d("NET003DEBUG", "TVPlaybackFlowController PlaybackResolverException: {}, {}", resolverException.getErrorCode(), resolverException.getContent());
            new PlaybackResolutionPresenter(uiHost).onResolutionError(uiHost.getActivity(), resolverException.getErrorCode(), resolverException.getContent());
            return;
        }
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            AppLogger.getLog().e(LOG_TAG, "got http error code {}, failing close", httpException.code());
        } else {
            AppLogger.getLog().e(LOG_TAG, MessageBuilder.concat("Playback Resolution failed with error: ", throwable));
        }
        // When RestUtil yields no status code, the alert gets an empty diagnostic code. Otherwise
        // it gets a NET code built from that status as aux code plus the throwable.
        Integer httpStatusCode = RestUtil.diagnosticCode(throwable);
        String diagnosticCode = httpStatusCode == null ? "" : new DiagnosticCodeBuilder("NET").withAuxCode(httpStatusCode.intValue()).withError(throwable).build();
        // The alert has only an OK button, and its message includes the throwable's text.
        new ErrorAlert.ErrorAlertBuilder(MessageBuilder.concat("Failed to load ContentData with error: ", throwable)).diagnosticCode(diagnosticCode).useOkButtonOnly().show();
    }
}
