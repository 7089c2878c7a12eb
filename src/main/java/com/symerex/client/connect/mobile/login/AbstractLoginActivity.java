/*
 * Runs sign-in for a subclass that supplies the credential fields and passes an authentication to
 * loginWithAuth; a UserLoginTask can feed that authentication by pushing its result into
 * mAuthSubscriber. Every result comes back on the main thread into onAuthenticateResult. On
 * success it saves the user name and broadcasts the new authentication; otherwise it hands the
 * result to the subclass's onError. Cancel, back and destruction all broadcast through sendResult.
 * Its resultSent flag lets a screen broadcast at most once, so whichever of success or cancel
 * comes first is the outcome the prompter hears.
 */
package com.symerex.client.connect.mobile.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.symerex.client.auth.AuthenticationException;
import com.symerex.client.auth.data.AuthenticationInfo;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.mobiidm.MobiIdmPlugin;
import com.windstream.tv.platform.R;

import app.content.catalog.SharedPrefsManager;
import app.logging.AppLogger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The sign-in screen's frame: it runs one authentication at a time, shows its progress, and tells
 * the waiting credentials prompter the outcome, the new authentication on success or a cancel when
 * the user leaves without signing in.
 */
public abstract class AbstractLoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Local broadcast actions that report the outcome; only the validated one carries the
     * authentication, under EXTRA_AUTH_INFO.
     */
    public static final String ACTION_CREDENTIALS_VALIDATED = "symerex.intent.action.CREDENTIALS_VALIDATED";
    public static final String ACTION_LOGIN_SCREEN_CANCELLED = "symerex.intent.action.LOGIN_SCREEN_CANCELLED";
    public static final String EXTRA_AUTH_INFO = "symerex.intent.extra.AUTH_INFO";

    /**
     * Only mUsernameView is read here, and only when not null, to save the user name; the other
     * views are for subclasses.
     */
    public EditText mUsernameView;
    public EditText mPasswordView;
    public View mForgotPasswordView;
    public View mChangeProviderBtn;
    public View mProgressView;
    public View mCancelBtn;

    /**
     * mAuthTask and mAuthSubscriber belong to a running UserLoginTask. onPostExecute pushes into
     * mAuthSubscriber, and both fields are cleared when a result arrives, so a finished task is
     * not cancelled again.
     */
    public UserLoginTask mAuthTask;
    public Subscriber<? super AuthenticateResult> mAuthSubscriber;
    /**
     * Kept so a cancel or destruction can drop a result that is still on its way.
     */
    public Subscription mLoginSubscription;

    /**
     * loginWithAuth sets it and onAuthenticateResult clears it; a cancel does not reset it,
     * because the screen finishes anyway.
     */
    private boolean loginInProgress;
    /**
     * Guards sendResult so the prompter hears one outcome per screen, even though onDestroy always
     * tries to send a cancel.
     */
    private boolean resultSent;

    public abstract void showSigninOptions(boolean show);

    public abstract void onError(AuthenticateResult result);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mProgressView = findViewById(R.id.login_progress);
        mCancelBtn = findViewById(R.id.cancel_login);
        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener(this);
        }
    }

    /**
     * Subscribes to one authentication; its result ends the screen on success and goes to
     * {@link #onError} otherwise.
     */
    public void loginWithAuth(Observable<AuthenticateResult> authentication) {
        setIsLoginInProgress(true);
        mLoginSubscription = authentication
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAuthenticateResult, error -> {
                    AppLogger.getLog().e("Login", "authentication failed: " + error);
                    onAuthenticateResult(AuthenticateResult.createEmptyErrorResult());
                });
    }

    private void onAuthenticateResult(AuthenticateResult result) {
        mAuthTask = null;
        mAuthSubscriber = null;
        setIsLoginInProgress(false);
        setCancelButtonEnabled(true);
        // Success needs both the success type and an authentication; a success result without one
        // is treated as an error.
        if (result.getResult() == AuthenticateResult.ResultType.SUCCESS && result.getAuthInfo() != null) {
            if (mUsernameView != null) {
                SharedPrefsManager.getInstance().setLastLoggedUsername(mUsernameView.getText().toString());
            }
            // Sent before finish(), so resultSent is already set when onDestroy tries its cancel
            // broadcast, and the prompter receives only the validation.
            sendResult(new Intent(ACTION_CREDENTIALS_VALIDATED).putExtra(EXTRA_AUTH_INFO, result.getAuthInfo()));
            finish();
        } else {
            onError(result);
        }
    }

    private void sendResult(Intent intent) {
        if (!resultSent) {
            resultSent = true;
            // A local broadcast stays inside this app's process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    public boolean loginInProgress() {
        return loginInProgress;
    }

    public void setIsLoginInProgress(boolean inProgress) {
        loginInProgress = inProgress;
    }

    public void setCancelButtonEnabled(boolean enabled) {
        if (mCancelBtn != null) {
            mCancelBtn.setEnabled(enabled);
        }
    }

    public void showProgressUI(boolean show) {
        if (mProgressView != null) {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This frame shows no alert of its own, so a subclass decides on every error.
     */
    public boolean alertWasShown() {
        return false;
    }

    public void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // If either is missing, the keyboard is left as it is.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_login) {
            cancelLogin();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, because cancelLogin broadcasts the cancel and finishes the screen
        // itself.
        cancelLogin();
    }

    private void cancelLogin() {
        // After this, a result that arrives later no longer reaches onAuthenticateResult.
        if (mLoginSubscription != null) {
            mLoginSubscription.unsubscribe();
        }
        if (mAuthTask != null) {
            // Passing true interrupts the worker thread, and a cancelled AsyncTask skips
            // onPostExecute, so no result is pushed.
            mAuthTask.cancel(true);
            mAuthTask = null;
        }
        sendResult(new Intent(ACTION_LOGIN_SCREEN_CANCELLED));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving by any other way still releases the prompter that waits for this screen.
        sendResult(new Intent(ACTION_LOGIN_SCREEN_CANCELLED));
        // Drops a result that would otherwise land on a destroyed screen.
        if (mLoginSubscription != null) {
            mLoginSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Signs in with user name and password through the identity service, off the main thread, and
     * hands the result to the subscriber of the running authentication.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, AuthenticateResult> {
        private final String username;
        private final String password;

        public UserLoginTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        protected AuthenticateResult doInBackground(Void... params) {
            // There are three outcomes. An authentication becomes a success result, a null one
            // becomes an empty error, and a refusal keeps its exception in the result for onError
            // to read.
            try {
                Context context = getApplicationContext();
                AuthenticationInfo authInfo = new MobiIdmPlugin(context).login(
                        AppManager.getModels().getSecureRestConnectorWithRetries().getHttpClient(context),
                        username, password);
                return authInfo != null ? new AuthenticateResult(authInfo) : AuthenticateResult.createEmptyErrorResult();
            } catch (AuthenticationException e) {
                AppLogger.getLog().e("Login", "sign-in refused: " + e);
                return new AuthenticateResult(e);
            } catch (Exception e) {
                AppLogger.getLog().e("Login", "sign-in failed: " + e);
                return AuthenticateResult.createEmptyErrorResult();
            }
        }

        @Override
        protected void onPostExecute(AuthenticateResult result) {
            // Runs on the main thread. The field is read once, and a subscriber that has already
            // unsubscribed gets nothing.
            Subscriber<? super AuthenticateResult> subscriber = mAuthSubscriber;
            if (subscriber != null && !subscriber.isUnsubscribed()) {
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }
    }
}
