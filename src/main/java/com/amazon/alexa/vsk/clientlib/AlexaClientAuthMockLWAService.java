/*
 * Routes the three Login with Amazon calls (authorize, getToken, refreshToken) either to
 * AuthorizationManager or, in mock mode, to a polling thread that answers them. In mock mode a
 * request only stores its listener in a static field and sets action. LwaMockServer, started by
 * startMockServer, wakes every two seconds, calls that listener's onSuccess with a null result or
 * onError, then resets action to IDLE. isMockMode returns false here, so every request takes the
 * AuthorizationManager path.
 */
package com.amazon.alexa.vsk.clientlib;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.Scope;
import com.amazon.identity.auth.device.api.workflow.RequestContext;

/**
 * Represents the VSK authorization methods to the Login with 
 * Amazon(LWA) token authorization service. 
 *
 */
public class AlexaClientAuthMockLWAService {
	public static final String LOG_TAG = AlexaClientAuthManager.class.getSimpleName();
	public static final String MOCK_ACCESS_TOKEN = "Atza|MockedTestLWAToken";
	public static final long LWA_MOCK_SERVER_IDLE_TIME = 2000;

	/**
	 * Pending request for the mock server; IDLE means nothing to answer, and the server returns it
	 * to IDLE after each answer.
	 */
	public enum ACTION_TYPE {
		IDLE, AUTHORIZE, GET_TOKEN, REFRESH_TOKEN
	}
	public static AuthorizeListener authorizeListener;
	public static Listener<AuthorizeResult, AuthError> getTokenListener;
	public static Listener<AuthorizeResult, AuthError> refreshTokenListener;
	public AlexaClientAuthMockLWAService.ACTION_TYPE action = AlexaClientAuthMockLWAService.ACTION_TYPE.IDLE;

	public static class LwaMockServer extends Thread {
		public final AlexaClientAuthMockLWAService service;

		/**
		 * Counts AUTHORIZE answers for the life of the thread and is never reset, so configured
		 * failures happen only on the first attempts.
		 */
		public int authorizeAttempts;

		public LwaMockServer(AlexaClientAuthMockLWAService service) {
			this.service = service;
			this.authorizeAttempts = 0;
		}

		@Override
		public void run() {
			while (true) {
				pause(LWA_MOCK_SERVER_IDLE_TIME);

				if (service.action == ACTION_TYPE.IDLE) continue;

				if (service.action == ACTION_TYPE.AUTHORIZE) {
					authorizeAttempts++;
					// Fails while the count is below the configured number: with the flag at 3,
					// attempts 1 and 2 get onError and attempt 3 on gets onSuccess; with the
					// default -1 the first attempt succeeds.
					if (authorizeAttempts < getConfiguredAuthFailures()) {
						AlexaClientAuthMockLWAService.getAuthorizeListener().onError(new AuthError(
								"Authentication is not available yet", AuthError.ERROR_TYPE.ERROR_UNKNOWN));
					} else {
						// The result is null; AuthManager's listeners take the token from
						// getMockAccessToken in mock mode instead of reading the result.
						AlexaClientAuthMockLWAService.getAuthorizeListener().onSuccess(null);
					}
				} else if (service.action == ACTION_TYPE.GET_TOKEN) {
					AlexaClientAuthMockLWAService.getGetTokenListener().onSuccess(null);
				} else if (service.action == ACTION_TYPE.REFRESH_TOKEN) {
					AlexaClientAuthMockLWAService.getRefreshTokenListener().onSuccess(null);
				}
				service.action = ACTION_TYPE.IDLE;
			}
		}

		private void pause(long time) {
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
			}
		}

		/**
		 * A missing or non-numeric testLwaAuthFailures flag gives -1, which makes every authorize
		 * succeed.
		 */
		private int getConfiguredAuthFailures(){
			final String authFailures = AlexaClientManager.getTestFlag("testLwaAuthFailures", "-1");
			try {
				return Integer.parseInt(authFailures);
			}
			catch(NumberFormatException e)
			{
				return -1;
			}
		}
	}

	public void refreshToken(Context context, Scope[] scopes, Listener<AuthorizeResult, AuthError> refreshListener) {
		if (isMockMode()) {
			this.refreshTokenListener = refreshListener;
			this.action = ACTION_TYPE.REFRESH_TOKEN;
			Log.info(LOG_TAG, "RefreshToken requested by client");
		} else {
			AuthorizationManager.getToken(context, scopes, refreshListener);
		}
	}

	public void startMockServer() {
		if (isMockMode()) {
			Log.info(LOG_TAG, "LWA mock service is started!");
			new LwaMockServer(this).start();
		}
	}

	public void authorize(RequestContext context, Scope[] scopes, AuthorizeListener authorizeListener) {
		if (isMockMode()) {
			this.authorizeListener = authorizeListener;
			this.action = ACTION_TYPE.AUTHORIZE;
			Log.info(LOG_TAG, "Authorize requested by client");
		} else {
			Log.info(LOG_TAG, "LWA Authentication: call Authorize...");
			// authorize
			final AuthorizeRequest request = new AuthorizeRequest.Builder(context).addScopes(scopes)
					.shouldReturnUserData(false).showProgress(false).build();
			// No listener is passed here; the result goes to the AuthorizeListener that
			// AuthManager registered on the RequestContext.
			AuthorizationManager.authorize(request);
		}
	}

	public void getToken(Context applicationContext, Scope[] scopes, Listener<AuthorizeResult, AuthError> getTokenListener) {
		if (isMockMode()) {
			this.getTokenListener = getTokenListener;
			this.action = ACTION_TYPE.GET_TOKEN;
			Log.info(LOG_TAG, "GetToken requested by client");
		} else {
			AuthorizationManager.getToken(applicationContext, scopes, getTokenListener);
		}
	}

	/**
	 * Constant false, so the mock branches and startMockServer never act at run time.
	 */
	public boolean isMockMode() {
		return false;
	}

	public String getMockAccessToken() {
		return MOCK_ACCESS_TOKEN;
	}

	public static AuthorizeListener getAuthorizeListener() {
		return authorizeListener;
	}

	public static Listener<AuthorizeResult, AuthError> getRefreshTokenListener() {
		return refreshTokenListener;
	}

	public static Listener<AuthorizeResult, AuthError> getGetTokenListener() {
		return getTokenListener;
	}
}
