/* Stand-in for Login with Amazon (com.amazon.identity.auth.device), which is not served: only the members the Alexa client library calls. No Amazon account can sign in here. */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public abstract class AuthorizeListener implements Listener<AuthorizeResult, AuthError> {
    public abstract void onCancel(AuthCancellation cancellation);
}
