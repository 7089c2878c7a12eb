/*
 * Decides whether a program can be resumed, picks a stream transport and player engine, and turns
 * playback failures into user-facing alerts. Resume checks compare a start-over expiry time
 * against the current live point. The expiry is computed as the program start plus a configured
 * multiple of its duration. The live point comes from the media session, or from the current time
 * minus a default delay when the session has none. The transport comes from client config and is
 * then mapped to a player engine by getPlayerType. For errors, createErrorBuilder maps numeric
 * codes to dictionary strings, showMediaAlert sends PlaybackException error types to dialogs or a
 * toast, and getErrorMessage supplies the message text to both alert paths.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.log.event.error.ErrorEvent;
import com.symerex.client.connect.core.media.authorization.PlaybackException;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.data.ResumableContent;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.mediaengine.PlayerType;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.util.NetworkUtil;
import com.symerex.client.vending.VendingManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppResources;
import app.core.ProviderFacade;
import f.f.a.c.b.errors.ErrorAlert.ErrorAlertCallback;
import analytics.tracking.AnalyticsTracker;
import app.datasource.ContentUtils;
import core.errors.DiagnosticCodeBuilder;
import app.logging.AppLogger;
import f.f.a.c.b.x0.playback.PlaybackSession;
import playback.gate.MediaRestrictionListener;
import app.media.session.MediaSessionController;
import app.alert.AlertDialogFragment;
import app.alert.ErrorAlert;
import app.alert.Alert2.DialogButtonListener;
import app.content.catalog.AppUtils;
import app.content.catalog.MediaClassSupport;
import app.dictionary.ClientDictionary;
import app.util.TimeUtils;

import org.json.JSONArray;

import java.net.HttpURLConnection;

import rx.Single;

/**
 * Holds only static helpers; any state they read lives in app-wide singletons and client config,
 * not in this class.
 */
@SuppressWarnings({"unused", "squid:S1192"})
public class PlaybackUtils {

    // Fallback lag, in seconds, behind wall-clock time, used as the live point when the session
    // cannot report one.
    public static final int SERVER_DEFAULT_LIVE_DELAY_SECS = 30;
    // Evaluates to the simple class name, "PlaybackUtils", and is used as the tag for warnings and
    // errors logged here.
    public static final String LOG_TAG = PlaybackUtils.class.getSimpleName();

    // Shows a single-OK alert with diagnostic prefix "MED" and aux code 13; the message text comes
    // from getErrorMessage, so for a PlaybackException of type 2 it is the purchase alert message.
    public static void showNotPurchasedDialog(final Activity context, Throwable throwable) {
        new f.f.a.c.b.errors.ErrorAlert.ErrorAlertBuilder("Not purchased")
                .title(AppResources.StringResources.purchase_alert_title)
                .message(getErrorMessage(context, throwable))
                .diagnosticCode(new DiagnosticCodeBuilder("MED")
                        .withAuxCode(13).withError(throwable))
                .useOkButtonOnly()
                .exception(throwable)
                .buttonListener(new ErrorAlertCallback() {
                    @Override
                    public void onRetry() {}
                    // Dismissing the alert triggers a subscription refresh, so the vending state
                    // can be re-read once the user leaves the dialog; the outcome is only logged.
                    @Override
                    public void onCancel() {
                        VendingManager.getInstance().refreshSubscriptions()
                                .subscribe(() -> AppLogger.getLog().d("Vending Dialog", "Vending refresh complete"),
                                        error -> AppLogger.getLog().e("Vending Dialog", "Failed to refresh vending with exception: " + error));
                    }
                }).show();
    }

    // Maps the asynchronous blackout check to a ResumableContent, applying the rules in fixed
    // precedence: blackout, then catch-up, then start-over, then live.
    public static Single<ResumableContent> checkProgramCanBeResumed(ContentData contentData) {
        return ContentUtils
                .hasBlackoutForPastContent(contentData)
                .map(blackout -> {
                    // Blackout wins over every other flag, so a blacked-out catch-up program is
                    // still reported as not resumable.
                    if (blackout) {
                        return new ResumableContent(ResumableContent.Type.BLACKOUT, false);
                    } else if (contentData.getProgramData() != null && contentData.getProgramData().is_catchup_enabled) {
                        return new ResumableContent(ResumableContent.Type.CATCHUP, true);
                    } else if (isStartOverEnabled(contentData)) {
                        // The current session supplies the live point; if it is null,
                        // isStartOverAvailable falls back to the current time minus 30 seconds.
                        MediaSessionController mobiMediaSession = MediaSessionManager.getInstance().getMobiMediaSession();
                        boolean isResumable = isStartOverAvailable(contentData.getProgramData(), mobiMediaSession);
                        return new ResumableContent(ResumableContent.Type.STARTOVER, isResumable);
                    } else {
                        // Anything else, including content with no program data, is treated as
                        // plain live and not resumable.
                        return new ResumableContent(ResumableContent.Type.LIVE, false);
                    }
                });
    }

    // Builds a MEDIA_ERROR alert whose title and message are chosen by errorCode, and optionally
    // reports the error to analytics and the event log first. The caller must still show the
    // returned builder.
    public static ErrorAlert.Builder createErrorBuilder(String contentId, long errorCode, String diagnosticCode, boolean skipAnalytics) {
        ErrorAlert.Builder errorBuilder;
        String title;
        String message;
        // Analytics event prefix; it stays "error_streaming" for the HTTP 500, 403, 401, 400, 412
        // and 409 branches and is overwritten by the other branches.
        String eventPrefix = "error_streaming";

        ClientDictionary clientDictionary = ClientDictionary.getInstance();
        // The long is truncated to int before matching, so a value outside int range wraps:
        // 4294967300 becomes 4 and takes the DRM-rights branch.
        switch ((int) errorCode) {
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
            case HttpURLConnection.HTTP_FORBIDDEN:
                title = clientDictionary.getString(AppResources.StringResources.media_error_title);
                message = clientDictionary.getString(AppResources.StringResources.media_error_message);
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_BAD_REQUEST:
                title = clientDictionary.getString(AppResources.StringResources.media_error_title);
                message = clientDictionary.getString(AppResources.StringResources.media_error_message);
                break;
            // Uses the DRM-rights strings with {DEVICE_TYPE} replaced by the user-facing device
            // type, and reports under "error_media".
            case 4:
                eventPrefix = "error_media";
                title = clientDictionary.getStringReplaced(AppResources.StringResources.alert_no_drm_rights_title,
                        ImmutableMap.of("{DEVICE_TYPE}", AppManager.getUserFacingDeviceType()));
                message = clientDictionary.getStringReplaced(AppResources.StringResources.alert_no_drm_rights_body,
                        ImmutableMap.of("{DEVICE_TYPE}", AppManager.getUserFacingDeviceType()));
                break;
            case HttpURLConnection.HTTP_PRECON_FAILED:
                //Same title and Message for 412 and 2000 errors
                title = clientDictionary.getString(AppResources.StringResources.media_err_stream_manager_resource_limit_title);
                message = clientDictionary.getString(AppResources.StringResources.media_err_stream_manager_resource_limit_message);
                break;
            case HttpURLConnection.HTTP_CONFLICT:
                title = clientDictionary.getString(AppResources.StringResources.same_ip_error_title);
                message = clientDictionary.getString(AppResources.StringResources.same_ip_error_message);
                break;
            // Shows the same resource-limit text as 412 but reports under "error_auth", so the two
            // codes stay separate in analytics.
            case 2000:
                eventPrefix = "error_auth";
                title = clientDictionary.getString(AppResources.StringResources.media_err_stream_manager_resource_limit_title);
                message = clientDictionary.getString(AppResources.StringResources.media_err_stream_manager_resource_limit_message);
                break;
            default:
                eventPrefix = "error_media";
                title = clientDictionary.getString(AppResources.StringResources.media_error_title);
                message = clientDictionary.getString(AppResources.StringResources.media_error_message);
                break;
        }

        // When analytics are not skipped, the error is reported twice, once as an analytics media
        // error and once as an ErrorEvent carrying the code as a string.
        if (!skipAnalytics) {
            AnalyticsTracker.logMediaError(eventPrefix, contentId, Long.toString(errorCode), title, message);
            String fullMessage = "Title" + title + ", message: " + message;

            // Log media error
            AppLogger.getLog().handleEvent(new ErrorEvent(Long.toString(errorCode),
                    fullMessage, "Media Error"));
        }

        // The builder is always given noAnalytics(), whether or not the error was reported above.
        errorBuilder = new ErrorAlert.Builder(ErrorType.MEDIA_ERROR)
                .title(title)
                .message(message)
                .diagnosticCode(diagnosticCode).noAnalytics();
        return errorBuilder;
    }

    // Resolves display text for an error; only a PlaybackException with a non-null context gets a
    // dictionary message chosen by its error type.
    public static String getErrorMessage(Context context, Throwable throwable) {
        if (context != null && throwable instanceof PlaybackException) {
            int errorType = ((PlaybackException) throwable).getPlaybackErrorType();
            ClientDictionary clientDictionary = ClientDictionary.getInstance();
            String message;
            switch (errorType) {
                case 6:
                    message = MediaClassSupport.getInstance().getNotSupportedByAppVersionMessage();
                    break;
                case 5:
                    message = MediaClassSupport.getInstance().getNotSupportedByOSVersionMessage();
                    break;
                case 2:
                    message = clientDictionary.getString(AppResources.StringResources.purchase_alert_message);
                    break;
                case 4:
                    message = clientDictionary.getStringReplaced(AppResources.StringResources.alert_no_drm_rights_body,
                            ImmutableMap.of("{DEVICE_TYPE}", AppManager.getUserFacingDeviceType()));
                    break;
                // The message resource depends on whether recording playback is enabled, so the
                // out-of-home text can say whether recordings are still available.
                case 15:
                    int messageResource = PlayableContent.isRecordingPlaybackEnabled() ?
                            AppResources.StringResources.out_of_home_alert_message :
                            AppResources.StringResources.out_of_home_alert_recordings_disable_message;
                    message = clientDictionary.getString(messageResource);
                    break;
                case 7:
                    message = clientDictionary.getString(AppResources.StringResources.alert_blackout_message);
                    break;
                case 11:
                    message = clientDictionary.getString(AppResources.StringResources.vevo_unsupported_on_tv_message);
                    break;
                case 12:
                    message = clientDictionary.getString(AppResources.StringResources.alert_pending_tv_error_body);
                    break;
                case 10:
                    message = clientDictionary.getString(AppResources.StringResources.vevo_unsupported_message);
                    break;
                case 16:
                    message = clientDictionary.getString(AppResources.StringResources.localpvr_media_unavailable);
                    break;
                case 9:
                    message = clientDictionary.getString(AppResources.StringResources.insufficient_network_error);
                    break;
                case 8:
                    message = clientDictionary.getString(AppResources.StringResources.toast_playbackmanager_still_initializing);
                    break;
                case 17:
                    message = clientDictionary.getString(AppResources.StringResources.disaster_recovery_play);
                    break;
                default:
                    // Unmapped error types fall back to the exception's own message, or to an
                    // empty string when it has none.
                    message = throwable.getMessage() != null ? throwable.getMessage() : "";
                    break;
            }
            return message;
        } else {
            // Without a context, or for any other Throwable, the exception message is returned
            // as-is, with the same empty-string fallback.
            return throwable.getMessage() != null ? throwable.getMessage() : "";
        }
    }

    /**
     * Returns startover live point; if MediaSessionController is null or live point not available,
     * it approximates the live point to server default delay (30 seconds from current time)
     *
     * @param mediaSessionController MediaSessionController
     * @return live point in seconds
     */
    public static long getLivePointWalltimeSecs(@Nullable MediaSessionController mediaSessionController) {
        // -1 is the "unknown" sentinel; it also triggers the fallback when a non-null session
        // reports -1 itself.
        long livePointWalltimeSecs = -1;
        if (mediaSessionController != null) {
            livePointWalltimeSecs = mediaSessionController.getCurrentPlayingLivePointSec();
        }
        if (livePointWalltimeSecs == -1) {
            // Example: at a current time of 5000 seconds with no session live point, this returns
            // 4970.
            livePointWalltimeSecs = TimeUtils.getCurrentTimeSeconds() - SERVER_DEFAULT_LIVE_DELAY_SECS;
        }
        return livePointWalltimeSecs;
    }

    // Chooses the transport name per media type: LIVE and VOD take the first entry of a config
    // array through getTransport, RECORDING reads a plain config string, EXTERNAL_URL is fixed to
    // "HLS5", and any other type, including null, gets "DASH".
    public static String getMediaTransport(MediaConstants.MEDIA_TYPE mediaType) {
        String transport;
        if (mediaType == MediaConstants.MEDIA_TYPE.LIVE) {
            transport = getTransport("tv_transport");
        } else if (mediaType == MediaConstants.MEDIA_TYPE.VOD) {
            transport = getTransport("vod_transport");
        } else if (mediaType == MediaConstants.MEDIA_TYPE.RECORDING) {
            // Unlike LIVE and VOD, this key is read as a single string rather than an array.
            transport = ProviderFacade.getClientConfig().getString("recording_transport");
        } else if (mediaType == MediaConstants.MEDIA_TYPE.EXTERNAL_URL) {
            transport = "HLS5";
        } else {
            transport = "DASH";
        }
        return transport;
    }

    // Matching is case-insensitive, so "hls5" selects HLS_EXO. A null or unknown transport logs a
    // warning and selects DASH_EXO.
    public static PlayerType getPlayerType(String playerTransport) {
        if ("HLS5".equalsIgnoreCase(playerTransport)) {
            return PlayerType.HLS_EXO;
        } else if ("DASH".equalsIgnoreCase(playerTransport)) {
            return PlayerType.DASH_EXO;
        } else {
            AppLogger.getLog().w(LOG_TAG, "getPlayerType(), Unrecognized media transport type! Defaulting to DASH_EXO player");
            return PlayerType.DASH_EXO;
        }
    }

    // Returns the oldest wall-clock second still covered by the configured recording buffer; with
    // the time at 5000 and a buffer of 600, it returns 4400.
    public static long getRecordingThresholdSecs() {
        long bufferFromConfig = RecordingUtils.INSTANCE.getRecordingBufferThreshold();
        return TimeUtils.getCurrentTimeSeconds() - bufferFromConfig;
    }

    // Returns the end of the start-over window as program start plus multiplier times duration.
    // With start_time 1000, duration 3600 and multiplier 1.5, this gives 1000 + 5400 = 6400.
    public static long getStartOverExpiryTime(ProgramData programData) {
        double startOverBufferDuration = ProviderFacade.getClientConfig().getDouble("startover_availability_multiplier");
        // The product is computed in double and then truncated toward zero when cast to long.
        return (long) (programData.start_time + startOverBufferDuration * programData.duration);
    }

    // Reads the config array and returns its first element as a string, or "DASH" when the array
    // is empty.
    public static String getTransport(String transportEntry) {
        JSONArray jsonArray = ProviderFacade.getClientConfig().getJSONArray(transportEntry);
        return (jsonArray.length() > 0) ?
                jsonArray.opt(0).toString() : "DASH";
    }

    // Seeking requires a session model, a controller and a playback state, and the state's action
    // bitmask must have the ACTION_SEEK_TO bit set.
    public static boolean isContentSeekable(PlaybackSession playbackSessionModel, MediaControllerCompat mediaControllerCompat) {
        return playbackSessionModel != null && mediaControllerCompat != null && mediaControllerCompat.getPlaybackState() != null && (mediaControllerCompat.getPlaybackState().getActions() & PlaybackStateCompat.ACTION_SEEK_TO) == PlaybackStateCompat.ACTION_SEEK_TO;
    }

    public static boolean isContentPausable(MediaControllerCompat mediaControllerCompat) {
        // This returns false when there is no controller or no playback state. Otherwise it tests
        // the pause bit of the advertised actions.
        return mediaControllerCompat != null && mediaControllerCompat.getPlaybackState() != null && (mediaControllerCompat.getPlaybackState().getActions() & PlaybackStateCompat.ACTION_PAUSE) == PlaybackStateCompat.ACTION_PAUSE;
    }

    // True only while the session model held by MediaSessionManager exists and is of LIVE type.
    public static boolean isLive() {
        PlaybackSession playbackSession = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel();
        return (playbackSession != null && playbackSession.getMediaType() == MediaConstants.MEDIA_TYPE.LIVE);
    }

    // Unlike checkProgramCanBeResumed, this check runs synchronously and uses the channel blackout
    // state from the EPG loader. It does not check isPastProgramWithoutCatchup.
    public static boolean isResumable(ContentData contentData, @Nullable MediaSessionController mediaSessionController) {
        ProgramData programData = contentData.getProgramData();
        if(programData == null) {
            return false;
        }

        boolean isOnCatchupEnabled = programData.is_catchup_enabled;
        boolean isOnStartOverEnabled = programData.is_startover_enabled;
        boolean isStartOverAvailable = false;
        // The start-over window is evaluated only when the program has start-over enabled, so
        // programs without it skip the session and config lookups.
        if (isOnStartOverEnabled) {
            isStartOverAvailable = isStartOverAvailable(programData, mediaSessionController);
        }

        // A blacked-out channel vetoes resumption even when catch-up is enabled.
        return !(AppUtils.isChannelBlackedOut(AppManager.getModels().getEpgDataLoader().getChannel(contentData.getChannelId()))) &&
                (isOnCatchupEnabled || isStartOverAvailable);
    }

    // Start-over is available while the expiry is strictly later than the live point. With expiry
    // 6400 and live point 4970 it is available; when both are 6400 it is not.
    public static boolean isStartOverAvailable(ProgramData programData, @Nullable MediaSessionController mediaSessionController) {
        return (programData != null) &&
                (getStartOverExpiryTime(programData) > PlaybackUtils.getLivePointWalltimeSecs(mediaSessionController));
    }

    // Shows the alert that matches a failure. The message is logged first, a SimpleException is
    // shown directly, and any other non-PlaybackException is dropped without a dialog.
    public static void showMediaAlert(final Activity context, MediaRestrictionListener listener, Throwable throwable) {
        AppLogger.getLog().e(LOG_TAG, throwable.getMessage());

        // A SimpleException carries its own alert content, so the builder is made from the
        // throwable itself. Network availability is logged alongside it to help diagnose the
        // failure.
        if (throwable instanceof SimpleException) {
            AppLogger.getLog().d("NET003DEBUG", "showMediaAlert error: {}, network connected: {}", throwable, NetworkUtil.isNetworkAvailable(context));
            ErrorAlert.Builder errorBuilder = new ErrorAlert.Builder(throwable);
            errorBuilder.show();
            return;
        }

        if (!(throwable instanceof PlaybackException)) {
            return;
        }

        PlaybackException playbackException = (PlaybackException) throwable;
        final int errorType = playbackException.getPlaybackErrorType();
        switch (errorType) {
            case 6:
                MediaClassSupport.getInstance().showNotSupportedByAppVersionMessage(context);
                break;
            case 5:
                MediaClassSupport.getInstance().showNotSupportedByOSVersionMessage(context);
                break;
            // The alert is suppressed when anonymous mode is allowed and the access token has
            // expired.
            case 1:
                if (FeatureFlags.getAllowAnonymousMode() &&
                        AppManager.getDependencyProvider().provideAuthController().getHasExpiredAccessToken()) {
                    break;
                }

                // The title is the exception's error-type name, and analytics are attached with
                // the "error_media" prefix.
                ErrorAlert.Builder errorBuilder = new ErrorAlert.Builder(ErrorType.MEDIA_ERROR)
                        .title(playbackException.getErrorType().toString())
                        .message(getErrorMessage(context, throwable))
                        .diagnosticCode(new DiagnosticCodeBuilder("AUTH")
                                .withAuxCode(13))
                        .analytics("error_media",
                                playbackException.getErrorType().toString(),
                                playbackException.getMessage());
                errorBuilder.show();
                break;
            // The not-purchased dialog appears only when the shop feature is disabled; with the
            // shop enabled, nothing is shown here.
            case 2:
                if (!FeatureFlags.getEnableShop()) {
                    showNotPurchasedDialog(context, throwable);
                }
                break;
            case 4:
                ErrorAlert.Builder drmErrorBuilder = new ErrorAlert.Builder(ErrorType.MEDIA_ERROR)
                        .title(ClientDictionary.getInstance().getStringReplaced(
                                AppResources.StringResources.alert_no_drm_rights_title,
                                ImmutableMap.of("{DEVICE_TYPE}", AppManager.getUserFacingDeviceType())))
                        .message(getErrorMessage(context, throwable))
                        .diagnosticCode(new DiagnosticCodeBuilder("MED")
                                .withAuxCode(3)
                                .withError(playbackException))
                        .noAnalytics();
                drmErrorBuilder.show();
                break;
            // This dialog cannot be cancelled, so the only way out is the button. Pressing it
            // notifies the listener, when one is given, with the same error type.
            case 11:
                AlertDialogFragment.AlertDialogBuilder alertDialogBuilder = new AlertDialogFragment.AlertDialogBuilder()
                        .title(AppResources.StringResources.vevo_unsupported_on_tv_title)
                        .message(getErrorMessage(context, throwable)).cancelable(false)
                        .buttonListener(new DialogButtonListener() {
                            @Override
                            public void onDialogButtonClicked(int buttonId) {
                                if (listener != null) {
                                    listener.onMediaRestricted(errorType);
                                }
                            }
                        });
                alertDialogBuilder.show(context);
                break;
            case 12:
                // A fixed provider name is substituted into the {CONTENT_TYPE} placeholder of the
                // title.
                String provider = "DailyMotion";
                alertDialogBuilder = new AlertDialogFragment.AlertDialogBuilder()
                        .title(ClientDictionary.getInstance().getStringReplaced(
                                AppResources.StringResources.alert_pending_tv_error_title,
                                ImmutableMap.of("{CONTENT_TYPE}", provider)
                        ))
                        .message(getErrorMessage(context, throwable))
                        .cancelable(false)
                        .buttonListener(new DialogButtonListener() {
                            // Any button reports the restriction; the clicked buttonId is ignored.
                            @Override
                            public void onDialogButtonClicked(int buttonId) {
                                if (listener != null) {
                                    listener.onMediaRestricted(errorType);
                                }
                            }
                        });
                alertDialogBuilder.show(context);
                break;
            case 10:
                ErrorAlert.Builder vevoErrorBuilder = new ErrorAlert.Builder(ErrorType.MEDIA_ERROR)
                        .title(AppResources.StringResources.vevo_unsupported_title)
                        .message(getErrorMessage(context, throwable))
                        .noAnalytics()
                        .cancelable(false);
                vevoErrorBuilder.show();
                break;
            case 16:
                ErrorAlert.Builder localPvrAlertBuilder = new ErrorAlert.Builder(ErrorType.MEDIA_ERROR)
                        .title(AppResources.StringResources.playback_unsupported_title_message)
                        .message(getErrorMessage(context, throwable))
                        .diagnosticCode(new DiagnosticCodeBuilder("MED")
                                .withAuxCode(16))
                        .noAnalytics();
                localPvrAlertBuilder.show();
                break;
            case 9:
                // This case is the only one typed as NETWORK_ERROR. It uses diagnostic aux code
                // 820 and a single Close button.
                ErrorAlert.Builder networkErrorBuilder = new ErrorAlert.Builder(ErrorType.NETWORK_ERROR)
                        .title(AppResources.StringResources.insufficient_network_title)
                        .message(getErrorMessage(context, throwable))
                        .diagnosticCode(
                                new DiagnosticCodeBuilder("MED")
                                        .withAuxCode(820)
                                        .withError(playbackException))
                        .button(AppResources.StringResources.close).noAnalytics();
                networkErrorBuilder.show();
                break;
            case 8:
                // The toast is posted to the main looper, so this branch also works when the
                // failure arrives on a background thread.
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> ToastHelper.show(context, getErrorMessage(context, throwable), ToastHelper.Duration.LONG));
                break;
            case 15:
                // Unlike most branches here, this alert is shown against the given activity and
                // attaches the exception itself.
                new ErrorAlert.Builder(ErrorType.MEDIA_ERROR)
                        .title(AppResources.StringResources.out_of_home_alert_title)
                        .exception(throwable)
                        .message(getErrorMessage(context, throwable))
                        .diagnosticCode(new DiagnosticCodeBuilder("MED").withAuxCode(14).withError(throwable))
                        .noAnalytics().show(context);
                break;
            case 17:
                new AlertDialogFragment.AlertDialogBuilder()
                        .message(getErrorMessage(context, throwable))
                        .positiveButtonText(AppResources.StringResources.ok).show();
                break;
            // Error types with no case here, including type 7, produce no alert even though
            // getErrorMessage has text for them.
            default:
                break;
        }
    }

    // Start-over needs program data and the program's start-over flag, and it is ruled out for
    // past programs that lack catch-up.
    public static boolean isStartOverEnabled(@NonNull ContentData contentData) {
        ProgramData programData = contentData.getProgramData();

        return programData != null && !contentData.isPastProgramWithoutCatchup() && programData.is_startover_enabled;
    }
}
