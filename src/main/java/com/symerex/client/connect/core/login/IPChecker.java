/*
 * Refreshes the access token for the current IP address whenever the network connects, and reloads
 * profiles whenever a token is refreshed. enable registers a network listener and a token
 * listener, and disable removes both. mEnabled keeps repeated calls from registering or removing
 * twice. The network listener runs verifyIp, which calls refreshAccessTokenForCurrentIpAddress on
 * a Schedulers.io() thread. Both reactions subscribe fire-and-forget and turn any error into
 * completion.
 */
package com.symerex.client.connect.core.login;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.util.NetworkManager;
import com.symerex.client.util.NetworkUtil;

import androidx.annotation.NonNull;

import auth.token.TokenListener;
import auth.refresh.TokenRefreshResult;
import app.display.PrefOverrides;
import app.logging.AppLogger;

import rx.Completable;

import rx.schedulers.Schedulers;

public class IPChecker {
    public static final String TAG = IPChecker.class.getSimpleName();

    /**
     * Each listener is created once per checker, so disable hands removeListener and
     * unregisterTokenStatusListener the same objects that enable registered.
     */
    public final NetworkManager.NetworkListener mNetworkChangeListener = new NetworkChangeListener();
    public final TokenListener mLoginListener = new AccessTokenChangeListener();

    public final AuthController mAuthController;
    public final NetworkManager mNetworkManager;

    public boolean mEnabled = false;

    public IPChecker(AuthController authController, NetworkManager networkManager){
        mAuthController = authController;
        mNetworkManager = networkManager;
    }


    public void disable(){
        if (mEnabled) {
            mNetworkManager.removeListener(mNetworkChangeListener);
            AppLogger.getLog().i(TAG, "disable: unregistering token status listener");

            mAuthController.unregisterTokenStatusListener(mLoginListener);
            mEnabled = false;
        }
    }

    public void enable(){
        // Boolean.TRUE.equals treats a null override like false, so only an explicit TRUE keeps
        // the listeners off. In that case mEnabled stays false, so a later enable call checks the
        // override again.
        if (!mEnabled && !Boolean.TRUE.equals(PrefOverrides.DebugOverrides.disableNetworkChangeNotification())) {
            mNetworkManager.addListener(mNetworkChangeListener);
            AppLogger.getLog().i(TAG, "enable: registering token status listener");

            mAuthController.registerTokenStatusListener(mLoginListener);
            mEnabled = true;
        }
    }

    public class NetworkChangeListener implements NetworkManager.NetworkListener {

        private NetworkChangeListener() {
        }

        @Override
        public void onNetworkConnected(NetworkUtil.NetworkInfo info) {
            AppLogger.getLog().i(TAG, "network change detected.  Verifying IP");
            // onErrorComplete turns an InterruptedException from the refresh into plain
            // completion, so this fire-and-forget subscription never carries an error.
            verifyIp().onErrorComplete().subscribe();
        }

        /**
         * Disconnects are ignored; only a new connection triggers a refresh.
         */
        @Override
        public void onNetworkDisconnected() {
        }
    }

    public class AccessTokenChangeListener implements TokenListener {

        private AccessTokenChangeListener() {
        }

        @Override
        public void onTokenRefreshed(@NonNull TokenRefreshResult result) {
            AppLogger.getLog().d(TAG, "IPChecker - onTokenRefreshed: reloading profiles");
            // Profile load errors are dropped the same way, through onErrorComplete before a bare
            // subscribe.
            AppManager.getDependencyProvider()
                    .provideProfileManager()
                    .loadProfilesCompletable()
                    .onErrorComplete()
                    .subscribe();
        }
    }

    /**
     * Lazy: nothing runs until subscription, and each subscription makes one blocking refresh call
     * on Schedulers.io(). Only InterruptedException is passed on as an error.
     */
    public Completable verifyIp(){

        return Completable.fromEmitter(emitter -> {
            try {
                mAuthController.refreshAccessTokenForCurrentIpAddress();
                emitter.onCompleted();
            } catch (InterruptedException e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io());
    }
}
