/*
 * Implements StreamSession for LocalNow external-URL playback. acquire() starts a server session,
 * copies the returned experience URL into the ExternalUrlParams and the server's heartbeat
 * interval into this object, and blocks until the reply arrives. sendHeartbeat and release each
 * fire a HeartbeatSender request, with the active flag true or false. The device ID is the session
 * id in every request.
 */
package localnow.api;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.media.PlayableParams;

import app.content.catalog.AppUtils;
import app.experience.api.SessionStartExchange;
import app.logging.AppLogger;
import app.media.player.ExternalUrlParams;
import stream.session.StreamSession;

import java.util.concurrent.CountDownLatch;

import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Func1;

import rx.schedulers.Schedulers;

public class LocalNowStreamSession implements StreamSession {
    public static final String TAG = "d";

    /**
     * These are the active-flag values sent by HeartbeatSender: true from sendHeartbeat, false
     * from release.
     */
    public static final boolean activeEvent = true;
    public static final boolean releaseEvent = false;

    /**
     * Written by a start callback on an io thread and read after startLatch.await(); the
     * countDown/await pair makes that write visible to the waiting thread.
     */
    private boolean sessionActive;

    public static final int DEFAULT_SESSION_ACTIVE_INTERVAL_SECONDS = 60;
    /**
     * Stays at 60 seconds until a start reply supplies sessionActiveInterval.
     */
    private int heartbeatIntervalSeconds = DEFAULT_SESSION_ACTIVE_INTERVAL_SECONDS;
    private CountDownLatch startLatch;

    private String experienceId;
    private String network;

    public LocalNowStreamSession(String experienceId, String network) {
        this.experienceId = experienceId;
        this.network = network;
    }

    // must run on background thread
    @Override
    public Status acquire(final PlayableParams playableParams) {
        // Any other params type gets a 401 error status without any network call.
        if (playableParams instanceof ExternalUrlParams) {
            SessionStartExchange sessionReq = new SessionStartExchange();
            sessionReq.request.experienceId = experienceId;
            sessionReq.request.network = network;
            sessionReq.request.deviceType = AppManager.getDeviceTypeAsString();
            sessionReq.request.model = AppUtils.getDeviceHardware();
            sessionReq.request.platform = "android";
            sessionReq.request.sessionId = AppUtils.getDeviceID(AppManager.getContext());

            // A new latch for each acquire, counted down once by whichever callback runs, which
            // releases the await below.
            startLatch = new CountDownLatch(1);

            requestStartSession(sessionReq).flatMap(new Func1<SessionStartExchange, Single<Boolean>>() {
                @Override
                public Single<Boolean> call(SessionStartExchange sessionStartReq) {
                    if (sessionStartReq != null) {
                        // A non-null reply sets the interval and overwrites the params' playback
                        // URL; a null reply yields false, so acquire reports failure.
                        heartbeatIntervalSeconds = sessionStartReq.response.sessionActiveInterval;
                        ((ExternalUrlParams) playableParams).setPlaybackUrl(sessionStartReq.response.experienceURL);
                        return Single.just(true);
                    }
                    return Single.just(false);
                }
            }).subscribe(new SingleSubscriber<Boolean>() {
                @Override
                public void onSuccess(Boolean started) {
                    sessionActive = started;
                    startLatch.countDown();
                    unsubscribe();
                }

                @Override
                public void onError(Throwable error) {
                    AppLogger.getLog().e(TAG, "Start Session failed; retrofit message: " + error.getMessage());
                    sessionActive = false;
                    startLatch.countDown();
                    unsubscribe();
                }
            });

            try {
                // Blocks the calling thread until the start request finishes; an interrupt also
                // marks the session inactive.
                startLatch.await();
            } catch (InterruptedException e) {
                sessionActive = false;
                AppLogger.getLog().w(TAG, "[LocalNowStreamSession] InterruptedException!");
            }

            return buildStatus();
        } else {
            AppLogger.getLog().e(TAG, "Must pass an instance of ExternalURLPlayableParams for external playback");
            return Status.errorStatus(new Status.Error(401, "STRMGR401"));
        }
    }



    @Override
    public long getHeartbeatIntervalMs() {
        AppLogger.getLog().d(TAG, "[LocalNowStreamSession] getHeartbeatIntervalMS");
        // Example: the default 60 seconds gives 60000 ms.
        return heartbeatIntervalSeconds * 1000;
    }

    @Override
    public void release(PlayableParams playableParams, long currentPlayTimeMs) {
        AppLogger.getLog().d(TAG, "[LocalNowStreamSession] release");
        new HeartbeatSender().sendHeartbeat(releaseEvent);
    }

    @Override
    public Status sendHeartbeat(PlayableParams playableParams, long currentPlayTimeMs) {
        AppLogger.getLog().d(TAG, "[LocalNowStreamSession] sendHeartBeat");
        new HeartbeatSender().sendHeartbeat(activeEvent);
        // The heartbeat is fire-and-forget, so success is returned whatever the server answers.
        return Status.successStatus();
    }

    private Status buildStatus() {
        if (sessionActive) {
            return Status.successStatus();
        } else {
            // Every failed start, whether an error, a null reply or an interrupt, ends up as this
            // 500 status.
            return Status.errorStatus(new Status.Error(500, "STRMGR500"));
        }
    }

    // LocalNow sessions use no URL salt
    @Override
    public String getUrlSalt() {
        return "";
    }

    private Single<SessionStartExchange> requestStartSession(SessionStartExchange startSessionRequest) {

        // subscribeOn moves the request onto the io scheduler, so the network call runs there
        // while acquire waits on the latch.
        return AppManager.getModels().getLocalNow().startSession(startSessionRequest).subscribeOn(Schedulers.io());
    }

}
