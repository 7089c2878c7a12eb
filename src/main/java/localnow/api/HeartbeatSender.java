/*
 * Sends one LocalNow session-state heartbeat per call and only logs the outcome, so callers never
 * learn whether it succeeded.
 */
package localnow.api;

import com.symerex.client.connect.core.AppManager;

import app.content.catalog.AppUtils;
import app.experience.api.SessionStatusExchange;
import app.logging.AppLogger;

import rx.SingleSubscriber;

import rx.schedulers.Schedulers;

public class HeartbeatSender {
    public static final String TAG = "c";

    public void sendHeartbeat(boolean activeEvent) {
        SessionStatusExchange sessionIdWrapper = new SessionStatusExchange();
        sessionIdWrapper.request.active = activeEvent;
        // The device ID serves as the session id, the same value LocalNowStreamSession sends when
        // it starts the session.
        sessionIdWrapper.request.sessionId = AppUtils.getDeviceID(AppManager.getContext());

        // The request runs on the io scheduler, and the subscriber unsubscribes itself after
        // either callback.
        AppManager.getModels().getLocalNow().heartBeat(sessionIdWrapper).subscribeOn(Schedulers.io()).subscribe(new SingleSubscriber<SessionStatusExchange>() {
            @Override
            public void onSuccess(SessionStatusExchange sessionIdWrapper) {
                AppLogger.getLog().i( TAG, "heartbeat complete");
                unsubscribe();
            }

            @Override
            public void onError(Throwable error) {
                AppLogger.getLog().e( TAG, "Heartbeat failed; message: " + error.getMessage());
                unsubscribe();
            }
        });
    }

}
