/*
 * Reports playback of one stream to a stream manager service: acquire posts "play", sendHeartbeat
 * posts "heartbeat", and release posts "stop", each going through postAction to an API client that
 * is static and shared by every instance. acquire and sendHeartbeat block until a reply arrives
 * and turn it into a Status. Successful replies update the heartbeat interval and the URL salt.
 * Most failures fail open as success, and only four mapped service error codes become error
 * statuses. Calling acquire first stores the params that a heartbeat replays as a new "play" when
 * the heartbeat gets a 4xx; release clears them.
 */
package media.stream.session;

import android.content.Context;
import android.os.Build;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.media.PlayableParams;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.mediaengine.PlayerState;
import com.symerex.client.mediaengine.PlayerType;
import com.symerex.client.rest.MobiErrorException;
import com.symerex.client.rest.MobiRestUtility;
import com.symerex.client.util.NetworkUtil;
import com.symerex.platform.core.dto.StreamCounterRequest;
import com.symerex.platform.core.dto.StreamCounterResponse;
import com.symerex.platform.core.rest.StreamManagerServiceApi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.ProviderFacade;
import app.display.PrefOverrides;
import app.launch.SessionManager;
import app.logging.AppLogger;
import app.media.CatchupParams;
import app.playback.base.BasePlaybackController;
import app.util.DeviceInfo2;
import app.util.StringUtils;
import core.errors.DiagnosticCodeBuilder;

import rx.Completable;
import rx.Single;

import stream.session.StreamSession.Status;

import retrofit2.HttpException;

/**
 * Represents a Stream Manager session, posting play, heartbeat and stop actions for a stream to
 * the stream manager service.
 */
public class StreamSession implements stream.session.StreamSession {

    public static final String LOG_TAG = "ExampleStreamSession";

    /** Default interval to send heartbeats to the stream manager service */
    public static final int HEARTBEAT_SEND_DEFAULT_INTERVAL_MS = 180000;

    /**
     * Created by the first constructor call and then reused, so later instances keep the client
     * built with the first instance's Context.
     */
    public static StreamManagerServiceApi streamManagerService;

    /** The interval for how often a heartbeat should be sent, in ms */
    public long heartbeatIntervalMs = HEARTBEAT_SEND_DEFAULT_INTERVAL_MS;

    public final BasePlaybackController player;

    public final Context context;

    public final AuthController authController;

    public final String streamUrl;

    public final PlayerType playerType;

    public final String clientKey;

    /**
     * Stays null until a reply carries a valid, different salt; getUrlSalt reports "" meanwhile.
     */
    public String urlSalt;

    /**
     * Set only by a successful acquire and cleared by release; heartbeatWithRetry reads it to
     * replay "play" after a 4xx heartbeat.
     */
    public PlayableParams acquiredParams;

    public StreamSession(
            Context context,
            AuthController authController,
            String streamUrl,
            BasePlaybackController player,
            PlayerType playerType,
            String clientKey) {
        this.context = context;
        this.authController = authController;
        this.streamUrl = streamUrl;
        this.player = player;
        this.playerType = playerType;
        this.clientKey = clientKey;

        if (streamManagerService == null) {
            streamManagerService =
                    AppManager.getModels()
                            .getSecureRestConnectorWithRetries()
                            .getNewService(this.context, StreamManagerServiceApi.class);
        }
    }

    /**
     * Extract a {@link Status} from the given response.
     *
     * <p>Executes the single immediately
     *
     * @return {@link Status}.
     */
    private Status statusFromResponse(Single<StreamCounterResponse> streamCounterResponse) {
        // Blocks the caller until the request finishes. onErrorResumeNext sits after flatMap, so
        // errors from the request and from handleResponse both become a Status through
        // statusFromError instead of being thrown.
        return streamCounterResponse
                .flatMap(response -> Single.just(handleResponse(response)))
                .onErrorResumeNext(throwable -> Single.just(statusFromError(throwable)))
                .toBlocking()
                .value();
    }

    private Single<StreamCounterResponse> playAction(PlayableParams params) {
        // For "play", the params' seek position is sent as the current stream position.
        return postAction(
                "play",
                params,
                params.getSeekPosition());
    }

    private Status statusFromError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            int httpCode = httpException.code();
            // Server errors and 404 fail open: a 503 or a 404 yields success. Other HTTP codes are
            // converted, and only a MobiErrorException gets mapped; anything else falls through to
            // the fail-open return below.
            if (500 <= httpCode || 404 == httpCode) {
                AppLogger.getLog()
                        .e(
                                LOG_TAG,
                                "got http error {}, failing open",
                                ((HttpException) throwable).code());
                return Status.successStatus();
            }
            Exception e = MobiRestUtility.convertHttpException(httpException);
            if (e instanceof MobiErrorException) {
                return statusFromMobiError((MobiErrorException) e);
            }
        }
        // Non-HTTP throwables, and HTTP errors that do not convert to a MobiErrorException, are
        // also reported as success.
        AppLogger.getLog().e(LOG_TAG, "got unexpected throwable {}, failing open", throwable);
        return Status.successStatus();
    }

    @NonNull
    @Override
    public Status acquire(@NonNull PlayableParams params) {
        Status response = statusFromResponse(playAction(params));
        // A fail-open success also stores the params; an error status leaves any earlier
        // acquiredParams in place.
        if (response.isSuccess()) {
            this.acquiredParams = params;
        }
        return response;
    }

    @Override
    public long getHeartbeatIntervalMs() {
        return heartbeatIntervalMs;
    }

    @NonNull
    @Override
    public String getUrlSalt() {
        String salt = this.urlSalt;
        return salt == null ? "" : salt;
    }

    @Override
    public void release(@NonNull PlayableParams params, long playPositionSec) {
        // Waits for the stop request to finish. stopAction swallows its errors, so acquiredParams
        // is cleared whether or not the stop succeeded.
        stopAction(params, playPositionSec).toObservable().toBlocking().subscribe();
        acquiredParams = null;
    }

    @NonNull
    @Override
    public Status sendHeartbeat(@NonNull PlayableParams params, long playPositionSec) {
        // Once the player is closed, no request is sent and success is returned.
        if (player.getPlayerState() != PlayerState.CLOSED) {
            return statusFromResponse(heartbeatWithRetry(params, playPositionSec));
        } else {
            return Status.successStatus();
        }
    }

    private Single<StreamCounterResponse> heartbeatWithRetry(
            PlayableParams params, long maxStreamTimeSec) {
        // defer builds the request at subscription time, so the token, session ID and play state
        // are read when the heartbeat actually runs.
        return Single.defer(
                () -> {
                    return postAction("heartbeat", params, maxStreamTimeSec)
                            .onErrorResumeNext(
                                    throwable -> {
                                        // on a 4xx response, play again with the last acquired
                                        // params
                                        if (throwable instanceof HttpException) {
                                            HttpException ex = (HttpException) throwable;
                                            // Only 400–499 triggers the replay; if that "play"
                                            // also fails, its error flows on to statusFromError.
                                            // Other codes, or a missing acquiredParams, pass the
                                            // original error on.
                                            if (400 <= ex.code() && ex.code() < 500) {
                                                PlayableParams acquired = this.acquiredParams;
                                                if (acquired != null) {
                                                    return playAction(acquired);
                                                }
                                            }
                                        }
                                        return Single.error(throwable);
                                    });
                });
    }

    private Status statusFromMobiError(MobiErrorException e) {
        long errorCode;
        int auxErrorCode = -1;

        // A null error code is switched on as "" and so falls into the fail-open default.
        switch (e.getErrorCode() != null ? e.getErrorCode() : "") {
            case "STRMGR401":
                errorCode = 401;
                break;
            case "STRMGR403":
                errorCode = 403;
                break;
            // 412 and 409 also set an auxiliary code (1 and 6), while 401 and 403 keep -1.
            case "STRMGR412":
                errorCode = 412;
                auxErrorCode = 1;
                break;
            case "STRMGR409":
                errorCode = 409;
                auxErrorCode = 6;
                break;
            case "STRMGR400":
            case "STRMGR500":
            default:
                // any other error code fails open
                AppLogger.getLog()
                        .e(
                                LOG_TAG,
                                "got stream error {}, failing open",
                                e.getErrorCode() != null ? e.getErrorCode() : "");
                return Status.successStatus();
        }

        String msg = "";
        if (e.getErrorMessage() != null) {
            msg = e.getErrorMessage();
        }

        // The diagnostic code combines the "STRM" prefix, the auxiliary code and details taken
        // from the exception.
        String diagnosticCode =
                new DiagnosticCodeBuilder("STRM").withAuxCode(auxErrorCode).withError(e).build();

        return Status.errorStatus(new Status.Error(errorCode, msg, diagnosticCode));
    }

    private Status handleResponse(@NonNull StreamCounterResponse response) {
        AppLogger.getLog()
                .d(LOG_TAG, "Success response, new keep_alive_time == {}", response.getKeepAliveTime());
        updateKeepAlive(response);
        // The salt is replaced only when the reply has URL signing data, the salt passes
        // StringUtils.isValid, and it differs from the current one.
        if (response.getUrlSigning() != null
                && StringUtils.isValid(response.getUrlSigning().getSalt())
                && !response.getUrlSigning().getSalt().equals(urlSalt)) {
            AppLogger.getLog()
                    .d(
                            LOG_TAG,
                            "ATS URL encryption key received, updated the existing one");
            this.urlSalt = response.getUrlSigning().getSalt();
        }
        return Status.successStatus();
    }

    private Completable stopAction(PlayableParams params, long maxStreamTimeSec) {
        return postAction("stop", params, maxStreamTimeSec)
                .toCompletable()
                .onErrorComplete();
    }

    private void updateKeepAlive(StreamCounterResponse response) {
        // The reply's keep-alive value is used directly as milliseconds: 60000 gives a 60 s
        // interval, while 0 or a negative value gives 180000.
        this.heartbeatIntervalMs =
                response.getKeepAliveTime() > 0
                        ? response.getKeepAliveTime()
                        : HEARTBEAT_SEND_DEFAULT_INTERVAL_MS;
    }

    private Single<StreamCounterResponse> postAction(
            String action, PlayableParams params, long maxStreamTimeSec) {
        String auth = authController.getAccessTokenBearer();
        String type = getMediaTypeName(params);
        String sessionId = SessionManager.getInstance().getCurrentSessionID();

        // The play state is "pause" when paused, "play" when playing, and null otherwise; the
        // pause check wins if both report true.
        String playState = null;
        if (player.isPaused()) {
            playState = "pause";
        } else if (player.isPlaying()) {
            playState = "play";
        }

        // The body is built eagerly, so an unsupported player type throws from getTransportName
        // here, before any Single is returned.
        StreamCounterRequest body = buildCounterRequest(params, streamUrl, maxStreamTimeSec);

        AppLogger.getLog()
                .d(
                        LOG_TAG,
                        "posting action {} to example stream manager for media type {} and id {} ",
                        action,
                        params.getMediaType(),
                        params.getMediaID());

        // Errors are only logged here; the caller's chain decides whether they fail open, replay,
        // or are swallowed.
        return streamManagerService
                .streamAction(clientKey, auth, sessionId, type, action, playState, body, null)
                .toSingle()
                .doOnError(
                        throwable ->
                                AppLogger.getLog()
                                        .e(
                                                LOG_TAG,
                                                "got error \"{}\" posting stream session action {}",
                                                throwable,
                                                action));
    }

    @Nullable
    private String getMediaTypeName(PlayableParams params) {
        String typeName = null;
        // LIVE maps to "channel" and VOD to "vod"; any other media type leaves the name null.
        switch (params.getMediaType()) {
            case LIVE:
                typeName = "channel";
                break;
            case RECORDING:
                // catchup recordings are reported as channels
                if (((CatchupParams) params).isCatchup()) {
                    typeName = "channel";
                } else {
                    typeName = "recording";
                }
                break;
            case VOD:
                typeName = "vod";
                break;
        }
        return typeName;
    }

    private StreamCounterRequest buildCounterRequest(
            PlayableParams params, String streamUrl, long maxStreamTimeSec) {
        // Live streams always report a duration of 0.
        long duration =
                params.getMediaType() == MediaConstants.MEDIA_TYPE.LIVE ? 0 : params.getDuration();

        String deviceType = "";
        // The device type is sent only when the same-IP check is enabled; otherwise it is "".
        if (isSameIpCheckEnabled()) {
            deviceType = AppManager.getDeviceTypeAsStringForMedia();
        }
        return new StreamCounterRequest()
                .nativeDeviceId(DeviceInfo2.getDeviceId(context))
                .deviceName(Build.MODEL)
                .firmware(Build.FINGERPRINT)
                .networkType(NetworkUtil.getNetworkInfo(context).networkType.toString())
                .refId(params.getMediaID())
                .skuId(params.getSkuID())
                .currentStreamPosition(maxStreamTimeSec)
                .duration(duration)
                .streamUrl(streamUrl)
                .transport(getTransportName(playerType))
                .deviceType(deviceType)
                .streamSessionId("");
    }

    public static boolean isSameIpCheckEnabled() {
        // A non-null local override takes precedence over the client config flag.
        Boolean override = PrefOverrides.PlaybackOverrides.enableSameIpCheck();
        if (override != null) {
            return override;
        }
        return ProviderFacade.getClientConfig().getBoolean("enable_stream_ip_check");
    }

    public static String getTransportName(PlayerType playerType) {
        if (playerType == PlayerType.DASH_EXO) {
            return "dash";
        }
        // Only DASH_EXO and HLS_EXO are supported; every other type throws
        // IllegalArgumentException.
        if (playerType != PlayerType.HLS_EXO) {
            throw new IllegalArgumentException("Unexpected player type " + playerType);
        }
        return "hls";
    }
}
