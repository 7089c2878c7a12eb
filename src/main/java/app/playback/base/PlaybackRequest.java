/*
 * Carries the content to play and the options for one playback, set through chained setters that
 * each return this and read back through matching getters. The constructor fills in the start
 * position from the saved seek position for the content and resets it to 0 when that position
 * counts as completed. A later startTimeSeconds call replaces that computed value.
 */
package app.playback.base;

import android.util.TimingLogger;

import com.symerex.client.connect.core.datasources.ContentData;

import app.content.catalog.AppUtils;
import app.playback.MediaSeekUtils;

public class PlaybackRequest {

    /**
     * By default, PlaybackRequest resumes from the last saved seek position if present
     */
    public static final int START_POS_NOT_SPECIFIED = -1;

    private ContentData content;
    private TimingLogger timingLogger;

    private boolean loadingScreenEnabled = true;
    private boolean forceCatchup;
    private boolean purchaseVerificationEnabled = true;

    /**
     * The -1 default never survives construction, because the constructor overwrites it through
     * initStartPosition.
     */
    private long startTimeSeconds = START_POS_NOT_SPECIFIED;
    private boolean startOverEnabled;
    private boolean startoverSnackbarEnabled = false;
    private boolean liveMode;

    private boolean parentalControlEnabled = true;
    private boolean resumingFromBackground = false;

    /**
     * content must not be null, since initStartPosition calls its methods right away.
     */
    public PlaybackRequest(ContentData content) {
        this.content = content;
        initStartPosition();
    }

    public ContentData getContent() {
        return content;
    }

    /**
     * Does not recompute the start position, which still reflects the content passed to the
     * constructor.
     */
    public void setContent(ContentData content) {
        this.content = content;
    }

    public PlaybackRequest verifyPurchased(boolean verifyPurchased) {
        purchaseVerificationEnabled = verifyPurchased;
        return this;
    }

    public PlaybackRequest showLoadingScreen(boolean loadingScreenEnabled) {
        this.loadingScreenEnabled = loadingScreenEnabled;
        return this;
    }

    public PlaybackRequest showStartoverSnackbar(boolean startoverSnackbarEnabled) {
        this.startoverSnackbarEnabled = startoverSnackbarEnabled;
        return this;
    }

    public PlaybackRequest forceCatchupPlayback(boolean forceCatchupPlayback) {
        this.forceCatchup = forceCatchupPlayback;
        return this;
    }

    public PlaybackRequest timingLogger(TimingLogger timingLogger) {
        this.timingLogger = timingLogger;
        return this;
    }

    public PlaybackRequest startOver(boolean isStartOver) {
        this.startOverEnabled = isStartOver;
        return this;
    }

    /**
     * Overrides the saved start position
     */
    public PlaybackRequest startTimeSeconds(long seconds) {
        // Replaces the position computed from the saved seek position, including the reset to 0
        // for completed media.
        this.startTimeSeconds = seconds;
        return this;
    }

    public PlaybackRequest playInLiveMode(boolean play) {
        liveMode = play;
        return this;
    }

    public PlaybackRequest verifyParentalControl(boolean verifyParentalControl) {
        this.parentalControlEnabled = verifyParentalControl;
        return this;
    }

    public PlaybackRequest setResumingFromBackground(boolean isResuming) {
        this.resumingFromBackground = isResuming;
        return this;
    }

    public boolean shouldShowLoadingScreen() {
        return loadingScreenEnabled;
    }

    public boolean shouldShowStartoverSnackbar() {
        return startoverSnackbarEnabled;
    }

    public boolean shouldForceCatchupPlayback() {
        return forceCatchup;
    }

    public TimingLogger getTimingLogger() {
        return timingLogger;
    }

    public long getStartTimeSeconds() {
        return startTimeSeconds;
    }

    public boolean isStartOver() {
        return startOverEnabled;
    }

    public boolean shouldPlayInLiveMode() {
        return liveMode;
    }

    public boolean shouldVerifyParentalControl() {
        return parentalControlEnabled;
    }

    public boolean isResumingFromBackground() {
        return resumingFromBackground;
    }

    public boolean shouldVerifyPurchased() {
        return purchaseVerificationEnabled;
    }

    /**
     * VOD and catch-up content use the content's duration, recordings use the recording's
     * duration, and any other content keeps a duration of 0; that duration goes to
     * getMediaSeekPosition along with the content id.
     */
    private void initStartPosition() {
        long mediaDuration = 0;
        if (content.isVod()) {
            mediaDuration = content.getDuration();

        } else if (content.isRecording()) {
            mediaDuration = AppUtils.getRecordingDuration(content.getRecordingData());

        } else if (content.isCatchupProgram()) {
            mediaDuration = content.getDuration();
        }

        startTimeSeconds = MediaSeekUtils.getMediaSeekPosition(this.content.getId(), mediaDuration);
        // A saved position at which the media counts as completed starts playback over from 0
        // rather than resuming at the end.
        if (AppUtils.isMediaCompleted(mediaDuration, startTimeSeconds)) {
            startTimeSeconds = 0;
        }
    }
}
