/*
 * Drives the Nielsen AppSdk meter from the app's media session. init builds the SDK once with a
 * device-specific app id, and the constructor registers an observer that attaches to the first
 * non-preview session and hooks a playback-state callback onto its controller. When playback turns
 * to playing, the live channel's or VOD item's extended metadata decides whether metering is on;
 * if it is, play and loadMetadata are sent, and each later playing update reports a playhead
 * position. Paused, stopped and error states call stop, end of media calls end, and ID3 payloads
 * that carry the Nielsen domain are trimmed and forwarded; the shared nielsenEnabled flag gates
 * all of these playback calls.
 */
package app.nielsen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.constants.MediaConstants.MEDIA_TYPE;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.rest.data.ExtendedMetaData;

import androidx.annotation.NonNull;

import app.display.PrefOverrides;
import app.dictionary.ClientDictionary;
import app.core.AppResources;
import app.logging.AppLogger;
import f.f.a.c.b.x0.playback.PlaybackSession;
import app.media.session.MediaSessionFactory;
import app.media.session.MediaSessionController;
import com.nielsen.app.sdk.AppSdk;
import com.nielsen.app.sdk.IAppNotifier;
import app.util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton for the Nielsen media meter
 **/
public class NielsenManager {
    private final static String TAG = "b";
    private static final String NIELSEN_DOMAIN = "www.nielsen.com";
    /**
     * Extended metadata field name whose single value, parsed as a boolean, decides whether the
     * current item is metered.
     */
    private static final String EXTENDED_METADATA_KEY = "em_nielsen_chk_reqd_bsi";
    /**
     * Number of characters forwarded as the ID3 tag, counted from where the Nielsen domain starts;
     * payloads with fewer characters left after that point are dropped.
     */
    private static final int ID3_TAG_LENGTH = 249;
    private static NielsenManager instance = null;
    /**
     * Null until init succeeds and stays null if building the app info JSON throws, which is why
     * every SDK call below checks it first.
     */
    private static AppSdk nielsenSdk;

    /**
     * disableMeter posts through this handler so that its SDK call runs on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    /**
     * The one session being metered: set when the first non-preview session is created and cleared
     * in onSessionDestroyed, so a later session can take its place.
     */
    private MediaSessionController mediaSession;
    private MediaSessionObserver mediaSessionListener = new MediaSessionObserver();
    private PlaybackStateCallback playbackCallback = new PlaybackStateCallback();
    // nielsen enabled by channel
    private boolean nielsenEnabled = false;

    /**
     * Registering here means any session the factory creates after the first getInstance call
     * reaches the observer, even before init has run.
     */
    private NielsenManager() {
        MediaSessionFactory.INSTANCE.addListener(mediaSessionListener);
    }

    /**
     * Creates the single instance on first call, and that first call also registers the session
     * listener.
     */
    public static NielsenManager getInstance() {
        if (instance == null) {
            instance = new NielsenManager();
        }
        return instance;
    }

    public void disableMeter(boolean disabled) {

        // The null check runs inside the posted task, so an init that completes before the task
        // runs still gets the disable call.
        mainHandler.post(() -> {
                if (nielsenSdk != null) {
                    AppLogger.getLog().d(TAG, "disable Nielsen API: {}", disabled);
                    nielsenSdk.appDisableApi(disabled);
                }
        });
    }

    @NonNull
    public String getOptOutURL() {
        // Stays empty when the SDK is not initialized, so callers get an empty string and never
        // null.
        String nielsenOptoutURL = "";
        if (nielsenSdk != null) {
            nielsenOptoutURL = nielsenSdk.userOptOutURLString();
            AppLogger.getLog().d(TAG, "get opt out URL string");

            if (!StringUtils.isValid(nielsenOptoutURL)) {
                // Use default opt out URL if SDK returns no valid URL
                nielsenOptoutURL = ClientDictionary.getInstance().getString(AppResources.StringResources.nielsen_optout_url);
            }
            AppLogger.getLog().d(TAG, "opt out url: {}", nielsenOptoutURL);
        }

        return nielsenOptoutURL;
    }

    /**
     * Does nothing once the SDK exists; after a failed attempt nielsenSdk is still null, so a
     * later call tries again.
     */
    public void init(Context context) {
        if (nielsenSdk != null) {
            AppLogger.getLog().d(TAG, "NielsenSDK already initialized:");
            return;
        }
        // The application context is kept so the singleton does not hold on to the caller's
        // context.
        appContext = context.getApplicationContext();
        boolean isTV = AppManager.isTVDevice();
        boolean isFireTV = AppManager.getDeviceType() == DeviceType.FIRE_TV;
        // Fire TV is tested first, so its id wins even when isTVDevice is also true; a device that
        // is neither gets the plain Android id.
        String appId = isFireTV ? appContext.getString(AppResources.StringResources.nielsen_app_id_firetv) :
                isTV ? appContext.getString(AppResources.StringResources.nielsen_app_id_android_tv) :
                        appContext.getString(AppResources.StringResources.nielsen_app_id_android);

        try {
            JSONObject appInfo = new JSONObject()
                    .put("appid", appId)
                    .put("appname", appContext.getString(AppResources.StringResources.app_name))
                    .put("sfcode", appContext.getString(AppResources.StringResources.nielsen_sfcode))
                    .put("appVersion", "1.0");

            // The debug key is added only when the debug override is on, and is sent with the rest
            // of the app info to the SDK constructor.
            if (PrefOverrides.DebugOverrides.forceNielsenDebugOn()) {
                appInfo.put("nol_devDebug", "INFO");
            }

            nielsenSdk = new AppSdk(
                appContext,
                appInfo,
                new NielsenSdkListener());

        } catch (JSONException e) {
            AppLogger.getLog().e(TAG, "failed to init Nielsen:" + e.getMessage());
        }

    }

    /**
     * Reports false when the SDK is not initialized, the same as a user who has not opted out.
     */
    public boolean isOptOut() {
        boolean status = false;
        if (nielsenSdk != null) {
            status = nielsenSdk.getOptOutStatus();
            AppLogger.getLog().d(TAG, "get opt out status " + status);
        }

        return status;
    }

    /**
     * Only stops the meter when the current item turned metering on; otherwise the SDK never
     * received play for it.
     */
    private void stopSdk() {
        if (nielsenEnabled && nielsenSdk != null) {
            AppLogger.getLog().d(TAG, "stop()");
            nielsenSdk.stop();
        }
    }

    /**
     * Live content reads the channel's extended metadata and VOD reads the VOD data's list; any
     * other type leaves the list null and returns false. The first attribute named by the key that
     * has exactly one value decides the result, and one with zero or several values is skipped
     * while the search goes on. Boolean.parseBoolean gives true only for "true" in any case, so
     * ["TRUE"] yields true and ["yes"] yields false.
     */
    private boolean isNielsenCheckRequired(MEDIA_TYPE mediaType, ContentData content) {

        List<ExtendedMetaData> extMetaData = null;

        if (mediaType == MEDIA_TYPE.LIVE) {
            AppLogger.getLog().d(TAG, "check extended metadata for {}", EXTENDED_METADATA_KEY);
            extMetaData = content.getChannelData().getExtendedMetadata();
        } else if (mediaType == MEDIA_TYPE.VOD) {
            extMetaData = content.getVodData().extended_metadata_attribute;
        }


        if (extMetaData != null) {
            // look for nielsen attribute
            for (ExtendedMetaData extMetaAttr : extMetaData) {
                if (EXTENDED_METADATA_KEY.equals(extMetaAttr.fieldName) &&
                        extMetaAttr.fieldValue.size() == 1) {
                    String fieldVal = extMetaAttr.fieldValue.get(0);

                    boolean nielsenCheck = Boolean.parseBoolean(fieldVal);
                    AppLogger.getLog().d(TAG, "nielsen check required = {}", nielsenCheck);
                    return nielsenCheck;
                }
            }
        }

        AppLogger.getLog().d(TAG, " nielsen check not required");
        return false;
    }

    /**
     * Called only when the playback state changes to playing; returns quietly when the session has
     * no playback model yet.
     */
    private void sendPlayEvent() {
        PlaybackSession session = mediaSession.getPlaybackSessionModel();
        if (session == null) {
            return;
        }

        MEDIA_TYPE mediaType = session.getMediaType();
        if ((mediaType == MEDIA_TYPE.LIVE) || (mediaType == MEDIA_TYPE.VOD)) {
            ContentData content = session.getCurrentPlayingItem();
            // The name sent to the SDK comes from the channel for live content and from the VOD
            // item's name for VOD.
            String channelName = (mediaType == MEDIA_TYPE.LIVE)
                    ? content.getChannelData().getName()
                    : content.getVodData().name;

            // Recomputed on every switch to playing, so moving to an item without the attribute
            // turns off stop, end, ID3 and playhead reporting for that item.
            nielsenEnabled = isNielsenCheckRequired(mediaType, content);

            if (nielsenEnabled) {
                AppLogger.getLog().d(TAG, "onPlaying()");
                if (nielsenSdk != null) {
                    try {
                        JSONObject channelInfo = new JSONObject()
                                .put("channelName", channelName)
                                .put("mediaURL", "");

                        AppLogger.getLog().d(TAG, "play {}", channelInfo.toString());
                        // play goes to the SDK before loadMetadata, and both are skipped if
                        // building either JSON object throws.
                        nielsenSdk.play(channelInfo);

                        JSONObject mediaMetadata = new JSONObject()
                                .put("type", "content")
                                .put("adModel", "1");

                        AppLogger.getLog().d(TAG, "loadMetadata {}", mediaMetadata.toString());
                        nielsenSdk.loadMetadata(mediaMetadata);
                    } catch (JSONException e) {
                        AppLogger.getLog().e(TAG, "channelInfo error: {}", e.getMessage());
                    }
                } else {
                    AppLogger.getLog().e(TAG, "Cannot notify nielsen of play event; no sdk instance");
                }
            }
        } else {
            AppLogger.getLog().d(TAG, "No Nielsen on this media type: {}", mediaType);
        }
    }

    /**
     * Decodes the payload as UTF-8 and forwards ID3_TAG_LENGTH characters starting at the Nielsen
     * domain. For example, a 300-character text with the domain at index 20 leaves 280 characters,
     * at least 249, so characters 20 to 268 are sent; with the domain at index 60 only 240 remain
     * and the tag is dropped.
     */
    private void sendId3(byte[] payload) {

        if (nielsenEnabled && nielsenSdk != null) {
            String payloadText = new String(payload, StandardCharsets.UTF_8);
            if (payloadText.contains(NIELSEN_DOMAIN)) {

                // start substring at NIELSON string
                int start = payloadText.indexOf(NIELSEN_DOMAIN);
                if (payloadText.length() - start < ID3_TAG_LENGTH) {
                    AppLogger.getLog().e(TAG, "ID3 tag too short");
                    return;
                }
                String endOfNielsenData = payloadText.substring(start,start + ID3_TAG_LENGTH);

                nielsenSdk.sendID3(endOfNielsenData);
                AppLogger.getLog().d(TAG, "sendID3 {}", endOfNielsenData);
            } else {
                AppLogger.getLog().e(TAG, "payload is not ID3 tag");
            }
        } else {
            AppLogger.getLog().d(TAG, "nielsen event received, but no playing channel or Nielsen not enabled in guide");
        }
    }

    /**
     * Listens both to the factory, for new sessions, and to the adopted session itself, for end of
     * media and ID3 payloads.
     */
    private class MediaSessionObserver implements MediaSessionFactory.Listener, MediaSessionController.MediaSessionListener {
        @Override
        public void onMediaSessionCreated(MediaSessionController session) {
            AppLogger.getLog().d(TAG, "onMediaSessionCreated " + session);
            // Only the first non-preview session is adopted; sessions created while one is held
            // are ignored.
            if (mediaSession == null && !session.getSessionType().isPreview()) {
                mediaSession = session;
                session.addSessionListener(this);

                // register Callback for playback State
                MediaControllerCompat controller = mediaSession.getMediaController();
                controller.registerCallback(playbackCallback);
            }
        }

        @Override
        public void onEndOfMedia() {
            // end is sent only when metering was on for the item that just finished.
            if (nielsenEnabled && nielsenSdk != null) {
                nielsenSdk.end();
                AppLogger.getLog().d(TAG, "onEndOfMedia call end()");
            }
        }

        @Override
        public void onMediaSessionReleased(@NonNull MediaSessionController session) {

        }

        @Override
        public void onID3(byte[] payload) {
            sendId3(payload);
        }

    }

    /**
     * Turns controller playback states into SDK stop or play calls and, while playing, into
     * playhead updates.
     */
    private class PlaybackStateCallback extends MediaControllerCompat.Callback {
        /**
         * Starts at STATE_NONE, so the first real state received counts as a change.
         */
        private int lastPlaybackState = PlaybackStateCompat.STATE_NONE;

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Transition handling runs only when the state differs from the last one, so repeated
            // playing updates do not send play again.
            if (lastPlaybackState != state.getState()) {
                switch (state.getState()) {
                    case PlaybackStateCompat.STATE_STOPPED:
                    case PlaybackStateCompat.STATE_PAUSED:
                        stopSdk();
                        break;

                    case PlaybackStateCompat.STATE_ERROR:
                        stopSdk();
                        break;

                    case PlaybackStateCompat.STATE_PLAYING:
                        AppLogger.getLog().d(TAG, "onPlaying Event received");
                        sendPlayEvent();
                        break;
                }

                lastPlaybackState = state.getState();
            }

            // Playhead reporting runs on every playing update, including the one that just
            // triggered sendPlayEvent.
            if ((state.getState() == PlaybackStateCompat.STATE_PLAYING) && (mediaSession != null)) {

                if (nielsenEnabled && nielsenSdk != null) {
                    long position = state.getPosition();
                    PlaybackSession session = mediaSession.getPlaybackSessionModel();

                    // A negative position or a missing playback model sends nothing.
                    if ((position >= 0) && (session != null)) {
                        MEDIA_TYPE mediaType = session.getMediaType();

                        if (mediaType == MEDIA_TYPE.LIVE) {
                            if (session.getCurrentPlayingProgram() != null) {
                                // For live content the position is offset by the current program's
                                // start_time; for example a start_time of 1000 and a position of
                                // 30 reports 1030. Live playback with no current program reports
                                // nothing.
                                long currentProgramStart = session.getCurrentPlayingProgram().getProgramData().start_time;
                                position += currentProgramStart;

                                nielsenSdk.setPlayheadPosition(position);

                            }
                        } else if (mediaType == MEDIA_TYPE.VOD) {
                            nielsenSdk.setPlayheadPosition(position);
                        }
                    }
                }
            }
        }

        @Override
        public void onSessionDestroyed() {
            AppLogger.getLog().d(TAG, "onSessionDestroyed");
            // Unregistering and clearing the session lets onMediaSessionCreated adopt the next
            // non-preview session.
            if (mediaSession != null) {
                mediaSession.getMediaController().unregisterCallback(playbackCallback);
                mediaSession = null;
            }
        }

    }

    /**
     * Only logs SDK events with the SDK's Nielsen id; no other state is changed.
     */
    private class NielsenSdkListener implements IAppNotifier {
        @Override
        public void onAppSdkEvent(long timestamp, int eventId, String info) {
            AppLogger.getLog().d(TAG, "NielSen Event: {}, {}, {} sdkID= {}",
                    timestamp, eventId, info, nielsenSdk.getNielsenId());
        }
    }
}
