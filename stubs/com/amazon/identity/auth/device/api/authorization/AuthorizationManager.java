/* Stand-in for Login with Amazon (com.amazon.identity.auth.device), which is not served: only the members the Alexa client library calls. No Amazon account can sign in here. */
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public final class AuthorizationManager {
    private AuthorizationManager() {
    }

    /** No Amazon sign-in screen exists here: every listener of the request hears a cancel. */
    public static void authorize(AuthorizeRequest request) {
        for (AuthorizeListener listener : request.getRequestContext().getListeners()) {
            listener.onCancel(new AuthCancellation("Login with Amazon is not available"));
        }
    }

    /** No user is signed in: the result carries no token. */
    public static void getToken(Context context, Scope[] scopes, Listener<AuthorizeResult, AuthError> listener) {
        listener.onSuccess(new AuthorizeResult(null));
    }
}
