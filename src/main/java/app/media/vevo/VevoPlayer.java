/*
 * Plays on-demand content inside a WebView page rather than through a native media engine.
 * createPlaybackInstance replaces any earlier WebView, configures it and loads the player page.
 * When that page finishes loading, a JavaScript loadVideo call starts the media. Control then runs
 * in both directions. VevoPlaybackInstance sends commands as javascript: URLs posted to the main
 * handler. The page reports events through JsBridge, which updates the shared currentState,
 * mediaTime and seekPending fields and forwards each event to the base player.
 */
package app.media.vevo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.symerex.client.connect.core.media.PlayableParams;
import com.symerex.client.connect.core.media.constants.MediaPlayerState;
import com.symerex.client.mediaengine.CaptionOptions;
import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.PlayerState;
import com.symerex.client.mediaengine.VideoView;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.vending.VendingManager;

import analytics.tracking.AnalyticsTracker;
import app.core.AppResources;
import app.logging.AppLogger;
import app.media.MediaInitParams;
import app.media.engine.MediaEngine;
import app.media.engine.PlayerOptions;
import app.media.player.VodMediaItem;
import app.media.player.VodPlayer;
import app.playback.base.BasePlaybackController;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

/**
 * <p><b>Vevo Player</b>
 * <p>Implementation of {@link VodPlayer} for playback of Vevo
 * content using a web view.
 *
 */
public class VevoPlayer extends VodPlayer {

    public static final Logger LOG = LoggerFactory.getLogger(VevoPlayer.class);

    /**
     * Replaces the default user agent only when the is_tablet boolean resource is true.
     */
    public static final String ANDROID_TABLET_AGENT = "android-tablet";

    /**
     * Passing loadUrl a string with this prefix runs the rest as script in the current page
     * instead of navigating.
     */
    public static final String JS_PREFIX = "javascript:";

    public static final String TAG = VevoPlayer.class.getSimpleName();

    public WebView webView;
    public MediaPlayerState currentState = MediaPlayerState.STOPPED;
    /**
     * Holds the last position, in milliseconds, that the page reported through onMediaTimeChanged.
     */
    public int mediaTime = 0;// Cached mediaTime
    /**
     * Because of this flag, a resume seek is issued at most once per start, on the first duration
     * report after onStarted, and not on later duration updates.
     */
    public boolean seekPending = false;// Set on start, cleared when the first duration arrives

    /**
     * A single bridge instance is registered on every new WebView, so page callbacks always write
     * to this player's fields.
     */
    public final JsBridge jsBridge = new JsBridge();

    public VevoPlayer(VideoOnDemandData vodData, Activity activityRef, ViewGroup blackoutContainer) {
        super(vodData, null, activityRef, blackoutContainer);
    }

    /**
     * Must run after webView has been inflated. It lets media start without a user gesture, so
     * playback started from script is not held back waiting for a tap.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptEnabled(true);
        if (webView.getContext().getResources().getBoolean(AppResources.Bools.is_tablet)) {
            webSettings.setUserAgentString(ANDROID_TABLET_AGENT);
        }

        webView.setWebChromeClient(new WebChromeClient() {

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                MediaInitParams initParams = BasePlaybackController.getInitParams();
                // Only the configured player page triggers loadVideo. The URLs are compared as
                // exact strings, so a finished page whose URL differs in any character does not
                // start playback.
                if (url.equals(initParams.getVevoPlayerUrl())) {
                    // For partner key K, site section S and media ID M, this yields
                    // javascript:loadVideo('K', 'S', 'M');
                    String playTrigger = JS_PREFIX + "loadVideo('"
                            + initParams.getVevoPartnerKey() + "', '"
                            + initParams.getVevoSiteSection() + "', '"
                            + playableParams.getMediaID() + "');";
                    webView.loadUrl(playTrigger);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //Prevent the page from navigating anywhere else
                return true;
            }

        });

        // The page's script reaches the JsBridge methods under this name. createPlaybackInstance
        // removes the same name before destroying an old WebView.
        webView.addJavascriptInterface(jsBridge, "NativeInterface");
    }

    @Override
    public void playbackInitiated(boolean isInitialStart, boolean isVODPlayback) {
        // Resets both the analytics tracker and the logger's media stats and records a start
        // position of 0. Any resume position is applied later, by the seek in onMediaDuration.
        AnalyticsTracker.resetMediaStatsInfo();
        AnalyticsTracker.updateMediaStartTimestamp();
        AnalyticsTracker.updateMediaStartPosition(String.valueOf(0));
        AppLogger.getLog().getMediaStats().resetMediaStatsInfo();
        AppLogger.getLog().getMediaStats().VideoStartPosition = String.valueOf(0);
        AppLogger.getLog().getMediaStats().updateMediaStartedTimestamp();

        // Only VOD playback logs a play event, using the content name from vodData.
        if (isVODPlayback) {
            AnalyticsTracker.logVideoPlay(vodData.name);
        }
    }

    @Override
    public MediaEngine createPlaybackInstance(PlayableParams playableParams, float initialVolume) {

        //If there is an existing web view, clear it before loading a new one.
        if (blackoutContainer.getChildCount() > 0)
            blackoutContainer.removeAllViews();
        // Stops loading on the previous WebView, detaches the bridge and destroys the view, so the
        // old page can no longer call into jsBridge.
        if (webView != null) {
            webView.stopLoading();
            webView.removeJavascriptInterface("NativeInterface");
            webView.destroy();
        }
        // With attachToRoot set to true, inflate returns blackoutContainer itself, so findViewById
        // locates the WebView inside it. The layout is inflated with the application context, not
        // the activity.
        webView = (WebView) LayoutInflater.from(activityRef.get().getApplicationContext()).inflate(AppResources.LayoutRes.vevo_webview, blackoutContainer, true).findViewById(
                AppResources.Ids.playback_vevo_webView);
        configureWebView();
        String url = BasePlaybackController.getInitParams().getVevoPlayerUrl();
        // Each call creates a new engine. play only loads the player page, and the video itself
        // starts from onPageFinished.
        player = new VevoPlaybackInstance();
        initMediaLog(activityRef.get().getApplicationContext(), url, this.playableParams, BasePlaybackController.playSessionId);
        // initMediaLog uses the current session id before it is incremented, so each created
        // instance uses up one id.
        BasePlaybackController.playSessionId++;
        try {
            // A MediaException is passed to handleMediaError. The method still goes on to fill the
            // media log and report that playback was initiated.
            player.play(url, null);
        } catch (MediaException e) {
            handleMediaError(e.getMessage(), e.getErrorNo(), null);
        }
        fillMediaInfoLog(mediaLog);
        // Initiation is reported both to this player's analytics and to the status listener in
        // playableParams, if one is set.
        playbackInitiated(true, true);
        if (this.playableParams.getPlaybackStatusListener() != null) {
            this.playableParams.getPlaybackStatusListener().playbackInitiated(true, true);
        }
        return player;
    }

    @Override
    public void resumePlayback() {
        AppLogger.getLog().d(TAG, "resumePlayback playbackInstance:{}", player);
        // Resumes through script only when an engine exists and playback has started. Otherwise
        // playback is rebuilt from lastStartPosition at full volume (1f).
        if (player != null && started) {
            try {
                player.resume();
            } catch (MediaException e) {
                handleMediaError(e.getMessage(), e.getErrorNo(), null);
            }
        }
        else {
            startPlayback(lastStartPosition, 1f);
        }
    }

    @Override
    public PlayableParams createPlayableParams(long seekPosition) {
        // The built params disable the stream manager, take their duration from vodData and use
        // the SKU returned by getPurchasedSkuId for vodData.sku_ids.
        return new VodMediaItem.VodMediaItemBuilder(activityRef.get().getApplicationContext(), vodData)
                .copyOptions(options)
                .useStreamManager(false)
                .skuID(VendingManager.getInstance().getPurchasedSkuId(vodData.sku_ids))
                .duration(vodData.duration)
                .seekPosition(seekPosition)
                .build();
    }

    /**
     * Maps MediaEngine calls onto the page. Control methods post javascript: calls to the main
     * handler, and queryState translates the currentState that the bridge keeps.
     */
    public class VevoPlaybackInstance implements MediaEngine {

		/*
         * Operations the web player does not support only log an error.
		 */

        @Override
        public PlayerOptions queryPlayerOptions() {
            AppLogger.getLog().e(TAG, "queryPlayerOptions() not supported");
            return null;
        }

        @Override
        public void setVideoView(VideoView videoView) throws MediaException {
            AppLogger.getLog().e(TAG, "setVideoView(VideoView view) not supported");
        }

        @Override
        public void updateAccessToken(String sessionToken) {

            AppLogger.getLog().e(TAG, "updateAccessToken() not supported");
        }

        @Override
        public int QueryDecoding() {
            AppLogger.getLog().e(TAG, "QueryDecoding() not supported");
            return 0;
        }

        @Override
        public float getAudioVolume() {
            AppLogger.getLog().e(TAG, "getAudioVolume() not supported");
            return 1.0f;
        }

        @Override
        public void setAudioVolume(float audioVolume) {
            AppLogger.getLog().e(TAG, "setAudioVolume() not supported");
        }

        @Override
        public long getPosition() throws MediaException {
            AppLogger.getLog().e(TAG, "getPosition() not supported");
            return 0;
        }

        @Override
        public long getDuration() throws MediaException {
            AppLogger.getLog().e(TAG, "getDuration() not supported");
            return 0;
        }

        @Override
        public String[] availableCaptionLanguages() throws MediaException {
            AppLogger.getLog().e(TAG, "availableCaptionLanguages() not supported");
            return new String[0];
        }

        @Override
        public void enableCaptions(CaptionOptions captionOptions) throws MediaException {
            AppLogger.getLog().e(TAG, "enableCaptions not supported");
        }

        @Override
        public void disableCaptions() throws MediaException {
            AppLogger.getLog().e(TAG, "disableCaptions not supported");
        }

        @Override
        public PlayerState queryState() {
            // For example, PLAYING_AD and SEEKING both report PLAY. ERROR, STOPPED and any state
            // not listed report CLOSED.
            switch (currentState) {
                case PAUSED:
                    return PlayerState.PAUSED;
                case PLAYING_AD:
                case PLAYING_CONTENT:
                case LIVE_TO_CATCHUP:
                case SEEKING:
                    return PlayerState.PLAY;
                case STOPPING:
                case STOPPED:
                case ERROR:
                default:
                    return PlayerState.CLOSED;
            }
        }

        @Override
        public void play(String url, VideoView videoView) throws MediaException {
            // Loads the player page. If no WebView exists, the call does nothing and does not
            // throw.
            if (webView != null) {
                webView.loadUrl(url);
            }
        }

        @Override
        public String[] QueryConnectionRecords() {
            return new String[0];
        }

        @Override
        public void play(String url, VideoView videoView, long startTime, long endTime) throws MediaException {
            // startTime and endTime are ignored here. A resume position is applied by
            // onMediaDuration instead.
            play(url, videoView);
        }

        @Override
        public void seek(final long pos) throws MediaException {
            // Posting keeps the WebView call on the main thread whatever thread calls seek. A pos
            // of 30000 reaches the page as javascript:seekTo(30000);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LOG.debug("Seeking to - " + pos);
                    if (webView != null) {
                        String url = JS_PREFIX + "seekTo(" + pos + ");";
                        webView.loadUrl(url);
                    }
                }
            });
        }

        @Override
        public void pause() throws MediaException {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl(JS_PREFIX + "pause();");
                    }
                }
            });
        }

        @Override
        public void resume() throws MediaException {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl(JS_PREFIX + "resume();");
                    }
                }
            });
        }

        @Override
        public void stop() throws MediaException {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl(JS_PREFIX + "stop();");
                        // The base onStopped runs as soon as the stop script is queued, without
                        // waiting for the page. If the page later calls the bridge's onStopped,
                        // the base method runs a second time.
                        VevoPlayer.this.onStopped();
                    }
                }
            });
        }
    }

    /**
     * Page script calls these methods through the NativeInterface name. WebView invokes them on a
     * background thread, so any WebView work from here is posted to mainHandler, as
     * onMediaDuration does.
     */
    public class JsBridge {

        @JavascriptInterface
        public void onADStart(int durationMs) {
            LOG.info("onADBegin() : duration = {}", durationMs);
            // onADFinish leaves currentState at PLAYING_AD, and the state changes only when
            // onPlaying runs.
            currentState = MediaPlayerState.PLAYING_AD;
            notifyAdBegin(durationMs);
        }

        @JavascriptInterface
        public void onADFinish() {
            LOG.info("onADEnd()");
            notifyAdEnd();
        }

        @JavascriptInterface
        public void onMediaDuration(int durationMs) {
            // Integer division truncates, so 5999 ms becomes 5 seconds.
            int durationSeconds = durationMs / 1000;
            LOG.info("onMediaDuration() : duration (seconds) = {}", durationSeconds);
            if (seekPending) {
                seekPending = false;
                // Seeks only when a positive resume position was requested and the page reported a
                // positive duration. For example, with seekPending true, a seek position of 120
                // and a duration of 180000 ms, the flag clears, seekTo(120) is posted and 180
                // seconds is reported.
                if (playableParams.getSeekPosition() > 0 && durationMs > 0) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                LOG.debug("Seeking to - " + playableParams.getSeekPosition());
                                String url = JS_PREFIX + "seekTo(" + playableParams.getSeekPosition() + ");";
                                webView.loadUrl(url);
                            }
                        }
                    });
                }
            }
            // The duration is reported in seconds on every call, whether or not a seek was posted.
            notifyMediaDuration(durationSeconds);
        }

        @JavascriptInterface
        public void onMediaTimeChanged(int timeMs) {
            LOG.info("onMediaTimeChanged({})", timeMs);
            // The position is only cached here; no notification is sent.
            mediaTime = timeMs;
        }

        @JavascriptInterface
        public void onStopped() {
            LOG.info("onStopped()");
            currentState = MediaPlayerState.STOPPED;
            VevoPlayer.this.onStopped();
        }

        @JavascriptInterface
        public void onStarted() {
            LOG.info("onStarted()");
            // Arms the one-time resume seek for the next duration report.
            seekPending = true;
            VevoPlayer.this.onStarted();
        }

        @JavascriptInterface
        public void onPlaying() {
            LOG.info("onPlaying(), mCurrentState:" + currentState);
            currentState = MediaPlayerState.PLAYING_CONTENT;
            // currentState is set before handlePlaying runs, so queryState already reports PLAY
            // during that call.
            handlePlaying();
        }

        @JavascriptInterface
        public void onEndOfMedia() {
            LOG.info("onEndOfMedia()");
            VevoPlayer.this.onEndOfMedia();
        }

        @JavascriptInterface
        public void onError(String description, String errorCode) {
            LOG.info("onError() : description = {} : errorCode = {}", description, errorCode);
            long internalErrorCode;
            try {
                // A null or non-numeric code, such as "E42", falls back to 0 rather than throwing
                // out of the bridge call.
                internalErrorCode = Long.parseLong(errorCode);
            } catch (NumberFormatException ne) {
                LOG.debug("Exception parsing errorCode");
                internalErrorCode = 0;
            }
            LOG.info("state ERROR");
            // currentState is set before the error is handled, so queryState reports CLOSED from
            // that point on.
            currentState = MediaPlayerState.ERROR;
            handleMediaError(description, internalErrorCode, null);
        }

        @JavascriptInterface
        public void onBufferingStart() {
            LOG.info("onBuffering()");
            notifyBufferingStart();
        }

        @JavascriptInterface
        public void onPaused() {
            LOG.info("onPaused()");
            // currentState is updated first, so queryState reports PAUSED while the base onPaused
            // runs.
            currentState = MediaPlayerState.PAUSED;
            VevoPlayer.this.onPaused();
        }
    }

}
