/*
 * Dialog callback that restarts the failed content or, lacking a captured session, shows the error
 * dialog again. It keeps the error details so that dialog can be rebuilt, and it reaches fragment
 * state through its PlaybackStateCallback.
 */
package app.tv.playback;

import f.f.a.c.b.errors.ErrorAlert;
import f.f.a.c.b.x0.playback.PlaybackSession;
import app.playback.base.PlaybackRequest;

public class RetryErrorListener implements ErrorAlert.ErrorAlertCallback{
    public final PlaybackStateCallback callback;
    public final long errorCode;
    public final CharSequence errorMessage;
    public final String diagnosticCode;

    public RetryErrorListener(
        final PlaybackStateCallback callback,
        final long errorCode,
        final CharSequence errorMessage,
        final String diagnosticCode) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.diagnosticCode = diagnosticCode;
    }

    @Override
    public void onCancel() {
        // Cancel hides the loading screen and clears the held dialog so a later error can show
        // one.
        callback.fragment.uiFragmentInterface.hideLoadingFragment();
        callback.fragment.errorDialog = null;
    }

    @Override
    public void onRetry() {
        // Restarts from the last playing position with parental and purchase checks skipped and
        // the loading screen shown, then hides the splash.
        PlaybackSession playbackSession = callback.fragment.playbackSessionModel;
        if (playbackSession != null) {
            PlaybackHelper helper = new PlaybackHelper(callback.fragment.uiFragmentInterface, callback.fragment.uiActionListener);
            helper.startPlayback(
                new PlaybackRequest(playbackSession.getPlayableContentData())
                    .verifyParentalControl(false)
                    .verifyPurchased(false)
                    .startTimeSeconds(callback.fragment.startPositionMillis / 1000)
                    .showLoadingScreen(true)
            );

            callback.fragment.hideSplashScreen();
        } else {
            // ensure that we reset the retry count before we show the dialog
            callback.retryCount = 0;
            callback.showErrorDialog(errorCode, errorMessage, diagnosticCode, this);
        }
        // Cleared on both paths so the next error can build a fresh dialog.
        callback.fragment.errorDialog = null;
    }
}
