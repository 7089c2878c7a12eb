package com.amazon.alexa.vsk.clientlib;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.Scope;
import com.amazon.identity.auth.device.api.authorization.ScopeFactory;
import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the AlexaClientManager.AuthManager to establish and validate an Alexa Voice Service
 * authorization via the Login with Amazon authorization service. Maintains a safe access 
 * token.
 */
public final class AlexaClientAuthManager implements AlexaClientManager.AuthManager {
    public static final String LOG_TAG = AlexaClientAuthManager.class.getSimpleName();
    /**
     * Once authorizeRetryCount reaches this value, scheduleRetry stops posting attempts, so
     * retries are posted only at counts 1 to 4.
     */
    public static final int MAX_AUTHORIZE_RETRY_COUNT = 5;
    public static final int AVAILABLE_ACCESS_TOKEN_ACCESS = 1;
    
    //////////////////////////////////////////////////
    //     LWA API Call result listeners
    //////////////////////////////////////////////////
    public static class LwaLoginListener extends AuthorizeListener {
        public AlexaClientAuthManager manager;

        public LwaLoginListener(AlexaClientAuthManager manager) {
            this.manager = manager;
        }

        /* Authorization was successful; store the access token. */
        @Override
        public void onSuccess(final AuthorizeResult authorizeResult) {
            if (manager.authService.isMockMode()) {
                manager.accessToken = manager.authService.getMockAccessToken();
            } else {
                manager.accessToken = authorizeResult.getAccessToken();
            }
            Log.info(LOG_TAG, "LWA#authorize() success");
            // The refresh time is recorded before setUserStatus(ACTIVE) notifies the event
            // manager, and the auto-refresh thread measures token age from this value.
            manager.lastTokenRefreshTime = SystemClock.elapsedRealtime();
            manager.setUserStatus(USER_STATUS_ACTIVE);
        }

        /* Authorization was cancelled before it could be completed. */
        @Override
        public void onCancel(AuthCancellation cause) {
            // A cancelled sign-in leaves the user offline and queues no retry; onStart can try
            // again once 10 s have passed since this state change.
            Log.info(LOG_TAG, "LWA#authorize() canceled");
            manager.setUserStatus(USER_STATUS_OFFLINE);
        }

        /* There was an error during the attempt to authorize the
         application. */
        @Override
        public void onError(final AuthError ae) {
            Log.info(LOG_TAG, "LWA#authorize() error" + ae.toString());
            manager.setUserStatus(USER_STATUS_OFFLINE);
            // Errors, unlike cancellations, queue a delayed new login through
            // RequestContextCreationRunner.
            RequestContextCreationRunner.scheduleRetry();
        }
        
    }

    /**
     * Receives getToken results for onStart and startLWA. A null token leaves userStatus unchanged
     * and falls back to the delayed authorize path.
     */
    public static class LwaGetTokenListener implements Listener<AuthorizeResult, AuthError> {
        public AlexaClientAuthManager manager;

        public LwaGetTokenListener(AlexaClientAuthManager manager) {
            this.manager = manager;
        }

        @Override
        public void onSuccess(AuthorizeResult result) {
            final String accessToken = result.getAccessToken();
            if (accessToken != null) {
                manager.lastTokenRefreshTime = SystemClock.elapsedRealtime();
                if (manager.authService.isMockMode()) {
                    manager.accessToken = manager.authService.getMockAccessToken();
                } else {
                    manager.accessToken = result.getAccessToken();
                }
                Log.info(LOG_TAG, "LWA#getToken() success");
                manager.setUserStatus(USER_STATUS_ACTIVE);
            } else {
                /*
                 * If the user's LWA token has become invalid, the user will need to 
                 * login again from the Amazon Sign-In screen using the authorize API
                 * call.
                 */
                Log.info(LOG_TAG, "LWA#getToken() failed");
                RequestContextCreationRunner.scheduleRetry();
            }
        }

        @Override
        public void onError(AuthError ae) {
            // userStatus stays SSO or SIGNING here, so onStart will not issue another getToken;
            // recovery goes only through the scheduled retry.
            Log.info(LOG_TAG, "LWA#getToken() error" + ae.toString());
            RequestContextCreationRunner.scheduleRetry();
        }
    }
    
    /**
     * Receives refreshToken results. Every callback must release tokenSemaphore exactly once,
     * because refreshAccessToken blocks on a second acquire until it does.
     */
    public static class LwaRefreshTokenListener implements Listener<AuthorizeResult, AuthError> {
        public AlexaClientAuthManager manager;

        public LwaRefreshTokenListener(AlexaClientAuthManager manager) {
            this.manager = manager;
        }
        
        @Override
        public void onSuccess(AuthorizeResult result) {
            String newAccessToken;
            if (manager.authService.isMockMode()) {
                newAccessToken = manager.authService.getMockAccessToken();
            } else {
                newAccessToken = result.getAccessToken();
            }
            
            if (TextUtils.isEmpty(newAccessToken)) {
                Log.warn(LOG_TAG, "Error while refreshing access token!");                
            } else {
                if (manager.accessToken.equals(newAccessToken)) {
                    /* The refresh may return the same access token value;
                       the last refresh time is still updated. */
                    manager.lastTokenRefreshTime = SystemClock.elapsedRealtime();
                    Log.info(LOG_TAG, "Access token refreshed: No changes!");
                } else {
                    manager.accessToken = newAccessToken;
                    manager.lastTokenRefreshTime = SystemClock.elapsedRealtime();
                    Log.info(LOG_TAG, "Access Token refresh success");
                }
            }            
            // Retry state is reset before the release, even when the returned token was empty, so
            // the blocked caller returns with no login retry pending and any queued runner finds
            // nothing to do.
            authorizeRetryCount = 0;
            requestContextCreationPending.set(false);
            manager.tokenSemaphore.release();
        }
        
        @Override
        public void onError(AuthError ae) {
            /*
             * If the user's LWA token has become invalid, the user will need to 
             * login again from the Amazon Sign-In screen using the authorize API
             * call.
             */
            Log.warn(LOG_TAG, "LWA access token refresh failed: " + ae.toString());
            // The retry is scheduled before the release, so the pending flag is already set when
            // refreshAccessToken returns.
            RequestContextCreationRunner.scheduleRetry();
            manager.tokenSemaphore.release();
        }
        
    }

    //////////////////////////////////////////////////
    //   Thread to check if LWA token is expired and refresh if needed
    //////////////////////////////////////////////////
    public static class LwaTokenAutoRefresherTask extends Thread {
        public AlexaClientAuthManager manager;

        public LwaTokenAutoRefresherTask(AlexaClientAuthManager manager) {
            this.manager = manager;
        }

        /**
         * Runs for the life of the process; pause ignores interrupts, so sleeps always run their
         * full time.
         */
        @Override
        public void run() {
            while (true) {
                pause(LWA_TOKEN_EXPIRATION_CHECK_TIME);
                if (manager.isUserActive()) {
                    long timeElapsed = SystemClock.elapsedRealtime();
                    // The token counts as expired 3,600,000 ms (one hour) after the last refresh
                    // or successful sign-in.
                    if((timeElapsed - manager.lastTokenRefreshTime) >= LWA_TOKEN_VALID_TIME) {
                        Log.info(LOG_TAG, "Access Token is expired. Try to refresh it in background.");
                        // This blocks until the refresh callback releases the semaphore, and does
                        // nothing if a login retry is pending or the user is not active.
                        manager.refreshAccessToken();
                        // A failed refresh leaves lastTokenRefreshTime unchanged, so this 50 s
                        // back-off keeps it from being retried every 5 s.
                        pause(LWA_TOKEN_EXPIRATION_CHECK_TIME * 10);
                    }
                }
            }
        }
        
        private void pause(long time) {
            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
            }
        }
    }
    
    // Wait 3 seconds between retries if RequestContext is not available
    public static final long REQUEST_CONTEXT_CREATION_WAIT_TIME = 3000;
    // Minimum wait time between user login failures before triggering a retry
    public static final long MIN_USER_LOGIN_RETRY_WAIT_TIME = 10000;
    // Repeat every five seconds to check for token expiration
    public static final long LWA_TOKEN_EXPIRATION_CHECK_TIME = 5000;
    // Assume LWA token is valid for about an hour
    public static final long LWA_TOKEN_VALID_TIME = 1 * 60 * 60 * 1000;
    
    // AuthManager state:  user is not authenticated.
    public static final int USER_STATUS_OFF = 0;
    // AuthManager state:  application UI is active.  No user in signin.
    public static final int USER_STATUS_OFFLINE = 1;
    // AuthManager state:  application is active and in the foreground.  No user in signin.
    public static final int USER_STATUS_SSO = 2;
    // AuthManager state:  attempting to signin the user.
    public static final int USER_STATUS_SIGNING = 3;
    // AuthManager state:  user signed in, and the app is in the foreground.  The normal running state.
    public static final int USER_STATUS_ACTIVE = 4;

    // Required scopes for Amazon Alexa Voice Service and Proactive Enablement to use LWA
    public static final String ASYNC_EVENT_WRITE_SCOPE = "alexa::async_event:write";
    public static final String PROACTIVE_ENABLEMENT_SCOPE = "alexa::skill:proactive_enablement";

    /**
     * Each new manager replaces these static listeners and the runner, so callbacks and retries go
     * to the most recently constructed instance.
     */
    public static LwaLoginListener loginListener;
    public static LwaGetTokenListener getTokenListener;
    public static LwaRefreshTokenListener refreshTokenListener;    
    public static RequestContextCreationRunner requestContextCreationRunner;
    /**
     * True while a delayed RequestContextCreationRunner is queued; it keeps scheduleRetry from
     * queuing a second one and lets success paths cancel the queued one.
     */
    public static AtomicBoolean requestContextCreationPending = new AtomicBoolean(false);

    // utility class to allow mocking of LWA calls
    public AlexaClientAuthMockLWAService authService;
    
    public RequestContext requestContext;
    public String accessToken;

    public int userStatus = USER_STATUS_OFF;
    public long lastStateChangeTime;
    /**
     * Static and shared with scheduleRetry; reset to 0 whenever the user becomes active or a
     * refresh completes.
     */
    public static int authorizeRetryCount;
    
    public long lastTokenRefreshTime;
    public Semaphore tokenSemaphore;

    /**
     * Each instance starts its own auto-refresh thread, and that thread never ends.
     */
    public AlexaClientAuthManager() {
        loginListener = new LwaLoginListener(this);
        getTokenListener = new LwaGetTokenListener(this);
        refreshTokenListener = new LwaRefreshTokenListener(this);
        requestContextCreationRunner = new RequestContextCreationRunner(this);
        tokenSemaphore = new Semaphore(1, true /*Fair*/);
        authService = new AlexaClientAuthMockLWAService();
        new LwaTokenAutoRefresherTask(this).start();
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public boolean isUserActive() {
        return (userStatus == USER_STATUS_ACTIVE);
    }

    /**
     * Event to create the LWA request context and mark
     * the user as offline.
     * 
     * @param activity entry point to VSK and main UI actor
     */
    @Override
    public void onCreate(Activity activity) {
        // userStatus is set directly, not through setUserStatus, so lastStateChangeTime keeps its
        // previous value (0 on first start) and the onStart wait passes once the device has been
        // up 10 s.
        if (userStatus == USER_STATUS_OFF) {
            Log.info(LOG_TAG, "onCreate");
            ensureRequestContext();
            userStatus = USER_STATUS_OFFLINE;
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (userStatus == USER_STATUS_OFF) {
            // If active state isn't entered through onCreate transition
            this.onStart(activity);
        }
    }

    /**
     * Event to handle the LWA API call onStart of the
     * client application. Ensures a RequestContext is 
     * active and attempts to get a user token with the
     * client LWA API. Triggers a login workflow in case
     * of user token failure.
     * 
     * @param activity entry point to VSK and main UI actor
     */
    @Override
    public void onStart(Activity activity) {
        if (userStatus == USER_STATUS_OFF) {
            onCreate(activity);
        }
        // getToken is issued only from OFFLINE and at least 10 s after the last state change;
        // moving to SSO first stops repeat calls while the request is outstanding.
        if ((userStatus == USER_STATUS_OFFLINE) &&
            (isRetryWaitElapsed())){
            Log.info(LOG_TAG, "onStart");
            final Context context =
                AlexaClientManager.getSharedInstance().getContext();
            final Scope[] scopes = getScopes();
            setUserStatus(USER_STATUS_SSO);
            authService.getToken(context, scopes, getTokenListener);
        }
    }

    /**
     * Event to refresh the LWA access token. The authManager
     * is put in a safe state once the refresh is completed. 
     */
    @Override
    public synchronized boolean refreshAccessToken() {
        // Returns false without refreshing while a login retry is queued or the user is not
        // active.
        if ((requestContextCreationPending.get() == false) &&
            (userStatus == USER_STATUS_ACTIVE)) {
            try {
                //Acquire the semaphore
                tokenSemaphore.acquire();
            } catch (InterruptedException e1) {
            }
            final Scope[] scopes = getScopes();
            final Context context = AlexaClientManager.getSharedInstance().getContext();            
            Log.info(LOG_TAG, "Try to refresh the LWA access token.");
            authService.refreshToken(context, scopes, refreshTokenListener);
            
            // The second acquire blocks until the refresh listener releases the permit taken
            // above; the finally returns it, leaving one permit for the next refresh.
            try {
                //Release after the future operation completes
                tokenSemaphore.acquire();
            } catch(InterruptedException e) {
            } finally {
                tokenSemaphore.release();
            }
            return true;
        }
        return false;            
    }    
    
    /**
     * Starts the LWA mock service and requests
     * a user token.
     */
    @Override
    public void startLWA() {
        Log.info(LOG_TAG, "StartLWA ....");
        // startMockServer does nothing unless isMockMode is true.
        authService.startMockServer();
        setUserStatus(USER_STATUS_SIGNING);
        final Context context =
            AlexaClientManager.getSharedInstance().getContext();
        final Scope[] scopes = getScopes();
        authService.getToken(context, scopes, getTokenListener);
    }

    /**
     * Returns false while AlexaClientManager has no Context. The RequestContext is created only
     * once, and loginListener is registered on it because the non-mock authorize call passes no
     * listener, so authorize results arrive through this context.
     */
    private boolean ensureRequestContext() {
        if (AlexaClientManager.getSharedInstance().getContext() == null) {
            return false;
        }
        if (requestContext == null) {
            Log.info(LOG_TAG, "LWA requestContext created!");
            requestContext = RequestContext.create(AlexaClientManager.getSharedInstance().getContext());
            requestContext.registerListener(loginListener);
        }
        return true;
    }

    private Scope[] getScopes() {
        /**
         * Request the required permissions for your application
         */
        final Scope[] scopes = {
                ScopeFactory.scopeNamed(ASYNC_EVENT_WRITE_SCOPE),
                ScopeFactory.scopeNamed(PROACTIVE_ENABLEMENT_SCOPE)
        };
        return scopes;
    }

    /**
     * Every status change restarts the onStart retry wait. Becoming active clears retry state,
     * which turns a queued runner into a no-op, and notifies the event manager.
     */
    private void setUserStatus(int status) {
        userStatus = status;
        lastStateChangeTime = SystemClock.elapsedRealtime();
        if (userStatus == USER_STATUS_ACTIVE){
            authorizeRetryCount = 0;
            requestContextCreationPending.set(false);
            AlexaClientManager.getSharedInstance().getEventManager().onAuthCompleted();
        }
    }

    /**
     * True once 10,000 ms have passed since lastStateChangeTime; a change at 50,000 ms allows a
     * retry from 60,000 ms.
     */
    private boolean isRetryWaitElapsed() {
        long timeElapsed = SystemClock.elapsedRealtime();
        long timeElapsedSinceStateChange = timeElapsed - lastStateChangeTime;
        if (timeElapsedSinceStateChange < MIN_USER_LOGIN_RETRY_WAIT_TIME) return false;
        return true;
    }

    /**
     * Needs requestContext to exist; it is only called from RequestContextCreationRunner after
     * ensureRequestContext succeeds.
     */
    private void login() {
        setUserStatus(USER_STATUS_SIGNING);
        Log.info(LOG_TAG, "doLogin");
        final Scope[] scopes = getScopes();
        authService.authorize(requestContext, scopes,
             loginListener);
    }

    public static class RequestContextCreationRunner implements Runnable {
        public AlexaClientAuthManager manager;
        
        public RequestContextCreationRunner(AlexaClientAuthManager manager) {
            this.manager = manager;
        }
        /**
         * Every failure is counted, even when no retry is posted. Delays grow linearly: count 1
         * waits 10 s and count 4 waits 40 s; from count 5 on only a warning is logged.
         */
        public static void scheduleRetry() {
            authorizeRetryCount++;
            // schedule retry with delays as a multiple of minimum wait time
            if (authorizeRetryCount >= AlexaClientAuthManager.MAX_AUTHORIZE_RETRY_COUNT) {
                Log.warn(AlexaClientAuthManager.LOG_TAG, "LWA authentication failed. Voice service will not be available!");
            } else if (requestContextCreationPending.get() == false) {
                requestContextCreationPending.set(true);
                final long waitTime = authorizeRetryCount * MIN_USER_LOGIN_RETRY_WAIT_TIME;
                Log.warn(AlexaClientAuthManager.LOG_TAG, "Register LWA authentication after " + (waitTime / 1000) + " seconds");
                AlexaClientEventManager.postDelayed(requestContextCreationRunner, waitTime);
            }
        }
        
        @Override
        public void run() {
            // Pending was cleared by a successful sign-in or refresh after this run was queued.
            if (requestContextCreationPending.get() == false) {
                Log.warn(AlexaClientAuthManager.LOG_TAG, "RequestContext creation is cancelled.");
            } else if (manager.ensureRequestContext() == false) {
                Log.warn(AlexaClientAuthManager.LOG_TAG,
                    "Can't create RequestContext for LWA since there's no Main Activity yet.\n"
                    + "Waiting until MainActivity recreated!");
                // Pending stays true while this polls every 3 s for a Context, so no other retry
                // is queued meanwhile.
                AlexaClientEventManager.postDelayed(requestContextCreationRunner, REQUEST_CONTEXT_CREATION_WAIT_TIME);
            } else {
                // Pending is cleared before login, so a login error can queue a new retry.
                requestContextCreationPending.set(false);
                Log.info(AlexaClientAuthManager.LOG_TAG, "RequestContext re-created.");
                manager.login();
            }
        }
    }

}
