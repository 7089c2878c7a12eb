/*
 * Plays a video-on-demand item inside a WebView that loads an embed page, and exposes it to the
 * app as a MediaEngine. createPlaybackInstance inflates the WebView into the blackout container,
 * posts its configuration to mainHandler, builds the embed URL and posts its load through
 * WebViewPlayerAdapter. The page reports events by navigating to the custom event scheme. The
 * WebViewClient intercepts these, answers the ready event with a play command and sends the rest
 * to handleDmEvent, which updates playerState and currentTimeSec and calls the base notification
 * hooks. Adapter commands are also posted to mainHandler and become JavaScript player API calls.
 */
package media.dailymotion.webplayer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.symerex.client.connect.core.log.event.error.ErrorEvent;
import com.symerex.client.connect.core.media.PlayableParams;
import com.symerex.client.connect.core.media.constants.MediaPlayerState;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.mediaengine.CaptionOptions;
import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.PlayerState;
import com.symerex.client.mediaengine.VideoView;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.vending.VendingManager;

import app.tv.client.connect.core.R;
import analytics.tracking.AnalyticsTracker;
import app.logging.AppLogger;
import app.playback.base.BasePlaybackController;
import app.media.player.VodMediaItem;
import app.media.player.VodPlayer;
import app.alert.ErrorAlert;
import app.media.engine.MediaEngine;
import app.media.engine.PlayerOptions;

import static media.dailymotion.webplayer.DailymotionConstants.*;

/**
 * Player class for dailymotion.
 * This supports full screen device playback using WebView. Extends {@link VodPlayer}.
 */
public class DailymotionPlayer extends VodPlayer {

	/**
	 * Assigned in createPlaybackInstance. Each posted adapter command checks it for null before
	 * use.
	 */
	public WebView webView;

	/**
	 * Last playback position in whole seconds, written by both content and ad time update events.
	 * It starts at 0 and is not reset between playbacks.
	 */
	public int currentTimeSec;

	/**
	 * Inserted into the embed URL's fullscreen parameter as true or false.
	 */
	public boolean fullscreen = true;

	/**
	 * Starts as STOPPED and is changed only by embed events in handleDmEvent. isPaused, isPlaying
	 * and queryState read it.
	 */
	public MediaPlayerState playerState = MediaPlayerState.STOPPED;

	public DailymotionPlayer(VideoOnDemandData vod, Activity mainActivity, ViewGroup blackoutContainer) {
		super(vod, null, mainActivity, blackoutContainer);

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void configureWebView() {
		// Settings and clients are applied on the handler. The play command posted later in
		// createPlaybackInstance goes to the same handler, so this configuration is in place
		// before the embed URL loads.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// enabling Java Script
				WebSettings webSettings = webView.getSettings();
				webSettings.setJavaScriptEnabled(true);

				webSettings.setPluginState(WebSettings.PluginState.ON);

				// append the embed SDK marker to the user agent
				final String defaultUserAgent = webSettings.getUserAgentString();
				webSettings.setUserAgentString(defaultUserAgent + DM_EXTRA_UA);

				// Allow media playback without requiring a user gesture
				webSettings.setMediaPlaybackRequiresUserGesture(false);

				webView.setWebChromeClient(new WebChromeClient());

				// dmevent scheme to capture Dailymotion related events
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						Uri uri = Uri.parse(url);
						// Only event-scheme URLs are consumed. Returning true keeps the WebView
						// from navigating to them, while any other URL falls through to default
						// handling and loads in this WebView.
						if(uri.getScheme().equals(DM_EVENT)) {
							String type = uri.getQueryParameter("event");
							// The ready event means the page's player API is usable, so it starts
							// playback with the play command and is not passed to handleDmEvent.
							if(type.equals(DM_EVENT_API_READY))
								callPlayerApi(DM_PLAY);
							else
								handleDmEvent(type, uri);
							return true;
						}
						return super.shouldOverrideUrlLoading(view, url);
					}
				});
			}
		});
	}

	/**
	 * Resets both analytics and the app's media stats, records a start time and a start position
	 * of 0, and logs a play event with the item name. It runs once per createPlaybackInstance.
	 */
	private void resetMediaStats() {
		AnalyticsTracker.resetMediaStatsInfo();
		AnalyticsTracker.updateMediaStartTimestamp();
		AnalyticsTracker.updateMediaStartPosition(String.valueOf(0));
		// Media Started event is called here.
		AnalyticsTracker.logVideoPlay(vodData.name);
		AppLogger.getLog().getMediaStats().resetMediaStatsInfo();
		AppLogger.getLog().getMediaStats().updateMediaStartedTimestamp();
	}

	@Override
	public long getMediaTime() {
		// The value is seconds from the last time update event, not a position read from the page.
		long time = currentTimeSec;
		AppLogger.getLog().d(TAG, "getMediaTime() returning {}", time);
		return time;
	}

	@Override
	public boolean isPaused() {
		// Ad pause events also set PAUSED, so this is true while an ad is paused.
		return playerState == MediaPlayerState.PAUSED;
	}

	@Override
	public boolean isPlaying() {
		// False while an ad plays, because ad playback sets PLAYING_AD instead.
		return playerState == MediaPlayerState.PLAYING_CONTENT;
	}

	@Override
	public PlayableParams createPlayableParams(long videoTimestamp) {
		// The item copies the current options, skips the stream manager, takes the purchased SKU
		// matching the item's SKU ids and the item's duration, and seeks to videoTimestamp.
		VodMediaItem.VodMediaItemBuilder builder = (VodMediaItem.VodMediaItemBuilder) ((VodMediaItem.VodMediaItemBuilder) ((VodMediaItem.VodMediaItemBuilder) new VodMediaItem.VodMediaItemBuilder(activityRef.get().getApplicationContext(), vodData)
				.copyOptions(options)
				.useStreamManager(false)
				.skuID(VendingManager.getInstance().getPurchasedSkuId(vodData.sku_ids)))
				.duration(vodData.duration))
				.seekPosition(videoTimestamp);
		return builder.build();
	}

	@Override
	public MediaEngine createPlaybackInstance(PlayableParams params, float volume) {
		// Clears any earlier view so the container holds only the new WebView layout.
		if(blackoutContainer.getChildCount() > 0)
			blackoutContainer.removeAllViews();
		// adding the webview to the blacked out container
		View mainVideoView = LayoutInflater.from(activityRef.get().getApplicationContext()).inflate(R.layout.vevo_webview, blackoutContainer, true);
		// Because inflate attached the layout, it returns the container itself, and the WebView is
		// found by searching it.
		webView = mainVideoView.findViewById(R.id.playback_vevo_webView);

		configureWebView();

		// DailyMotion embedded video URL --> vod id, fullscreen, app package, start position
		String url = String.format(DM_EMBED_URL, params.getMediaID(), fullscreen, activityRef.get().getApplicationContext().getPackageName(), lastStartPosition);

		// initMediaLog receives the current session id, and the increment gives the next playback
		// a distinct one.
		initMediaLog(activityRef.get().getApplicationContext(), url, playableParams, BasePlaybackController.playSessionId);
		BasePlaybackController.playSessionId++;

		try {
			// The adapter is stored in player and returned. Its play is posted, so the URL loads
			// after configureWebView's settings. If a MediaException is thrown, it goes to
			// handleMediaError, and stats are still reset and the adapter still returned.
			player = new WebViewPlayerAdapter();
			player.play(url, null);
		} catch (MediaException e) {
			handleMediaError(e.getMessage(), e.getErrorNo(), null);
		}
		resetMediaStats();
		return player;
	}

	@Override
	public ErrorAlert.Builder createErrorBuilder(String description, long errorCode) {
		// description is the whole event URI from the error case of handleDmEvent, so message and
		// code are its query parameters. errorCode is not used, and the code also serves as the
		// alert title.
		Uri uri = Uri.parse(description);
		String message = uri.getQueryParameter(DM_ERROR_MESSAGE);

		String code = uri.getQueryParameter(DM_ERROR_CODE);

		AnalyticsTracker.logMediaError("error_media", message, code, code, message);
		AppLogger.getLog().handleEvent(new ErrorEvent(code, message, "Media Error"));

		return new ErrorAlert.Builder(ErrorType.MEDIA_ERROR)
				.title(code).message(message)
				.noAnalytics();
	}

	private void callPlayerApi(String command) {
		// The command is quoted, so callPlayerApi("pause") loads javascript:player.api("pause").
		webView.loadUrl("javascript:player.api(\""+command+"\")");
	}

	private void callPlayerApi(String command, String value) {
		// value goes in unquoted, so a seek to 42 loads javascript:player.api("seek",42).
		webView.loadUrl("javascript:player.api(\""+command+"\"," + value + ")");
	}

	private void handleDmEvent(String eventType, Uri uri) {
		// The name is lowercased before matching, and every case constant is lowercase, so a name
		// like Playing still matches.
		switch (eventType.toLowerCase()) {
			case DM_EVENT_PLAYING:
				AppLogger.getLog().d(TAG, "onPlaying(), mCurrentState:" + playerState);

				// handlePlaying runs before playerState changes, so it still sees the previous
				// state.
				handlePlaying();
				playerState = MediaPlayerState.PLAYING_CONTENT;
				break;
			case DM_EVENT_AD_PLAY:
				AppLogger.getLog().d(TAG, "onAdPlaying(), mCurrentState:" + playerState);

				handlePlaying();
				playerState = MediaPlayerState.PLAYING_AD;
				break;
			case DM_EVENT_AD_START:
				// Ad start events carry no duration here, so notifyAdBegin always receives 0.
				int duration = 0;
				AppLogger.getLog().d(TAG, "onADStartDM() : duration = {}", duration);
				playerState = MediaPlayerState.PLAYING_AD;
				notifyAdBegin(duration);
				break;
			case DM_EVENT_AD_END:
				AppLogger.getLog().d(TAG, "onADEnd()");
				// playerState stays PLAYING_AD until a later playing or pause event replaces it.
				notifyAdEnd();
				break;
			case DM_EVENT_STARTED:
				AppLogger.getLog().d(TAG, "onStarted()");
				onStarted();
				break;
			case DM_EVENT_STOPPED:
				onStopped();
				break;
			case DM_EVENT_WAITING:
				AppLogger.getLog().d(TAG, "onBuffering()");
				notifyBufferingStart();
				break;
			case DM_EVENT_DURATION_CHANGE:
				// The duration is parsed as float and truncated, so 125.7 is reported as 125
				// seconds.
				int totalDuration = (int) Float.parseFloat(uri.getQueryParameter(DM_DURATION));
				AppLogger.getLog().d(TAG, "onMediaDuration() : duration (seconds) = {}", totalDuration);
				notifyMediaDuration(totalDuration);
				break;
			case DM_EVENT_TIME_UPDATE:
				// Both content and ad updates write currentTimeSec, so during an ad getMediaTime
				// reports the ad position.
				currentTimeSec = (int) Float.parseFloat(uri.getQueryParameter(DM_TIME));
				break;
			case DM_EVENT_AD_TIME_UPDATE:
				currentTimeSec = (int) Float.parseFloat(uri.getQueryParameter(DM_TIME));
				break;
			case DM_EVENT_PAUSE:
				onPaused();
				playerState = MediaPlayerState.PAUSED;
				break;
			case DM_EVENT_AD_PAUSE:
				onPaused();
				playerState = MediaPlayerState.PAUSED;
				break;
			case DM_EVENT_END:
				onEndOfMedia();
				break;
			case DM_EVENT_ERROR:
				// The whole URI is passed as the description so createErrorBuilder can read
				// message and code from it. The error number is 0.
				String errMsg = uri.toString();
				AppLogger.getLog().e(TAG, "onError() : description = {} : errorCode = {}", errMsg, null);
				handleMediaError(errMsg, 0L, null);
				break;
			// Any other event, such as video_end, is ignored.
			default:
				break;
		}
	}

	/**
	 * MediaEngine facade over the WebView. Commands are posted to mainHandler as JavaScript
	 * player API calls, and unsupported queries log and return neutral values.
	 */
	public class WebViewPlayerAdapter implements MediaEngine {

		public WebViewPlayerAdapter() {
		}

		@Override
		public void stop() throws MediaException {
			// On the handler, onStopped runs before the WebView loads an empty URL. Nothing
			// happens if webView is null.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if(webView != null) {
						DailymotionPlayer.this.onStopped();
						webView.loadUrl("");
					}
				}
			});
		}

		@Override
		public void pause() throws MediaException {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if( webView != null)
						callPlayerApi("pause");
				}
			});
		}

		@Override
		public void resume() throws MediaException {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (webView != null)
						callPlayerApi("play");
				}
			});
		}

		@Override
		public void play(String url, VideoView videoView, long startPosition, long endPosition) throws MediaException {
			// Start and end positions are ignored here. The start offset comes from the embed URL
			// instead.
			play(url, videoView);
		}

		@Override
		public void play(final String url, final VideoView videoView) throws MediaException {
			// Like the other commands, this is posted, so it runs after the WebView setup posted
			// earlier. It does nothing while webView is null.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (webView != null) {
						webView.loadUrl(url);
					}
				}
			});
		}

		/**
		 * Unsupported members below log an error and return neutral values: an empty array, 0, a
		 * volume of 1.0 or null.
		 */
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
		public int QueryDecoding() {
			AppLogger.getLog().e(TAG, "QueryDecoding() not supported");
			return 0;
		}

		@Override
		public PlayerState queryState() {
			// Every playing state, including ads and seeking, maps to PLAY, PAUSED maps to PAUSED,
			// and all other states map to CLOSED.
			switch (playerState) {
				case LIVE_TO_CATCHUP:
					return PlayerState.PLAY;
				case PLAYING_AD:
					return PlayerState.PLAY;
				case PLAYING_CONTENT:
					return PlayerState.PLAY;
				case SEEKING:
					return PlayerState.PLAY;
				case PAUSED:
					return PlayerState.PAUSED;
				case STOPPED:
					return PlayerState.CLOSED;
				case STOPPING:
					return PlayerState.CLOSED;
				case ERROR:
					return PlayerState.CLOSED;
				default:
					return PlayerState.CLOSED;
			}
		}

		@Override
		public String[] QueryConnectionRecords() {
			return new String[0];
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
		public void seek(final long startTime) throws MediaException {
			// startTime is passed to the page's seek command as given, with no unit conversion.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (webView != null) {
						AppLogger.getLog().d(TAG, "Seeking to - " + startTime);
						callPlayerApi("seek", String.valueOf(startTime));
					}
				}
			});

		}

		@Override
		public float getAudioVolume() {
			AppLogger.getLog().e(TAG, "getAudioVolume() not supported");
			return 1.0f;
		}

		@Override
		public void setAudioVolume(float previousAudioVolume) {
			AppLogger.getLog().e(TAG, "setAudioVolume() not supported");
		}

		@Override
		public void updateAccessToken(String accessToken) {
			AppLogger.getLog().e(TAG, "updateAccessToken() not supported");
		}

		@Override
		public void setVideoView(VideoView videoView) throws MediaException {
			AppLogger.getLog().e(TAG, "setVideoView(VideoView view) not supported");
		}

		@Override
		public PlayerOptions queryPlayerOptions() {
			AppLogger.getLog().e(TAG, "queryPlayerOptions() not supported");
			return null;
		}
	}
}
