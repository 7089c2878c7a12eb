/*
 * Runs DASH or HLS playback on an ExoPlayer SimpleExoPlayer and reports state, tracks, statistics
 * and errors to a BasePlayerConfig observer. The constructor builds the pipeline from the options
 * and the media policy: OkHttp data sources tagged with a per-engine session id, a track selector
 * whose adaptive selections read bandwidth through PolicyBandwidthMeter, a load control, a
 * Widevine session manager whose key and provisioning requests come back to this class, and a
 * renderers factory. play creates a media source, prepares the player and starts a one-second
 * position loop on the main handler. stop releases the player, unregisters the receivers and drops
 * the observer. Player, analytics, bandwidth and broadcast callbacks update cached fields that
 * queryState, seek and the stats paths read, and several static fields (the bandwidth meter, the
 * surround flag, the frame-drop limits) are shared by every engine.
 */
package app.player.exo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.offline.FilterableManifest;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.common.collect.ImmutableList;
import com.symerex.client.mediaengine.CaptionOptions;
import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.MobiAudioTrackType;
import com.symerex.client.mediaengine.PlayerBufferingCause;
import com.symerex.client.mediaengine.PlayerState;
import com.symerex.client.mediaengine.PlayerType;
import com.symerex.client.mediaengine.VideoView;
import com.symerex.client.mediaengine.player.exo2.GetLicenseException;
import com.symerex.client.mediaengine.policy.NetworkType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.engine.player.config.BasePlayerConfig;
import app.media.engine.player.config.ExoPlayerOptions;
import app.media.engine.player.config.HttpPoster;
import app.media.engine.player.config.VideoPlayerApi;

import app.media.engine.CaptionStyleOptions;
import app.media.engine.MediaPlayerApi;
import app.media.engine.PlayerOptions;
import app.media.engine.WidevineConfig;

import app.device2.MobiAudioTrack;
import app.device2.DeviceUtils;
import app.device2.ScreenLockManager;
import app.device2.TextTrack;

import app.util.TimeUtils;

import com.symerex.client.mediaengine.policy.MediaPolicy;
import app.media.engine.stats.MediaStats2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

/**
 * Player specific implementation of MediaPlayer (ExoPlayer2) interface.
 */
public class ExoPlayerEngine implements MediaPlayerApi, Player.EventListener, AudioRendererEventListener,
        VideoRendererEventListener, AudioCapabilitiesReceiver.Listener,
        MetadataOutput, VideoListener, BandwidthMeter.EventListener, VideoPlayerApi,
        MediaDrmCallback {

    public static final long DEFAULT_MIN_TIME_BETWEEN_BUFFER_REEVALUTATION_MS = 2000;
    /**
     * Passed to AdaptiveTrackSelection.Factory as the bandwidth fraction: 1.0 lets a selection use
     * the whole policy-capped estimate when it picks a bitrate.
     */
    public static final float DEFAULT_BANDWIDTH_FRACTION = 1.0f;
    /**
     * Also passed to the adaptive factory; for live streams, a switch to higher quality is
     * considered only once this fraction of the span from the playback position to the live edge
     * is buffered.
     */
    public static final float DEFAULT_BUFFERED_FRACTION_TO_LIVE_EDGE_FOR_QUALITY_INCREASE = 0.75f;

    /**
     * Static and mutable, but defaultUserAgent is computed from it once, when the class loads, so
     * a later change does not reach defaultUserAgent.
     */
    public static String sUserAgentSuffix = "ACME_EXO2Player;";
    /**
     * Passed to the adaptive factory: when a higher-quality track is chosen, at least 25 s of
     * already buffered media is kept rather than discarded and reloaded.
     */
    public static final int DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS = 25000;
    /**
     * Main-looper handler shared by every engine; bandwidth samples, caption visibility changes
     * and the position loop all run through it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final String LOG_TAG = ExoPlayerEngine.class.getSimpleName();
    /**
     * The bandwidth meter is static and shared by every engine, and so are its samples. Each engine
     * adds itself as a listener in the constructor and removes itself in stop.
     */
    public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(null)
            .setSlidingWindowMaxWeight(10000)
            .build();
    /**
     * Built from the suffix and the platform's http.agent property; each engine starts with it as
     * its userAgent.
     */
    public static final String defaultUserAgent = sUserAgentSuffix + System.getProperty("http.agent");
    /**
     * Compared case-insensitively with each initialized audio decoder's name in
     * onAudioDecoderInitialized.
     */
    public static final String RAW_AUDIO_DECODER = "OMX.google.raw.decoder";
    /**
     * Header put on every request made through the engine's OkHttp factory, carrying the UUID the
     * constructor creates.
     */
    public static final String HEADER_PLAYBACK_SESSIONID = "x-playback-session-id";
    /**
     * Static, so a change made by one engine's callbacks affects every engine:
     * onAudioDecoderInitialized and onAudioCapabilitiesChanged set it, onPlayerError clears it
     * after an audio sink initialization failure, and the constructor reads it when it builds
     * audio preferences.
     */
    public static boolean surroundAudioAllowed = true;
    /**
     * Static frame-drop threshold; each constructor whose options carry a media policy overwrites
     * it and the detection period, so the values of the engine built last apply to all.
     */
    public static int maxDroppedFrames = 150;
    public static long droppedFrameDetectionPeriodMs = 300000;
    /**
     * Cap applied by onDroppedFrames, truncated to an int for the track selector.
     */
    public static float maxVideoFrameRate = 30.0f;

    /**
     * Minimum gap between bitrate samples; sampleVideoBitrate needs strictly more than this many
     * milliseconds.
     */
    public static int bitrateSampleIntervalMs = 6000;
    /**
     * sampleVideoBitrate removes a sample only when the list is already longer than this, so it
     * holds at most this many plus one.
     */
    public static int maxBitrateSamples = 20;

    /**
     * Current view; setVideoView registers this engine as its observer and attaches its surface
     * and subtitle views.
     */
    public VideoView videoView = null;
    public boolean captionsEnabled;
    public String skuId = "SKU_UNDEFINED";
    public String playbackSessionId;
    public BasePlayerConfig observer;
    public DataSource.Factory dataSourceFactory = null;
    public DefaultTrackSelector trackSelector = null;
    public AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = null;
    /**
     * Created once in the constructor and released by stop.
     */
    public final SimpleExoPlayer exoPlayer;
    public NetworkChangeReceiver networkReceiver = null;
    public NetworkType networkType = NetworkType.DEFAULT;
    public MediaPolicy mediaPolicy = new MediaPolicy();
    public AudioCapabilitiesReceiver audioCapabilitiesReceiver;
    /**
     * True while the last initialized audio decoder is the raw decoder; setAudioVolume then
     * toggles the audio renderer together with the volume.
     */
    public boolean rawAudioDecoderActive;
    public final Context context;
    public String userAgent = defaultUserAgent;
    public String accessToken;
    public String drmLicenseUrl = null;
    /**
     * Unlimited unless changed; caps the audio channel count in the constructor's selector
     * parameters.
     */
    public int maxAudioSampleRate = Integer.MAX_VALUE;
    public int maxAudioChannels = Integer.MAX_VALUE;
    public boolean frameRateLimited = false;
    /**
     * Frame-drop window for onDroppedFrames: frames and milliseconds accumulated since the last
     * reset.
     */
    public int droppedFrameCount = 0;
    public long droppedFrameDurationMs = 0;
    public long lastBitrateSampleMs = 0;
    /**
     * Video bitrate samples taken from stats; updateAvgVideoBitrate averages them.
     */
    public ArrayList<Long> bitrateSamples = new ArrayList<>();
    /**
     * Scratch window reused by seek and getWindowStartMs so no window is allocated per call.
     */
    public Timeline.Window window = null;
    /**
     * Last non-empty, non-placeholder timeline; null until onTimelineChanged accepts one, and
     * reset by play and stop. seek treats null as a reason to defer.
     */
    public Timeline timeline = null;
    /**
     * Set by seek while timeline is null; onTimelineChanged replays pendingSeekPositionMs and
     * clears the flag.
     */
    public boolean pendingSeek = false;
    public long pendingSeekPositionMs = 0;
    public MediaSource mediaSource;
    public MediaStats2 stats = new MediaStats2();
    /**
     * Time of the last stats refresh by onPlaybackPositionUpdate; 0 makes the next tick refresh.
     */
    public long lastPlaybackUpdateMs = 0;
    public int playbackStatsIntervalMs = 6000;
    /**
     * Sum of bytes over all bandwidth samples; PolicyBandwidthMeter takes 0 to mean no samples
     * yet.
     */
    public long bytesReceived = 0;
    /**
     * averageBitrate and instantBitrate hold the last sample's rates divided by 1024.
     */
    public long averageBitrate = 0;
    public long instantBitrate = 0;
    /**
     * Rebuilt by onTracksChanged; the query methods return these lists themselves, so callers see
     * later rebuilds.
     */
    public ArrayList<MobiAudioTrack> audioTracks = new ArrayList<>();
    public ArrayList<TextTrack> textTracks = new ArrayList<>();
    public final ExoPlayerOptions config;
    public int totalDroppedFrames = 0;
    /**
     * NEW_SESSION until the first BUFFERING or IDLE to READY transition, then NETWORK for every
     * later buffering start.
     */
    public PlayerBufferingCause bufferingCause = PlayerBufferingCause.NEW_SESSION;
    /**
     * Copies of the last onPlayerStateChanged values; queryState and positionUpdater read these,
     * not the player.
     */
    public int playbackState = Player.STATE_IDLE;
    public boolean playWhenReady = false;
    public PlayerType playerType = PlayerType.DASH_EXO;
    /**
     * The ten most recent first-byte records, oldest first.
     */
    public ArrayList<String> connectionRecords = new ArrayList<>();
    public OkHttpClient okHttpClient;
    public DefaultDrmSessionManager drmSessionManager;
    /**
     * Set in the constructor when a session manager exists and the options disable the secure
     * decoder; the DRM provider reads it each time it creates a MediaDrm.
     */
    public boolean secureDecoderDisabled = false;
    /**
     * Milliseconds added to each video output buffer's presentation time by the renderer from
     * createRenderersFactory.
     */
    public long videoAdjustTimestampMs = 0;
    /**
     * Subtitle view currently registered as the player's text output, so attachSubtitleView can
     * remove it before adding another.
     */
    public SubtitleView textOutputView;
    public static final int POSITION_UPDATE_INTERVAL_MS = 1000;

    public ExoPlayerEngine(Context context, ExoPlayerOptions options, BasePlayerConfig observer,
                           PlayerType playerType) throws MediaException {
        this.context = context;
        // Checked before any receiver is registered, so a null observer leaves nothing to
        // unregister.
        if (observer == null) {
            this.exoPlayer = null;
            throw new MediaException(2147549188L, "Invalid Argument: observer is null");
        }
        this.observer = observer;

        // Null options fall back to options with a null first argument and a new OkHttp client.
        this.config = options != null ? options : new ExoPlayerOptions(null, new OkHttpClient());
        this.playerType = playerType;

        // intercept and monitor network change
        this.networkReceiver = new NetworkChangeReceiver();
        // Connectivity broadcasts drive NetworkChangeReceiver; phone-state broadcasts also arrive
        // but its onReceive acts only on connectivity. stop unregisters it.
        IntentFilter filter = new IntentFilter(CONNECTIVITY_ACTION);
        filter.addAction("android.intent.action.PHONE_STATE");
        this.context.registerReceiver(networkReceiver, filter);
        // Audio output capability changes arrive in onAudioCapabilitiesChanged until stop
        // unregisters this.
        audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(this.context, this);
        audioCapabilitiesReceiver.register();

        // The policy's constraint is set for the current network before any of its limits are read
        // below: frame drops, shift durations, buffer sizes and, later, bitrates.
        if (config.getMediaPolicy() != null) {
            this.mediaPolicy = config.getMediaPolicy();
            networkType = DeviceUtils.getNetworkType(this.context);
            mediaPolicy.updateCurrentConstraint(networkType);

            // These two are static, so the values apply to every engine.
            maxDroppedFrames = mediaPolicy.getMaxAllowedFrameDrop();
            droppedFrameDetectionPeriodMs = mediaPolicy.getFrameDropDetectionPeriodMs();
        }

        if (frameRateLimited)
            mediaPolicy.setMaxVideoFrameRate(maxVideoFrameRate);

        // The same client serves media data and the DRM key and provisioning posts.
        this.okHttpClient = config.getOkhttpClient();

        // Media requests report their transfers to the shared meter, whose samples feed
        // onBandwidthSample and the adaptive estimate.
        HttpDataSource.BaseFactory defaultHttpFactory = new OkHttpDataSourceFactory(okHttpClient, userAgent, BANDWIDTH_METER);
        // A new id per engine, sent in the session header on every media request from this
        // factory.
        playbackSessionId = UUID.randomUUID().toString();
        defaultHttpFactory.getDefaultRequestProperties().set(HEADER_PLAYBACK_SESSIONID, playbackSessionId);

        // Samples reach this engine on the main thread. The policy's initial estimate is applied
        // by the adaptive selections (see PolicyBandwidthMeter) until this engine has samples.
        BANDWIDTH_METER.addEventListener(mainHandler, this);

        // Wraps the HTTP factory so non-HTTP URIs are handled too, with transfers still reported
        // to the meter.
        dataSourceFactory = new DefaultDataSourceFactory(context, BANDWIDTH_METER, defaultHttpFactory);

        // With adaptation off, the selector keeps its default parameters and no adaptive factory
        // is built, so queryTrackSelectionFactory returns null.
        if(!mediaPolicy.allowBandwidthAdaption()){
            // non-adaptive mode, just create a new DefaultTrackSelector
            this.trackSelector = new DefaultTrackSelector();
        } else {
            // adaptive mode
            // The player hands BANDWIDTH_METER to the selections; the policy caps what they read.
            adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(
                     mediaPolicy.getMinUpShiftDurationMs(), mediaPolicy.getMaxDownShiftDurationMs(),
                    DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
                    DEFAULT_BANDWIDTH_FRACTION, DEFAULT_BUFFERED_FRACTION_TO_LIVE_EDGE_FOR_QUALITY_INCREASE,
                    Clock.DEFAULT) {
                // Every adaptive selection this factory makes gets the meter wrapped in
                // PolicyBandwidthMeter, so it sees the policy-capped estimate.
                @Override
                protected AdaptiveTrackSelection createAdaptiveTrackSelection(TrackGroup group, int[] tracks, int type,
                        BandwidthMeter bandwidthMeter, ImmutableList<AdaptiveTrackSelection.AdaptationCheckpoint> checkpoints) {
                    return super.createAdaptiveTrackSelection(group, tracks, type,
                            new PolicyBandwidthMeter(bandwidthMeter), checkpoints);
                }
            };

            // Without an audio preference, surround follows surroundAudioAllowed and no
            // description or language preference is set.
            MobiAudioTrack audioTrackPref = config.getAudioTrackPreference();

            boolean wantDesTracks = false;
            boolean wantSurroundTracks = surroundAudioAllowed;

            String language = null;
            // Set audio track preference
            if(audioTrackPref != null){
                MobiAudioTrackType audioTrackType = audioTrackPref.getType();
                wantDesTracks = audioTrackType == MobiAudioTrackType.DES_STEREO
                        || audioTrackType == MobiAudioTrackType.DES_SURROUND;

                // E.g. SURROUND with surround allowed gives wantDes false and wantSurround true,
                // so only maxAudioChannels caps channels; DES_STEREO gives wantDes true and
                // wantSurround false, so video-describing tracks are preferred and channels are
                // capped at 2. With surroundAudioAllowed false no type lifts the 2-channel cap.
                wantSurroundTracks = (audioTrackType == MobiAudioTrackType.DES_SURROUND
                        || audioTrackType == MobiAudioTrackType.SURROUND) && surroundAudioAllowed;
                language = audioTrackPref.getLanguage();
            }
            // 2.14.2 has no sample-rate cap (maxAudioSampleRate stays unlimited); description audio
            // is preferred by role flag, and without surround the channel count is capped at 2.
            DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder(context)
                    .setMaxAudioChannelCount(wantSurroundTracks ? maxAudioChannels : Math.min(2, maxAudioChannels))
                    .setPreferredAudioRoleFlags(wantDesTracks ? C.ROLE_FLAG_DESCRIBES_VIDEO : 0);

            // A language preference is set only when the audio preference names one.
            if (language != null) {
                parametersBuilder.setPreferredAudioLanguage(language);
            }
            DefaultTrackSelector.Parameters parameters = parametersBuilder.build();

            // Parameters are applied right after creation so the first selection already uses
            // them.
            trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
            trackSelector.setParameters(parameters);
        }
        // Uses the policy's buffer limits, read after the constraint was set above.
        LoadControl loadControl = createLoadControl();
        // Null when the device lacks Widevine support; secureDecoderDisabled then stays false.
        DefaultDrmSessionManager sessionManager = createDrmSessionManager();


        // set options before new simple player instance creation
        if (this.config != null) {
            // Set after the manager is built; this still takes effect because the provider lambda
            // reads the field only when it creates a MediaDrm.
            if (sessionManager != null && this.config.getDisableSecureVideoDecoder()) {
                secureDecoderDisabled = true;
            }
        }

        window = new Timeline.Window();
        // The decoder mode is applied through the renderers factory, so the player's renderers
        // pick codecs under this setting.
        drmSessionManager = sessionManager;
        // The renderers factory follows HW_DECODING, and the shared meter is given to the player
        // as well.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(context, createRenderersFactory(config.HW_DECODING),
                trackSelector, loadControl, sessionManager, BANDWIDTH_METER);
        // Must follow the player's creation: applyVideoTimestampAdjust stores the value only when
        // exoPlayer is non-null.
        applyVideoTimestampAdjust(mediaPolicy.getVideoAdjustTimestampsMs());
        // rendererEventBridge is initialized as a field before the constructor body runs, so it
        // exists here; it routes renderer and DRM analytics events to this class's listener
        // methods.
        exoPlayer.addListener(this);
        exoPlayer.addVideoListener(this);
        exoPlayer.addAnalyticsListener(rendererEventBridge);
        exoPlayer.addMetadataOutput(this);

        // disable audio renderers on initialization if requested
        if (!config.isAudioEnabled()) {
            // Done through the track selector's renderer-disabled flags, so it holds for every
            // later media item.
            setAudioRendererEnabled(false);
        }
    }

    /**
     * Calls the view's waitForSurface and returns the same view for chaining; any exception goes
     * to the caller.
     */
    public static VideoView waitForSurface(VideoView videoView) throws Exception{
        videoView.waitForSurface();
        return videoView;
    }

    /**
     * Copies an audio or a video format's fields into stats, then always refreshes the transfer
     * totals and sends the stats to the observer; a null or other format does only the second
     * part. Audio bitrate is stored as given but video bitrate is divided by 1024, e.g. 3,000,000
     * becomes 2929. Runs under the engine's lock.
     */
    private synchronized void updateStatsFromFormat(Format format){
        String variant;
        if(format != null && format.sampleMimeType != null && format.sampleMimeType.startsWith("audio")) {

            variant = format.id != null ? format.id : "";
            stats.setAudioVariant(variant);
            stats.setAudioBitrate(format.bitrate);
            stats.setAudioChannels(format.channelCount);
            stats.setAudioSampleRate(format.sampleRate);
            String audioCodec = format.codecs != null ? format.codecs : "";
            stats.setAudioCodec(audioCodec);
            variant = format.language != null ? format.language : "";
            stats.setAudioLanguage(variant);
        } else if(format != null && format.sampleMimeType != null && format.sampleMimeType.startsWith("video")) {
            variant = format.id != null ? format.id : "";
            stats.setVideoVariant(variant);
            stats.setVideoBitrate(format.bitrate / 1024);
            stats.setVideoFrameRate(format.frameRate);
            stats.setVideoWidth(format.width);
            stats.setVideoHeight(format.height);
            variant = format.codecs != null ? format.codecs : "";
            stats.setVideoCodec(variant);
        }

        stats.setBytesReceived(bytesReceived);
        stats.setDownloadRate(averageBitrate);
        stats.setTotalDroppedFrames(totalDroppedFrames);

        if(observer != null) {
            observer.playerStatsEvent(this, stats);
        }
    }

    /**
     * Integer mean of the samples, or 0 with none; e.g. samples 2929 and 1464 give 4393 / 2 =
     * 2196.
     */
    private void updateAvgVideoBitrate(){
        long avgVideoBitrate = 0;

        if(bitrateSamples.size() == 0){
            stats.setAvgVideoBitrate(avgVideoBitrate);
        } else {
            long avg = 0;
            for (long s : bitrateSamples)
            {
                avg += s;
            }
            avg = avg / bitrateSamples.size();
            stats.setAvgVideoBitrate(avg);
        }
        logDebug("updateAvgVideoBitrate to: " + stats.getAvgVideoBitrate());
    }

    /**
     * Takes the current stats video bitrate as a sample on the first call, then only when more
     * than bitrateSampleIntervalMs has passed; with 6000, a tick 6001 ms after the last sample
     * qualifies and one at 6000 ms does not.
     */
    private void sampleVideoBitrate(){
        long time = System.currentTimeMillis();

        if(lastBitrateSampleMs == 0 || (time - lastBitrateSampleMs) > bitrateSampleIntervalMs) {
            // The oldest sample goes first once the list is over the limit.
            if(bitrateSamples.size() > maxBitrateSamples){
                bitrateSamples.remove(0);
            }

            bitrateSamples.add(stats.getVideoBitrate());
            updateAvgVideoBitrate();
            lastBitrateSampleMs = time;

        }
    }

    /**
     * Called by the session manager for each license request: resolves the URL, gets a token,
     * posts either the raw challenge or a JSON-wrapped one, and returns the license bytes. An
     * IOException is reported to the observer unless the player is closed, and null is returned.
     */
    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest keyRequest) throws MediaDrmCallbackException {
        logDebug("executeKeyRequest" + keyRequest.getLicenseServerUrl());
        String lUrl = keyRequest.getLicenseServerUrl();

        boolean isSimpleWidevine = false;
        WidevineConfig widevineConfig = null;
        // Only an empty server URL together with Widevine options switches to the configured key
        // URL and mode; otherwise widevineConfig stays null.
        if (lUrl.isEmpty() && config.DRM_OPTIONS instanceof WidevineConfig) {
            widevineConfig = (WidevineConfig)config.DRM_OPTIONS;
            lUrl = widevineConfig.getKeyRequestUrl();
            isSimpleWidevine = widevineConfig.isUsingSimpleWidevine();
        }


        try {

            // The observer's token takes priority and the stored one is the fallback; whichever is
            // used is stored once the posts finish.
            String accessToken = null;
            if (observer != null) {
                accessToken = observer.onRequestAccessToken(this);
            }

            if (accessToken == null) {
                accessToken = this.accessToken;
            }
            Log.d("DRM", "OnKeyRequest lUrl=" + lUrl);
            Log.d("DRM", "OnKeyRequest token present=" + (accessToken != null));

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("Authorization", "Bearer " + accessToken);

            // One post plus up to three retries while the response is null, so at most four posts;
            // an IOException from any of them skips the rest and goes to the catch.
            int retry = 3;
            byte[] request, response;

            // Simple mode posts the challenge bytes unchanged; otherwise buildWidevineRequest
            // wraps them at security level 3, and gives null when widevineConfig is null.
            if (isSimpleWidevine) {
                request = keyRequest.getData();
            } else {
                request = buildWidevineRequest(widevineConfig, keyRequest.getData(), 3);
            }

            logDebug("executeKeyRequest " + lUrl);

            response = HttpPoster.executePost(new OkHttpDataSourceFactory(okHttpClient, userAgent, null), lUrl, request, headers);

            while (response == null && retry > 0) {
                Log.d("DRM", "executePost retry=" + retry);
                response = HttpPoster.executePost(new OkHttpDataSourceFactory(okHttpClient, userAgent, null), lUrl, request, headers);
                retry--;
            }

            this.accessToken = accessToken;

            if (isSimpleWidevine)
            {
                return Base64.decode(Base64.encodeToString(response, Base64.DEFAULT), Base64.DEFAULT);
            }

            // Non-simple responses are nested JSON unwrapped by parseLicenseResponse; a null
            // response stays null.
            return parseLicenseResponse(response);

        } catch (IOException error) {
            MediaException lastError = null;
            if (queryState() != PlayerState.CLOSED) { // don't report errors during teardown
                lastError = new GetLicenseException(error, "Get license failed.");
                reportError(lastError);
            }
        }
        return null;
    }

    /**
     * Posts an empty body without headers to the provisioning URL, or to the configured proxy when
     * the request has none, and returns the response; an IOException gives null.
     */
    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        logDebug(" executeProvisionRequest" + request.getDefaultUrl());
        String lUrl = request.getDefaultUrl();

        // on simple widevine we cannot get the url and use provided in player options
        if (lUrl.isEmpty() && config.DRM_OPTIONS instanceof WidevineConfig) {
            WidevineConfig widevineConfig = (WidevineConfig)config.DRM_OPTIONS;
            lUrl = widevineConfig.getWVClientProxy();
        }

        // The request data becomes a String in the platform default charset and follows
        // "&signedRequest=" in the URL.
        String url = lUrl + "&signedRequest=" + new String(request.getData());

        byte[] response = null;
        try {

            Log.d("DRM", "OnProvisionRequest lUrl=" + url);
            response = HttpPoster.executePost(new OkHttpDataSourceFactory(okHttpClient, userAgent, null), url, new byte[0], null);

        } catch (IOException error) {
            // provisioning failure is reported as a null response
        }
        return response;
    }

    /**
     * Passing the current view again does nothing. Otherwise observing moves from the old view to
     * the new one before the player's surface and text output switch; a null view detaches both.
     */
    @Override
    public void setVideoView(VideoView videoView) throws MediaException {
        logDebug("waitForSurface setVideoView(" + videoView + ") current = " + this.videoView + Thread.currentThread().getName());
        if (this.videoView == videoView) {
            return;
        }

        if (this.videoView != null) {
            this.videoView.removeObserver(this); // don't want to get callbacks from video view that is detaching
        }
        if (videoView != null) {
            videoView.addObserver(this);
        }
        this.videoView = videoView;

        if(videoView != null) {
            attachSurfaceView(this.videoView.getSurfaceView());
            attachSubtitleView(this.videoView.getSubtitleView());
        } else {
            attachSurfaceView(null);
            attachSubtitleView(null);
        }
    }

    /**
     * Neither a start nor an end bound: -1 for both.
     */
    @Override
    public void play(String url, VideoView videoView) throws MediaException {
        play(url, videoView, -1, -1);
    }

    /**
     * The screen lock casts the context to Activity, so any other context fails here. The media
     * source is built for the engine's player type, the player is prepared and set to play, and
     * the position loop restarts; the view is attached on the main thread once SurfaceWaitTask
     * completes on an io thread.
     */
    @Override
    public void play(String url, final VideoView videoView, long startTime, long endTime) throws MediaException {
        logDebug("handlePlay " + url + " startTime=" + startTime + " endTime =" + endTime + " view=" + videoView);

        ScreenLockManager.getInstance().lockScreen((Activity)context);
        // Cleared first so seek(startTime) below records a pending seek instead of resolving
        // against the previous media's timeline.
        timeline = null;
        pendingSeek = false;
        mediaSource = createMediaSource(url);
        // Only positive start times seek; 0 and -1 start at the default position.
        if (startTime > 0) {
            seek(startTime);
        }
        exoPlayer.prepare(mediaSource);
        exoPlayer.setPlayWhenReady(true);
        // Removing before posting keeps a single position loop when play is called again.
        mainHandler.removeCallbacks(positionUpdater);
        mainHandler.post(positionUpdater);

        // If setVideoView fails, the error is only logged; playback continues without a view.
        Single.fromCallable(new SurfaceWaitTask(videoView))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(readyView -> {
                    try{
                        setVideoView(readyView);
                    }
                    catch(MediaException e){
                        logDebug("Failed to setvideoview " + e.getMessage());
                    }
                });
    }

    /**
     * The observer hears of the pause at once; the cached playWhenReady changes only when
     * onPlayerStateChanged runs.
     */
    @Override
    public void pause() throws MediaException{
        logDebug("handlePause");
        exoPlayer.setPlayWhenReady(false);

        if (observer != null) {
            observer.onPaused(this);
        }
    }

    /**
     * onResumed is sent only when queryState gives PLAY or PAUSED, not CLOSED.
     */
    @Override
    public void resume() throws MediaException {
        logDebug("handleResume");
        exoPlayer.setPlayWhenReady(true);

        if (queryState() == PlayerState.PLAY || queryState() == PlayerState.PAUSED) {
            // notify app asap that play has resumed
            if (observer != null) {
                observer.onResumed(this);
            }
        }
    }

    /**
     * For windows with a start time, millis is absolute and the start is subtracted: window start
     * 10,000 and millis 25,000 give 15,000. Without a start time millis is used as is, and
     * negatives clamp to 0. A target at or past the duration, or a duration that is zero or
     * unknown (TIME_UNSET is negative), sends end of media instead of seeking.
     */
    @Override
    public void seek(long millis) throws MediaException {
        logDebug("handleSeek to " + millis );
        // Before a usable timeline exists the position is stored and replayed by
        // onTimelineChanged; a later call replaces an earlier pending one.
        if (timeline == null) {
            pendingSeek = true;
            pendingSeekPositionMs = millis;
        } else {
            Timeline.Window window = timeline.getWindow(exoPlayer.getCurrentWindowIndex(), this.window);
            long start = window.windowStartTimeMs;
            long targetMillis = start > 0 && start != C.TIME_UNSET ? Math.max(0, millis - start) : Math.max(0, millis);

            long duration = getDuration();
            if (targetMillis < duration && duration > 0) {
                exoPlayer.seekTo(targetMillis);
            } else {
                if (observer != null) {
                    observer.endOfMediaEvent(this);
                }
            }
        }
    }

    /**
     * The player gives TIME_UNSET while the duration is unknown; -1 only without a player.
     */
    @Override
    public long getDuration() {
        if (exoPlayer != null) {
            logDebug("DURATION = " + exoPlayer.getDuration());
            return exoPlayer.getDuration();
        }
        return -1;
    }

    /**
     * Window start (0 when unknown) plus the position inside the window, so for a window with a
     * wall-clock start the result is in epoch milliseconds.
     */
    @Override
    public long getPosition() {
        if (exoPlayer != null) {
            long windowStartMillis = getWindowStartMs();
            return windowStartMillis + exoPlayer.getCurrentPosition();
        }
        return -1;
    }

    /**
     * A DASH manifest is returned as is; for HLS its master playlist is the filterable object.
     * Null before play or for other manifest kinds.
     */
    @Override
    public FilterableManifest getManifest() {
        if (mediaSource != null) {
            Object manifest = exoPlayer.getCurrentManifest();
            if (manifest instanceof HlsManifest) {
                manifest = ((HlsManifest) manifest).masterPlaylist;
            }
            return manifest instanceof FilterableManifest ? (FilterableManifest) manifest : null;
        }
        return null;
    }

    @Override
    public long getManifestLivePointSec() {
        Object manifest = mediaSource != null ? exoPlayer.getCurrentManifest() : null;
        if (manifest instanceof DashManifest) {
            // The live point is the current wall-clock time minus the manifest's live delay (its
            // suggested presentation delay), in seconds. Non-DASH sources return -1.
            long delayMs = ((DashManifest) manifest).suggestedPresentationDelayMs;
            return TimeUtils.getCurrentTimeSeconds() - (delayMs == C.TIME_UNSET ? 0 : delayMs / 1000);
        }
        return -1;
    }

    /**
     * From cached fields: PLAY when ready or buffering with playWhenReady; PAUSED whenever
     * playWhenReady is false, in any state; CLOSED when playWhenReady is true but the player is
     * idle or ended.
     */
    @Override
    public PlayerState queryState() {
        if (((playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING))
                && playWhenReady) {
            return PlayerState.PLAY;
        } else if (!playWhenReady) {
            return PlayerState.PAUSED;
        }
        return PlayerState.CLOSED;
    }

    /**
     * 0 for an empty timeline or an unknown start, so callers can always add the result.
     */
    private long getWindowStartMs() {
        long windowStartMillis = 0;
        if (exoPlayer != null) {
            Timeline timeline = exoPlayer.getCurrentTimeline();
            windowStartMillis = timeline.isEmpty() ? 0
                    : timeline.getWindow(exoPlayer.getCurrentWindowIndex(), window).windowStartTimeMs;
            if (windowStartMillis == C.TIME_UNSET) {
                windowStartMillis = 0;
            }
        }
        return windowStartMillis;
    }

    /**
     * Visibility changes are posted to the main thread; the flag also makes a subtitle view
     * attached later start invisible.
     */
    @Override
    public void disableCaptions() throws MediaException {
        logDebug(" disableCaptions()");

        SubtitleView subtitleView = null;

        if(videoView != null) {
            subtitleView = videoView.getSubtitleView();
        }

        if(subtitleView != null) {
            final SubtitleView finalSubtitleView = subtitleView;
            mainHandler.post(() -> finalSubtitleView.setVisibility(View.INVISIBLE));
        }

        captionsEnabled = false;
    }

    /**
     * captionOptions must be a CaptionStyleOptions or null, as the cast fails otherwise. With
     * options, embedded styles and font sizes are ignored and the given style applies; text size
     * is a fraction of the view height, e.g. font scale 1.5 gives 1.5 × 0.0533 = 0.07995.
     */
    @Override
    public void enableCaptions(CaptionOptions captionOptions) throws MediaException {
        logDebug("enableCaptions " + captionOptions);
        final CaptionStyleOptions cOpt = captionOptions != null ? (CaptionStyleOptions) captionOptions : null;

        SubtitleView subtitleView1 = null;
        if (videoView != null) {
            subtitleView1 = videoView.getSubtitleView();
        }

        if(subtitleView1 != null) {
            if(cOpt != null) {
                subtitleView1.setApplyEmbeddedStyles(false); // override embedded style
                subtitleView1.setApplyEmbeddedFontSizes(false);
                subtitleView1.setStyle(CaptionStyleCompat.createFromCaptionStyle(cOpt.getStyle()));
                subtitleView1.setFractionalTextSize(cOpt.getFontScale() * 0.0533f);
            }
            final SubtitleView finalSubtitleView = subtitleView1;

            // The posted task checks videoView again, since it may be cleared before the task
            // runs; the flag is set immediately.
            mainHandler.post(() ->  {
                if(videoView != null) {
                    finalSubtitleView.setVisibility(View.VISIBLE);
                    videoView.relayoutView();
                }
            });
        }
        captionsEnabled = true;
    }

    @Override
    @Deprecated
    public void trackSwitch(int trackType, int trackIndex) throws MediaException {

        logDebug("Not supported");
    }

    /**
     * trackIndex counts tracks across all current groups in order: with groups of 3 and 2 tracks,
     * index 4 is group 1, track 1. With set true, that track becomes a selection override on the
     * first renderer whose mapped groups contain its group.
     */
    @Override
    public void trackSwitch(int trackIndex, final boolean set) throws MediaException {
        if (exoPlayer != null) {
            TrackGroupArray trackGroups = exoPlayer.getCurrentTrackGroups();
            int count = 0;
            for (int j = 0; j < trackGroups.length; j++) {
                int neededRemove[] = new int[trackGroups.get(j).length];
                for(int k = 0; k < trackGroups.get(j).length; k++) {
                    if (set) {
                        if (trackIndex == count) {
                            // Each renderer has its own group array, so the group's index is
                            // looked up per renderer.
                            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                            for (int r = 0; r < mappedTrackInfo.getRendererCount(); r++) {
                                TrackGroupArray groups = mappedTrackInfo.getTrackGroups(r);
                                int groupIndex = groups.indexOf(trackGroups.get(j));
                                if (groupIndex != C.INDEX_UNSET) {
                                    DefaultTrackSelector.SelectionOverride selection = new DefaultTrackSelector.SelectionOverride(groupIndex, k);
                                    trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(r, groups, selection));
                                    break;
                                }
                            }
                        }
                    } else {
                        if(trackIndex == count) {
                           neededRemove[k] = k;
                        }
                    }
                    count = count + 1;
                }
            }

        }
    }

    /**
     * The flat count used by the index-based track methods; 0 with no groups.
     */
    @Override
    public int queryNumTracks() throws MediaException {
        int totalNumTracks = 0;
        if (exoPlayer != null) {
            TrackGroupArray trackGroups = exoPlayer.getCurrentTrackGroups();
            for (int j = 0; j < trackGroups.length; j++) {
                totalNumTracks = totalNumTracks + trackGroups.get(j).length;
            }
        }
        return totalNumTracks;
    }

    @Override
    public String queryTrackLanguage(int trackIndex) throws MediaException {
        logDebug("Not supported");
        return null;
    }

    /**
     * Null when the flat index is out of range.
     */
    @Override
    public String queryTrackMimeType(int trackIndex) throws MediaException {
        String name = null;
        if (exoPlayer != null) {
            TrackGroupArray trackGroups = exoPlayer.getCurrentTrackGroups();
            int count = 0;
            for (int j = 0; j < trackGroups.length; j++) {
                for (int k = 0; k < trackGroups.get(j).length; k++) {
                    if(count == trackIndex) {
                        return trackGroups.get(j).getFormat(k).sampleMimeType;
                    }
                    count++;
                }
            }
        }

        return name;
    }


    /**
     * Uses the same flat index as queryTrackMimeType; null when out of range.
     */
    @Override
    public Format queryTrackFormat(int trackIndex) throws MediaException {
        if (exoPlayer != null) {

            TrackGroupArray trackGroups = exoPlayer.getCurrentTrackGroups();
            int count = 0;
            for (int i = 0; i < trackGroups.length; i++) {
                for (int j = 0; j < trackGroups.get(i).length; j++) {
                    if(trackIndex == count) {

                        return trackGroups.get(i) != null ? trackGroups.get(i).getFormat(j) : null;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    /**
     * Returns the list itself, which onTracksChanged clears and refills.
     */
    @Override
    public ArrayList<MobiAudioTrack> queryAudioTrackList() {
        return audioTracks;
    }

    @Override
    public String[] availableCaptionLanguages() throws MediaException {
        return new String[0];
    }

    /**
     * Null when there are no records; otherwise a new array, oldest first.
     */
    @Override
    public synchronized String[] QueryConnectionRecords(){

        if(connectionRecords.size() == 0){
            return null;
        }

        String [] connections = new String[connectionRecords.size()];
        int i = 0;
        Iterator<String> iterator = connectionRecords.iterator();
        while (iterator.hasNext()) {
            connections[i++] = iterator.next();
        }

        return connections;
    }


    @Override
    public ArrayList<TextTrack> queryTextTrackList() {
        return textTracks;
    }

    /**
     * Finds the text renderer and the first group whose language matches the track's, then sets a
     * selection override. Nothing changes before tracks are mapped or when no group matches.
     */
    @Override
    public void selectTextTrack(@NonNull TextTrack textTrack) {

        String language = textTrack.getLanguage();

        if (exoPlayer != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return;
            }

            int rendererIndex = findRendererIndex(C.TRACK_TYPE_TEXT);

            int groupIndex = -1;
            int trackIndex = -1;
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);

            for (int ix = 0; trackIndex < 0 && ix < trackGroups.length; ix++) {
                groupIndex = ix;
                for (int j = 0; j < trackGroups.get(ix).length; j++) {
                    String lang = trackGroups.get(ix).getFormat(0).language;
                    if (languagesMatch(language, lang)) {
                        trackIndex = j;
                        break;
                    }
                }
            }
            if (trackIndex != -1) {
                DefaultTrackSelector.SelectionOverride selection = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
                trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(rendererIndex, trackGroups, selection));
            }
        }
    }

    /**
     * A group qualifies when its first format's accessibility channel fits the requested type: set
     * for descriptive types, unset otherwise. Inside it, the first track whose channel count fits
     * the type (more than 2 for surround, 2 or fewer for stereo) and whose language matches
     * becomes a selection override on the audio renderer; with no match nothing changes.
     */
    @Override
    public void selectAudioTrack(MobiAudioTrack audioTrack) {

        MobiAudioTrackType trackType = audioTrack.getType();
        String language = audioTrack.getLanguage();

        logDebug("select audio type: " + trackType.toString() + " language: " + language);
        if (exoPlayer != null) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo == null) {
                return;
            }

            int rendererIndex = findRendererIndex(C.TRACK_TYPE_AUDIO);

            int groupIndex = -1;
            int trackIndex = -1;
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);

            for (int ix = 0; trackIndex < 0 && ix < trackGroups.length; ix++) {
                int channels = 0;
                int accessibilityChannel = trackGroups.get(ix).getFormat(0).accessibilityChannel;

                if (isDescriptiveTrack(trackType, accessibilityChannel)
                        || isNonDescriptiveTrack(trackType, accessibilityChannel)) {
                    groupIndex = ix;
                }

                if (groupIndex != -1) {
                    for (int j = 0; j < trackGroups.get(groupIndex).length; j++) {
                        channels = trackGroups.get(groupIndex).getFormat(j).channelCount;


                        String lang = trackGroups.get(groupIndex).getFormat(j).language;

                        if ((isSurroundAudioTrack(trackType, channels)
                                || isStereoAudioTrack(trackType, channels)) && languagesMatch(language, lang)) {
                            trackIndex = j;
                            break;
                        }
                    }
                }

            }

            if (trackIndex != -1) {
                DefaultTrackSelector.SelectionOverride selection = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
                trackSelector.setParameters(trackSelector.buildUponParameters().setSelectionOverride(rendererIndex, trackGroups, selection));
                // Codecs not starting with "mp4a" (AC-3, E-AC-3, DTS) go out as passthrough:
                // 2.14.2's audio sink does so by itself wherever the output supports the encoding.
            }
        }
    }



    /**
     * Exact, case-sensitive comparison; a null and a non-null language never match.
     */
    private boolean languagesMatch(String a, String b) {
        // two unspecified languages count as a match
        if(a == null && b == null){
            return true;
        }
        return (a != null && a.equals(b));
    }

    /**
     * An accessibility channel of NO_VALUE marks a track as not descriptive.
     */
    private boolean isNonDescriptiveTrack(MobiAudioTrackType trackType, int accessibilityChannel) {
        return !trackType.isDescriptive()  && accessibilityChannel == Format.NO_VALUE;
    }

    /**
     * More than two channels counts as surround.
     */
    private boolean isSurroundAudioTrack(MobiAudioTrackType trackType, int channels) {
        return trackType.isSurroundSound() && channels > 2;
    }

    /**
     * Two or fewer channels counts as stereo, so mono does too.
     */
    private boolean isStereoAudioTrack(MobiAudioTrackType trackType, int channels) {
        return trackType.isStereoSound() && channels <= 2;
    }


    /**
     * Any set accessibility channel marks a track as descriptive.
     */
    private boolean isDescriptiveTrack(MobiAudioTrackType trackType, int accessibilityChannel) {
        return trackType.isDescriptive() && accessibilityChannel != Format.NO_VALUE;
    }

    @Override
    public MappingTrackSelector queryMappedTrackSelector() {
        return trackSelector;

    }

    /**
     * Null in non-adaptive mode, where no adaptive factory exists.
     */
    @Override
    public ExoTrackSelection.Factory queryTrackSelectionFactory() {
        return adaptiveTrackSelectionFactory;
    }

    /**
     * With the raw decoder active, volume 0 also disables the audio renderer and any other volume
     * enables it again; the volume is set either way.
     */
    @Override
    public void setAudioVolume(float volume) {

        if(exoPlayer != null) {
            if (rawAudioDecoderActive) {
                setAudioRendererEnabled(volume != 0);
            }
            exoPlayer.setVolume(volume);
        }
    }

    /**
     * 1 (full volume) without a player.
     */
    @Override
    public float getAudioVolume() {
        return exoPlayer != null ? exoPlayer.getVolume() : 1;
    }

    public void setCurrentSKU(String id) {
        skuId = id;
        logDebug("set current SKU = " + skuId);
    }

    @Override
    public void videoSurfaceChanged(VideoView videoView, int width, int height) {
       logDebug("videoSurfaceChanged " + width + ":" + height);
    }

    @Override
    public void videoSurfaceCreated(VideoView videoView, int width, int height) {
        logDebug("videoSurfaceCreated " + width + ":" + height);
    }

    @Override
    public void videoSurfaceDestroyed(VideoView videoView) {
        logDebug("videoSurfaceDestroyed " + videoView);
    }

    /**
     * The position loop is stopped before the release so no tick reads a released player. After
     * it, the view is detached, both receivers are unregistered (already-unregistered cases are
     * only logged), onDestroy is sent and the observer dropped so later callbacks report nothing,
     * and the shared meter stops calling this engine.
     */
    @Override
    public void stop() throws MediaException {
        // Same Activity cast as in play.
        ScreenLockManager.getInstance().unlockScreen((Activity)context);

        logDebug("handleStop");
        mainHandler.removeCallbacks(positionUpdater);
        exoPlayer.stop();
        exoPlayer.removeListener(this);
        exoPlayer.release();
        // With lastPlaybackUpdateMs at 0 the next stats refresh is immediate, and bytesReceived at
        // 0 puts PolicyBandwidthMeter back on the policy's initial bitrate.
        lastPlaybackUpdateMs = 0;
        bytesReceived = 0;
        averageBitrate = 0;
        timeline = null;
        pendingSeek = false;

        if (videoView != null) {
            videoView.removeObserver(this);
        }
        videoView = null;

        if (networkReceiver != null) {
            try {
                context.unregisterReceiver(networkReceiver);
            } catch(IllegalArgumentException e){
                logDebug("networkListener already unregistered");
            } finally {
                networkReceiver = null;
            }
        }

        if(audioCapabilitiesReceiver != null){
            try {
                audioCapabilitiesReceiver.unregister();
            } catch(IllegalArgumentException e){
                logDebug("mAudioCapabilitieReceiver not/already unregistered");
            } finally {
                audioCapabilitiesReceiver = null;
            }
        }

        if (observer != null) {
            observer.onDestroy(this);
            observer = null;
        }
        BANDWIDTH_METER.removeEventListener(this);
    }

    /**
     * Used by executeKeyRequest when the observer returns no token.
     */
    @Override
    public void updateAccessToken(String token) {
       logDebug("updateAccessToken");
        accessToken = token;
    }

    @Override
    public PlayerOptions queryPlayerOptions() {
        return this.config;
    }

    //////////////////////////////////////////////////
    // AudioRendererEventListener/VideoRendererEventListener
    //////////////////////////////////////////////////

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        logDebug("onVideoDecoderInitialized " + decoderName + "," + initializedTimestampMs + "," + initializationDurationMs);

    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        logDebug("onAudioDecoderInitialized " + decoderName + "," + initializedTimestampMs + "," + initializationDurationMs);
        // Using the raw decoder sets the static surround flag for every engine; another decoder
        // leaves it unchanged.
        rawAudioDecoderActive = decoderName.equalsIgnoreCase(RAW_AUDIO_DECODER);
        if (rawAudioDecoderActive) {
            surroundAudioAllowed = true;
        }
    }

    /**
     * A report longer than the detection period starts a new window holding just its count;
     * shorter ones add count and time. Reaching maxDroppedFrames within the period caps the video
     * frame rate and resets the window. E.g. with 150 and 300000 ms, reports of 100 frames in 1000
     * ms then 60 in 2000 ms give 160 in 3000 ms, so the cap applies.
     */
    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        logDebug("onDroppedFrames " + count + "," + elapsedMs);
        if (elapsedMs > droppedFrameDetectionPeriodMs) {
            droppedFrameCount = count;
            droppedFrameDurationMs = 0;
        } else {
            droppedFrameCount += count;
            droppedFrameDurationMs += elapsedMs;
        }

        if ((droppedFrameCount >= maxDroppedFrames) && (droppedFrameDurationMs <= droppedFrameDetectionPeriodMs)) {
            // The cap stays in the selector's parameters for all later media.
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoFrameRate((int) maxVideoFrameRate));
            droppedFrameCount = 0;
            droppedFrameDurationMs = 0;
            frameRateLimited = true;
            logDebug("onDroppedFrames reached threshHold and Frame rate will be limited to 30FPS");
        }
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
       logDebug("onAudioDisabled " + counters);
    }

    public void onAudioSessionId(int sessionId) {
       logDebug("onAudioSessionId " + sessionId);
    }

    /**
     * Arrives through rendererEventBridge; each new format refreshes stats.
     */
    @Override
    public void onVideoInputFormatChanged(Format format) {
        logDebug("onVideoInputFormatChanged " + (format != null ? format.toString() : " null format"));
        if(format != null) {
            updateStatsFromFormat(format);
        }

    }

    @Override
    public void onAudioEnabled(DecoderCounters counters) {
        logDebug("onAudioEnabled " + counters.toString());
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
        logDebug("onAudioInputFormatChanged " + (format != null ? format.toString() : " null format "));
        if(format != null) {
            updateStatsFromFormat(format);
        }
    }

    @Override
    public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        logDebug("onAudioSinkUnderrun " + bufferSize + "," + bufferSizeMs + "," + elapsedSinceLastFeedMs);
    }

    public void onDrmKeysLoaded() {
        logDebug(" onDrmKeysLoaded");
    }

    public void onDrmKeysRestored() {
       logDebug("onDrmKeysRestored");
    }

    public void onDrmKeysRemoved() {
       logDebug("onDrmKeysRemoved");
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
        logDebug("onVideoEnabled " + counters);
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
        logDebug("onVideoDisabled " + counters);
    }

    @Override
    public void onRenderedFirstFrame(Object surface, long renderTimeMs) {
        logDebug("onRenderedFirstFrame " + surface.toString());
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
       logDebug("onLoadingChanged " + isLoading);
    }

    /**
     * Reports the selected audio track and rebuilds the audio and text track lists from all
     * current groups. Returns before touching the lists when no audio format is selected. A
     * selected text format is announced to the observer; when none is selected, the first listed
     * text track is selected and announced.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
       logDebug("onTracksChanged " + trackGroups.length + ":" + trackSelections.length);
        Format audioFormat = null;
        TextTrack seletecTextTrack = null;
        for (int ix = 0; ix < trackSelections.length; ix++) {
            TrackSelection tmpTrackSelection = trackSelections.get(ix);
            Format tmpFormat = null;
            if (tmpTrackSelection != null) {
                tmpFormat = ((ExoTrackSelection) tmpTrackSelection).getSelectedFormat();
            }

            if (tmpFormat != null && tmpFormat.sampleMimeType != null) {
                // Mime types containing "audio" count as audio; text is decided by isTextMimeType.
                if(tmpFormat.sampleMimeType.contains("audio")){
                    audioFormat = tmpFormat;
                }
                else if(isTextMimeType(tmpFormat.sampleMimeType)){
                    if(observer != null){
                        observer.onTextTrackAvailable(this, tmpFormat.sampleMimeType);
                        seletecTextTrack = new TextTrack(tmpFormat.language, tmpFormat.sampleMimeType);
                    }
                }
            }
        }

        if(audioFormat == null) {
            return;
        }
        // Built from the selected audio format's language and derived type.
        MobiAudioTrack selectedAudioTrack = new MobiAudioTrack(audioFormat.language, getAudioTrackType(audioFormat));
        // Passthrough for codecs not starting with "mp4a" is left to 2.14.2's audio sink, which
        // uses it wherever the output supports the encoding (see selectAudioTrack).
        // The lists are rebuilt under the instance lock. Tracks are de-duplicated by the track
        // classes' equality, so several variants of one language and type appear once.
        synchronized (this) {
            audioTracks.clear();

            textTracks.clear();

            for (int ix = 0; ix < trackGroups.length; ix++) {
                TrackGroup group = trackGroups.get(ix);
                for(int i = 0; i < group.length; i++) {
                    String mimeType = group.getFormat(i).sampleMimeType;
                    if(mimeType != null){
                        if(mimeType.contains("audio")){
                            MobiAudioTrack audioTrack = new MobiAudioTrack(group.getFormat(i).language, getAudioTrackType(group.getFormat(i)));
                            if(!audioTracks.contains(audioTrack)) {
                                audioTracks.add(audioTrack);
                            }
                        }
                        else if(isTextMimeType(mimeType)) {

                            TextTrack textTrack = new TextTrack(group.getFormat(i).language, mimeType);
                            if(!textTracks.contains(textTrack)) {
                                textTracks.add(textTrack);
                            }
                        }
                    }
                }
            }

        }
        // select the first text track in list if no text for primary trackselection
        if( seletecTextTrack == null && textTracks.size() > 0){
            TextTrack textTrack = textTracks.get(0);
            selectTextTrack(textTrack);
            observer.onTextTrackAvailable(this, textTrack.getType());
        }
        if (observer != null) {
            observer.onAudioTracksAvailable(this, audioTracks, selectedAudioTrack);
        }
    }

    /**
     * CEA-608, CEA-708, TTML and WebVTT, plain or in MP4, count as text.
     */
    private boolean isTextMimeType(String mimeType) {
        return MimeTypes.APPLICATION_CEA608.equals(mimeType)
                || MimeTypes.APPLICATION_CEA708.equals(mimeType)
                || MimeTypes.APPLICATION_TTML.equals(mimeType)
                || MimeTypes.TEXT_VTT.equals(mimeType)
                || MimeTypes.APPLICATION_MP4VTT.equals(mimeType);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        logDebug("onPlaybackParametersChanged " + playbackParameters);
    }

    @Override
    public void onRenderedFirstFrame() {
        logDebug("onRenderedFirstFrame");
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        logDebug("onShuffleModeEnabledChanged " + shuffleModeEnabled);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        logVerbose("onTimelineChanged " + this.timeline + ":" + timeline + ":" + pendingSeek + ":" + pendingSeekPositionMs);

        // Empty timelines are ignored, so a pending seek waits for one that has a window to
        // resolve against. The pending flag is cleared only when the replayed seek does not throw.
        // So is the placeholder timeline the player gives before the playlist has loaded: its
        // window has no duration yet, and a seek against it would end the media.
        if (!timeline.isEmpty() && !timeline.getWindow(0, new Timeline.Window()).isPlaceholder) {
            // Once stored, later seek calls resolve at once instead of being deferred.
            this.timeline = timeline;
            if (pendingSeek) {
                try {
                    // Resolves against the timeline just stored; a target past the duration is
                    // reported as end of media.
                    seek(pendingSeekPositionMs);
                    pendingSeek = false;
                } catch (MediaException error) {
                    error.printStackTrace();
                }
            }
        }
    }

    /** Called every POSITION_UPDATE_INTERVAL_MS from play until stop, by positionUpdater. */
    public void onPlaybackPositionUpdate(long positionMs) {
        long now = System.currentTimeMillis();
        if (observer != null) {
            // Whole seconds of absolute position, e.g. window start 10,000 ms and position 5,500
            // ms give 15.
            observer.onMediaTimeUpdate(this, (positionMs + getWindowStartMs()) / 1000);
            // refresh player stats at most once per playbackStatsIntervalMs
            if (lastPlaybackUpdateMs == 0 || now - lastPlaybackUpdateMs >= playbackStatsIntervalMs) {
                updateStatsFromFormat(null);
                lastPlaybackUpdateMs = now;
            }
        }
        // Sampled on every tick, with or without an observer; sampleVideoBitrate applies its own
        // interval.
        sampleVideoBitrate();
    }

    @Override
    public void onMetadata(Metadata metadata) {
        if (observer != null) {
            for (int i = 0; i < metadata.length(); i++) {
                // Only emsg-style entries (EventMessage) are passed on; other entries are skipped.
                if (!(metadata.get(i) instanceof EventMessage)) {
                    continue;
                }
                EventMessage eventMessage = (EventMessage)metadata.get(i);
                // The scheme id URI and the raw message bytes go to the observer.
                observer.id3Event(this, eventMessage.schemeIdUri, eventMessage.messageData);
            }
        }
       logDebug("onMetadata " + metadata);
    }

    /**
     * Compares the new state with the cached one: ENDED sends end of media; IDLE or READY to
     * BUFFERING sends buffering start with the current cause; BUFFERING or IDLE to READY sends
     * buffering end, and onPlaying when the player is set to play. With the state unchanged, READY
     * with playWhenReady going from false to true sends onPlaying. The cache is written last so
     * these checks see the old values.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        logDebug("onPlayerStateChanged newState =" + playbackState + " playWhenReady=" + playWhenReady);
        if (this.playbackState != playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                if (observer != null) {
                    observer.endOfMediaEvent(this);
                }
            } else if (playbackState == Player.STATE_IDLE) {
                // resource has been released
            } else if ((this.playbackState == Player.STATE_IDLE || this.playbackState == Player.STATE_READY)
                    && playbackState == Player.STATE_BUFFERING) {

                if (observer != null) {
                    observer.bufferingStartEvent(this, bufferingCause);
                }
            } else if ((this.playbackState == Player.STATE_BUFFERING || this.playbackState == Player.STATE_IDLE)
                    && playbackState == Player.STATE_READY) {

                // From here on every buffering start is reported with cause NETWORK.
                bufferingCause = PlayerBufferingCause.NETWORK;
                if (observer != null) {
                    observer.bufferingEndEvent(this);
                    if (exoPlayer.getPlayWhenReady()) {
                        observer.onPlaying(this);
                    }
                }
            }
        } else if (playbackState == Player.STATE_READY && playWhenReady
                && !this.playWhenReady) {
            // notify app that playback has resumed
            if (observer != null) {
                observer.onPlaying(this);
            }
        }

        this.playbackState = playbackState;
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
       logDebug("onRepeatModeChanged " + repeatMode);
    }

    /**
     * An audio sink initialization failure clears the static surround flag for every engine. A
     * behind-live-window error goes to the observer as its own event, not as an error; anything
     * else is wrapped in MediaException and reported.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (error.getCause() instanceof AudioSink.InitializationException && surroundAudioAllowed) {
            surroundAudioAllowed = false;
        }
        MediaException lastError = new MediaException(error.getCause());
       logDebug("onPlayerError =" + lastError.getMessage());

        // send informational event when seek passes beyond available rolling buffer range
        if (error.getCause() instanceof BehindLiveWindowException) {
            if (observer != null) {
                observer.BehindLiveWindowEvent(this);
                return;
            }
        }
        reportError(lastError);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
       logDebug("onPositionDiscontinuity reason=" + reason);
    }

    @Override
    public void onSeekProcessed() {
       logDebug("onSeekProcessed ");
    }

    /**
     * Builds a JSON-formatted record holding the rates of the last bandwidth sample and keeps the
     * ten most recent.
     */
    public void onFirstByteReceived(String url, String reqTimestampUTC,  long responseTimeMs, int responseCode){

     logDebug("onFirstByteReceived url = " + url + " reqTimestampUTC" + reqTimestampUTC + " responseTimeMs = " + responseTimeMs + " responseCode = " + responseCode);

     String  connectionRecord = "{ \"URL\":\" " + url + "\", \"UTC\":\"" + reqTimestampUTC + "\", \"RespTimeMs\":" + responseTimeMs +
               ", \"instantBitrateKbps\":" + instantBitrate + ", \"bitRateKbps\":" + averageBitrate + ", \"respCode\":" + responseCode + " }";

        // At ten records the oldest is dropped before the new one is added.
        if (connectionRecords.size() >= 10) {
            connectionRecords.remove(0);
        }

        connectionRecords.add(connectionRecord);

     }

    ///////////////////////////////////////////////////////
    //BandwidthMeter.EventListener
    ///////////////////////////////////////////////////////
    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
        // Samples come from the shared meter on the main handler. Bytes accumulate; both rates are
        // divided by 1024. E.g. 500,000 bytes in 2000 ms give 500000 × 8000 / 2000 / 1024 = 1953
        // for instantBitrate; an elapsedMs of 0 gives 0 instead of dividing.
        bytesReceived += bytes;
        averageBitrate = (bitrate / (long)1024);
        instantBitrate = (elapsedMs != 0 ? (bytes * 8000) / elapsedMs / (long) 1024: 0);

        logVerbose("onBandwidthSample received bytes = " + bytesReceived + " instant bitrate = " + instantBitrate + " average bitrate = " +  averageBitrate);
    }

    /**
     * Reported to the observer as a MediaException.
     */
    public void onDrmSessionManagerError(Exception e) {
        logDebug("onDrmSessionManagerError" + e + ":" + e.getCause());
        reportError(new MediaException(e));
    }

    //////////////////////////////////////////////////
    // AudioCapabilitiesReceiver
    //////////////////////////////////////////////////
    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {

        // Support for AC-3, E-AC-3, DTS or DTS-HD sets the static surround flag; a change without
        // them leaves it as it was.
        if(audioCapabilities.supportsEncoding(C.ENCODING_AC3) ||
                audioCapabilities.supportsEncoding(C.ENCODING_E_AC3) ||
                audioCapabilities.supportsEncoding(C.ENCODING_DTS) ||
                audioCapabilities.supportsEncoding(C.ENCODING_DTS_HD)) {
            surroundAudioAllowed = true;
        }
        logDebug("onAudioCapabilitiesChanged:" + audioCapabilities.toString());
    }

    //////////////////////////////////////////////////
    // VideoListener
    //////////////////////////////////////////////////
    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // Unpacks VideoSize into the four-argument form.
        onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees,
                videoSize.pixelWidthHeightRatio);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        logDebug("onVideoSizeChanged " + width + "x" + height + " RotationDegree: " + unappliedRotationDegrees + " ratio: " + pixelWidthHeightRatio + " videoview=" + videoView);
        // Only the resolution goes to the view; rotation and pixel ratio are only logged.
        if (videoView != null) {
            videoView.setVideoResolution(width, height);
        }

    }

    /**
     * Creates a Widevine {@link DefaultDrmSessionManager} that uses this instance as the key and
     * provisioning callback; returns null when Widevine is unsupported.
     */
    public DefaultDrmSessionManager createDrmSessionManager() {
        if (!FrameworkMediaDrm.isCryptoSchemeSupported(C.WIDEVINE_UUID)) {
            return null;
        }
        return new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, uuid -> {
                    try {
                        FrameworkMediaDrm mediaDrm = FrameworkMediaDrm.newInstance(uuid);
                        // Widevine at security level L3 decrypts in software, so no secure
                        // decoder is required.
                        if (secureDecoderDisabled) {
                            mediaDrm.setPropertyString("securityLevel", "L3");
                        }
                        return mediaDrm;
                    } catch (UnsupportedDrmException e) {
                        e.printStackTrace();
                        // If the scheme cannot be instantiated, a dummy MediaDrm lets the manager
                        // still be built.
                        return new DummyExoMediaDrm();
                    }
                })
                .build(this);
    }

    /**
     * Renderers of 2.14.2's default set; without hardware decoding only software codecs are
     * offered, and video output timestamps are shifted by videoAdjustTimestampMs.
     */
    public DefaultRenderersFactory createRenderersFactory(boolean hardwareDecoding) {
        // Replaces the default video renderer list: the only video renderer is this MediaCodec
        // renderer.
        DefaultRenderersFactory factory = new DefaultRenderersFactory(context) {
            @Override
            protected void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector selector,
                    boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener,
                    long allowedVideoJoiningTimeMs, ArrayList<com.google.android.exoplayer2.Renderer> out) {
                out.add(new MediaCodecVideoRenderer(context, selector, allowedVideoJoiningTimeMs, enableDecoderFallback,
                        eventHandler, eventListener, MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY) {
                    @Override
                    protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs,
                            @Nullable MediaCodecAdapter codec, @Nullable ByteBuffer buffer, int bufferIndex,
                            int bufferFlags, int sampleCount, long bufferPresentationTimeUs, boolean isDecodeOnlyBuffer,
                            boolean isLastBuffer, Format format) throws ExoPlaybackException {
                        // The shift goes from milliseconds to microseconds, e.g. 40 ms adds 40,000
                        // µs to each buffer's presentation time before the base renderer schedules
                        // it.
                        return super.processOutputBuffer(positionUs, elapsedRealtimeUs, codec, buffer, bufferIndex,
                                bufferFlags, sampleCount, bufferPresentationTimeUs + videoAdjustTimestampMs * 1000,
                                isDecodeOnlyBuffer, isLastBuffer, format);
                    }
                });
            }
        };
        // Without hardware decoding, the default decoder list for each format is filtered to
        // software codecs, and can end up empty.
        if (!hardwareDecoding) {
            factory.setMediaCodecSelector((mimeType, requiresSecureDecoder, requiresTunnelingDecoder) -> {
                List<MediaCodecInfo> infos = new ArrayList<>(MediaCodecSelector.DEFAULT.getDecoderInfos(
                        mimeType, requiresSecureDecoder, requiresTunnelingDecoder));
                infos.removeIf(info -> info.hardwareAccelerated);
                return infos;
            });
        }
        return factory;
    }

    /**
     * DASH and HLS sources share the data source factory and the DRM session manager; any other
     * player type gives null.
     */
    public MediaSource createMediaSource(String url) {
        MediaSource mediaSource = null;
        if(playerType == PlayerType.DASH_EXO) {
            mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), dataSourceFactory)
                    .setDrmSessionManager(drmSessionManager)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(url.toString())));
        } else if(playerType == PlayerType.HLS_EXO) {
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManager(drmSessionManager)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(url.toString())));
        }
        return mediaSource;
    }

    /**
     * Buffer durations come from the policy (minimum, maximum, before start, after rebuffer), and
     * time thresholds take priority over the byte target.
     */
    public LoadControl createLoadControl() {
        return new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                .setBufferDurationsMs(mediaPolicy.getMinBufferLimitMs(), mediaPolicy.getMaxBufferLimitMs(),
                        mediaPolicy.getInitBufferMs(), mediaPolicy.getInitReBufferMs())
                .setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build();
    }

    private void applyVideoTimestampAdjust(final long timestampMs) {
        // read by the video renderer of createRenderersFactory for each output buffer
        if (exoPlayer != null) {
            videoAdjustTimestampMs = timestampMs;
        }
    }

    /** Runs onPlaybackPositionUpdate while the player is ready or buffering, from play until stop. */
    private final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            if (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING) {
                onPlaybackPositionUpdate(exoPlayer.getCurrentPosition());
            }
            // Reschedules itself on every run, whatever the state, until stop or a new play
            // removes it.
            mainHandler.postDelayed(this, POSITION_UPDATE_INTERVAL_MS);
        }
    };

    /**
     * Hands the player's renderer and DRM events on to this engine's renderer event listener
     * methods (2.14.2 reports them to analytics listeners only).
     */
    private final AnalyticsListener rendererEventBridge = new AnalyticsListener() {
        @Override
        public void onAudioEnabled(EventTime eventTime, DecoderCounters counters) {
            ExoPlayerEngine.this.onAudioEnabled(counters);
        }

        @Override
        public void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs,
                                              long initializationDurationMs) {
            ExoPlayerEngine.this.onAudioDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void onAudioInputFormatChanged(EventTime eventTime, Format format,
                                              @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
            ExoPlayerEngine.this.onAudioInputFormatChanged(format);
        }

        @Override
        public void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
            ExoPlayerEngine.this.onAudioUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
        }

        @Override
        public void onAudioDisabled(EventTime eventTime, DecoderCounters counters) {
            ExoPlayerEngine.this.onAudioDisabled(counters);
        }

        @Override
        public void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {
            ExoPlayerEngine.this.onAudioSessionId(audioSessionId);
        }

        @Override
        public void onVideoEnabled(EventTime eventTime, DecoderCounters counters) {
            ExoPlayerEngine.this.onVideoEnabled(counters);
        }

        @Override
        public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs,
                                              long initializationDurationMs) {
            ExoPlayerEngine.this.onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
        }

        @Override
        public void onVideoInputFormatChanged(EventTime eventTime, Format format,
                                              @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
            ExoPlayerEngine.this.onVideoInputFormatChanged(format);
        }

        @Override
        public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
            ExoPlayerEngine.this.onDroppedFrames(droppedFrames, elapsedMs);
        }

        @Override
        public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
            ExoPlayerEngine.this.onRenderedFirstFrame(output, renderTimeMs);
        }

        @Override
        public void onVideoDisabled(EventTime eventTime, DecoderCounters counters) {
            ExoPlayerEngine.this.onVideoDisabled(counters);
        }

        @Override
        public void onDrmKeysLoaded(EventTime eventTime) {
            ExoPlayerEngine.this.onDrmKeysLoaded();
        }

        @Override
        public void onDrmSessionManagerError(EventTime eventTime, Exception error) {
            ExoPlayerEngine.this.onDrmSessionManagerError(error);
        }

        @Override
        public void onDrmKeysRestored(EventTime eventTime) {
            ExoPlayerEngine.this.onDrmKeysRestored();
        }

        @Override
        public void onDrmKeysRemoved(EventTime eventTime) {
            ExoPlayerEngine.this.onDrmKeysRemoved();
        }
    };

    /**
     * The bandwidth meter as the adaptive selections read it under the media policy: the policy's
     * initial bitrate until this engine has received bytes, then the meter's estimate; both capped
     * at the policy's maximum bitrate for the current network.
     */
    private class PolicyBandwidthMeter implements BandwidthMeter {
        private final BandwidthMeter meter;

        PolicyBandwidthMeter(BandwidthMeter meter) {
            this.meter = meter;
        }

        @Override
        public long getBitrateEstimate() {
            // E.g. with bytesReceived 0, an initial bitrate of 800,000 and a maximum of 5,000,000
            // this gives 800,000; once bytes have arrived and the meter estimates 7,000,000 it
            // gives 5,000,000.
            long estimate = bytesReceived == 0 ? mediaPolicy.getMaxInitBitrate() : meter.getBitrateEstimate();
            return Math.min(estimate, mediaPolicy.getMaxBitrate());
        }

        @Nullable
        @Override
        public com.google.android.exoplayer2.upstream.TransferListener getTransferListener() {
            return meter.getTransferListener();
        }

        /**
         * Listener registration passes straight to the wrapped meter.
         */
        @Override
        public void addEventListener(Handler eventHandler, EventListener eventListener) {
            meter.addEventListener(eventHandler, eventListener);
        }

        @Override
        public void removeEventListener(EventListener eventListener) {
            meter.removeEventListener(eventListener);
        }
    }

    /**
     * Puts the SKU, the hashed hardware ids, device type, app and agent versions, the security
     * level and the Base64 challenge into a JSON object. That object is Base64-encoded into the
     * "request" field of an outer object, whose bytes are returned. A null config or a JSON error
     * gives null.
     */
    private byte[] buildWidevineRequest(WidevineConfig wvConfig, byte[] requestData, int securityLevel) {
        byte[] licenseData = null;
        if (wvConfig != null) {
            JSONObject requestObj = new JSONObject();
            JSONObject requestData2 = new JSONObject();
            try {
                requestObj.put("sku_id", skuId);
                String strToHash = wvConfig.getHwIds();
                requestObj.put("device_id", hashSha256(strToHash));
                requestObj.put("device_type", wvConfig.getDeviceType());
                requestObj.put("app_version", wvConfig.getAppVersion());
                requestObj.put("drm_agent_version", "23.0");
                requestObj.put("security_level", securityLevel);
                requestObj.put("client_challenge", Base64.encodeToString(requestData, Base64.DEFAULT));
                requestData2.put("request", Base64.encodeToString(requestObj.toString().getBytes(), Base64.DEFAULT));
                licenseData = requestData2.toString().getBytes();
            } catch (JSONException e) {
                logDebug("createWVKeyRequest failed:" + e.getMessage());
            }

        }

        return licenseData;
    }

    /**
     * Dropped when the options supply no logger.
     */
    private void logVerbose(String msg) {
        ExoPlayerOptions.Logger log = config != null ? config.getLogger() : null;
        if (log != null)
            log.v(LOG_TAG, msg);
    }

    /**
     * Dropped when the options supply no logger.
     */
    private void logDebug(String msg) {
        ExoPlayerOptions.Logger log = config != null ? config.getLogger() : null;
        if (log != null)
            log.d(LOG_TAG, msg);
    }

    /**
     * Unwraps two layers: the outer JSON's "message" is Base64 of an inner JSON whose "license" is
     * Base64 of the license bytes, which are returned. Null input stays null; a missing field or
     * bad JSON gives null.
     */
    private byte[] parseLicenseResponse(byte[] licenseResponse) {

        if (licenseResponse != null) {
            try {
                String licenseStr = new String(licenseResponse);
                JSONObject licenseStrObj = new JSONObject(licenseStr);
                licenseStr = licenseStrObj.getString("message");
                licenseResponse = Base64.decode(licenseStr, Base64.DEFAULT);

                licenseStr = new String(licenseResponse);
                licenseStrObj = new JSONObject(licenseStr);

                licenseStr = licenseStrObj.getString("license");
                licenseResponse = Base64.decode(licenseStr, Base64.DEFAULT);

            } catch (JSONException e) {
                logDebug("handleAcmeWVKeyResponse failed:" + e.getMessage());
                licenseResponse = null;
            }
        }

        return licenseResponse;
    }

    private void attachSurfaceView(SurfaceView surfaceView) {
        if(exoPlayer != null) {
            // in case surface view is null, this call will detach surface view.
            exoPlayer.setVideoSurfaceView(surfaceView);
        }
    }

    private void attachSubtitleView(SubtitleView subtitleView) {
        if(exoPlayer != null){
            // in case subtitle view is null, this only detaches the previous one.
            if (textOutputView != null) {
                exoPlayer.removeTextOutput(textOutputView);
            }
            if (subtitleView != null) {
                exoPlayer.addTextOutput(subtitleView);
            }
            textOutputView = subtitleView;
        }
        if(subtitleView != null) {
            subtitleView.setVisibility(captionsEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }


    /**
     * Inner class, so it reads and updates this engine's network state.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        public NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            // Acts only on connected or disconnected states of available mobile, wifi, wimax or
            // ethernet networks; the type passed on is the device's current type from DeviceUtils,
            // not the one named in the broadcast.
            if (CONNECTIVITY_ACTION.equals(action)) {
                Bundle extras = intent.getExtras();
                NetworkInfo info = (NetworkInfo) extras.getParcelable("networkInfo");
                NetworkInfo.State state = info.getState();
                String networkTypeName = info.getTypeName();
                NetworkType type = DeviceUtils.getNetworkType(context);
                logDebug("ExoPlayer2 get network type = " + type);
                if ((state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.DISCONNECTED)
                        && (("mobile".equalsIgnoreCase(networkTypeName)
                        || "wifi".equalsIgnoreCase(networkTypeName)
                        || "wimax".equalsIgnoreCase(networkTypeName)
                        || "ethernet".equalsIgnoreCase(networkTypeName)))
                        && info.isAvailable()) {

                        onNetworkTypeChanged(type);
                }
            }
        }
    }

    /**
     * Only an actual change updates the policy constraint. PolicyBandwidthMeter reads the policy's
     * caps on every estimate, so adaptive selections see the change on their next read.
     */
    private void onNetworkTypeChanged(NetworkType newtwork) {
        logDebug(" onNetworkInterfaceChanged  mCurrentNetIfc = " + networkType.toString() + " : new =" + newtwork.toString());
        if (networkType != newtwork) {
            networkType = newtwork;
            mediaPolicy.updateCurrentConstraint(networkType);
        }
    }

    /**
     * Does nothing once stop has dropped the observer.
     */
    private void reportError(MediaException error){
        if(observer != null){
            observer.errorEvent(this, error);
        }
    }

    /**
     * Index of the first renderer of the given type in the mapped info, or -1 when there is none
     * or nothing is mapped yet.
     */
    private int findRendererIndex(int trackType){
        if(exoPlayer != null){
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

            int index = 0;
            while(mappedTrackInfo != null && index < mappedTrackInfo.getRendererCount()){
                if(mappedTrackInfo.getRendererType(index) == trackType) {
                    return index;
                }
                index++;
            }
        }

        return -1;
    }

    /**
     * SHA-256 of the string's platform-charset bytes, Base64-encoded with default (line-wrapped)
     * flags; an empty string when the algorithm is unavailable.
     */
    public static String hashSha256(String str) {
        String encodeStr = "";
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
            md.update(str.getBytes());
            byte[] hash = md.digest();
            encodeStr = Base64.encodeToString(hash, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            Log.w(LOG_TAG, "getDeviceId failed:" + e.getMessage());
            return "";
        }

        return encodeStr;
    }

    /**
     * A set accessibility channel means descriptive and more than two channels means surround: 6
     * channels with no accessibility channel gives SURROUND, 2 channels with one gives DES_STEREO.
     * A non-audio or missing mime type gives null.
     */
    public MobiAudioTrackType getAudioTrackType(@NonNull Format format) {

        MobiAudioTrackType audioTrackType = null;
        if (format.sampleMimeType != null && format.sampleMimeType.contains("audio")) {

            if (format.accessibilityChannel == Format.NO_VALUE) {

                if (format.channelCount > 2) {
                    audioTrackType = MobiAudioTrackType.SURROUND;
                } else {
                    audioTrackType = MobiAudioTrackType.STEREO;
                }

            } else {

                if (format.channelCount > 2) {
                    audioTrackType = MobiAudioTrackType.DES_SURROUND;
                } else {
                    audioTrackType = MobiAudioTrackType.DES_STEREO;
                }

            }

        }

        return audioTrackType;
    }

    private void setAudioRendererEnabled(boolean enable) {
        setRendererEnabledForType(C.TRACK_TYPE_AUDIO, enable);
    }

    private void setRendererEnabledForType(int trackType, boolean enable) {
        if(exoPlayer != null) {
            DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();

            // The player's renderer indices match the track selector's renderer indices.
            // Every renderer of the given type is toggled.
            for (int index = 0; index < exoPlayer.getRendererCount(); index++) {
                if (exoPlayer.getRendererType(index) == trackType) {
                    builder.setRendererDisabled(index, !enable);
                }
            }
            // All toggles go to the selector in one parameter update.
            trackSelector.setParameters(builder);
        }
    }

    /**
     * 1 for hardware decoding, 0 for software or without options.
     */
    @Override
    public int QueryDecoding() {
        if (config != null) {
            return config.HW_DECODING ? 1 : 0;
        }

        return 0;
    }
}
