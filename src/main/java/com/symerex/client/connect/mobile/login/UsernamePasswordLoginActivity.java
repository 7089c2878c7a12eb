/*
 * Runs a username and password sign-in screen on top of AbstractLoginActivity: it fills the form
 * from an intent extra, the last logged username or stored SmartLock credentials, checks the input
 * locally, then starts a UserLoginTask through an Rx Observable. After a successful login the
 * typed credentials are saved to SmartLock, and after an authentication error they are deleted.
 * Failures arrive in onError, which shows either an inline message or an alert chosen by result
 * type. mAuthTask acts as a single-flight guard shared by the login and credential-fetch paths,
 * and showProgressUI locks the form while either is running.
 */
package com.symerex.client.connect.mobile.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent;
import com.symerex.client.connect.core.login.MobiAuthErrorAlertGenerator;
import com.symerex.client.connect.core.login.SmartLockStoreKt;
import com.symerex.client.connect.core.login.UserCredentials;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.rest.MobiErrorException;
import com.windstream.tv.platform.R;

import app.vid.VidConfig;
import app.content.catalog.SharedPrefsManager;
import app.dictionary.ClientDictionary;
import core.errors.ErrorAlertGenerator;
import app.logging.AppLogger;
import app.alert.ErrorAlert;
import app.cache.dialogs.ViewUtils;
import app.util.StringUtils;

import androidx.annotation.MainThread;

import rx.Completable;
import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.internal.subscriptions.Unsubscribed;

public abstract class UsernamePasswordLoginActivity extends AbstractLoginActivity
{
    public static final    String                   TAG = LoginActivity.class.getSimpleName ();

    /**
     * Intent extra holding a username to pre-fill the login form with.
     */
    public static final    String                   EXTRA_EMAIL                     = "com.example.android.authenticatordemo.extra.EMAIL";

    /**
     * Starts as the EXTRA_EMAIL value, if any, and is overwritten with the typed username on every
     * login attempt before validation.
     */
    public      String                              mEmail;
    public      Button                              mLoginBtn;
    /**
     * Built in onCreate and attached to every login error alert, so dismissing one clears the
     * password and moves focus to the field the user must fill next.
     */
    public      ErrorAlert.DismissListener          mClearFieldsOnDismissedError;
    public      String                              mProviderName;
    /**
     * Text for the sign_in_description view; it is shown only when StringUtils.isValid accepts it.
     */
    public      abstract String                     getSignInDescription();
    /**
     * When false, onCreate hides the forgot-password view if the layout has one.
     */
    public      abstract boolean                    shouldShowForgotPasswordLink();

    public      final   ClientDictionary            dictionary                      = AppManager.getDependencyProvider().provideClientDictionary();

    /**
     * Begins as the already-unsubscribed singleton so isUnsubscribed() is true and the first
     * onStart may start a SmartLock fetch; afterwards it holds the live fetch until that fetch
     * unsubscribes itself.
     */
    public Subscription mCredentialFetchSubscription = Unsubscribed.INSTANCE;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        showSigninOptions (true);

        // Set up the login form.
        mEmail = getIntent().getStringExtra (EXTRA_EMAIL);
        mUsernameView = (EditText) findViewById (R.id.login_edit_username);
        mUsernameView.setHint (dictionary.getString (R.string.username_placeholder));

        // An explicit extra wins over the stored last username, which is used only when no extra
        // was passed and it is a valid string.
        if (mEmail != null)
        {
            mUsernameView.setText (mEmail);
        }
        else
        {
            final String lastLoggedUsername = SharedPrefsManager.getInstance().getLastLoggedUsername();

            if (StringUtils.isValid (lastLoggedUsername))
            {
                mUsernameView.setText (lastLoggedUsername);
            }
        }

        // The "previous" IME action on the username field only hides the keyboard and consumes the
        // event; every other action falls through to default handling.
        mUsernameView.setOnEditorActionListener ((textView, actionId, keyEvent) ->
        {
            if (actionId == EditorInfo.IME_ACTION_PREVIOUS)
            {
                hideKeyBoard (textView);
                return true;
            }
            return false;
        });

        mPasswordView = (EditText) findViewById (R.id.login_edit_passwd);
        mPasswordView.setHint (dictionary.getString (R.string.password_placeholder));
        mPasswordView.setOnEditorActionListener ((textView, id, keyEvent) ->
        {
            // A hardware Enter key hides the keyboard even when the action id below does not
            // trigger a login.
            if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
            {
                hideKeyBoard (textView);
            }

            // IME_NULL is the id Android sends for an Enter key press, so a hardware keyboard
            // Enter submits the form just like the send action or the custom login action.
            if (id == R.id.login || id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_SEND)
            {
                // this is called when the user submits the form from the keyboard
                attemptSymeRexLogin ();
                return true;
            }
            return false;
        });

        // Index 2 of getCompoundDrawables() is the end (right) drawable; it starts hidden, and a
        // missing drawable is skipped.
        final Drawable password_decorator = mPasswordView.getCompoundDrawables()[2];

        if (password_decorator != null)
        {
            password_decorator.setVisible (false, false);
        }

        mPasswordView.setOnFocusChangeListener ((v, hasFocus) ->
        {
            if(!hasFocus)
            {
                mPasswordView.setError (null);
            }
        });

        mLoginBtn = (Button) findViewById(R.id.login_btn_signin);
        if (mLoginBtn != null)
        {
            mLoginBtn.setOnClickListener (this);
            mLoginBtn.setText (dictionary.getString (R.string.sign_in_button_title));
        }

        mClearFieldsOnDismissedError = error_type ->
        {
            // Reset the password field after manually dismissing the error alert
            if (StringUtils.isEmpty (mUsernameView.getText()))
            {
                mUsernameView.requestFocus();
            }
            else
            {
                mPasswordView.requestFocus();
            }
            mPasswordView.setText ("");
        };

        // The link is hidden only if the layout has it and the subclass declines it; otherwise the
        // layout's own visibility stays.
        if (mForgotPasswordView != null && !shouldShowForgotPasswordLink())
        {
            mForgotPasswordView.setVisibility (View.GONE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume ();

        if (mUsernameView != null && mPasswordView != null)
        {
            // Clears both fields when the provider display name changed since the last resume, so
            // credentials typed for one provider are not reused for another. On the first resume
            // mProviderName is null, so nothing is cleared.
            if (mProviderName != null && !mProviderName.equalsIgnoreCase (VidConfig.getInstance().getProviderDisplayName()))
            {
                mUsernameView.setText (null);
                mPasswordView.setText (null);
            }
            mProviderName = VidConfig.getInstance().getProviderDisplayName();

            // Reset errors
            mUsernameView.setError (null);
            mPasswordView.setError (null);

            mUsernameView.requestFocus();
        }
        AppLogger.getLog().handleEvent (new ViewedScreenEvent ("Sign In"));
    }

    @Override
    public void showProgressUI (boolean show)
    {
        // Passing true makes the username, password, sign-in button and (if present)
        // change-provider button unfocusable until false is passed again.
        super.showProgressUI (show);
        // Disable fields during login attempt
        ViewUtils.setViewFocusable (mUsernameView, !show);
        mUsernameView.setFocusableInTouchMode (!show);
        ViewUtils.setViewFocusable (mPasswordView, !show);
        mPasswordView.setFocusableInTouchMode (!show);
        ViewUtils.setViewFocusable (mLoginBtn, !show);
        if (mChangeProviderBtn != null)
        {
            ViewUtils.setViewFocusable (mChangeProviderBtn, !show);
        }
    }

    /**
     The login task handles the user pressing the login button.  We check if this is a valid username/password combination.
     If it is not, we update the text above the username and password field to an error string.
     */
    @MainThread private void attemptSymeRexLogin() {

        AppLogger.getLog ().i (TAG, "Attempt Login");
        // Show a progress spinner, and kick off a background task to
        // perform the user login attempt.

        //Prevent submitting the login until the network thread finishes from the last request
        if (mAuthTask != null)
        {
            return;
        }

        this.mEmail = mUsernameView.getText().toString();
        final String password = mPasswordView.getText ().toString ();

        // Returns false when a field is invalid; the validator has already set the field errors
        // and focus, so nothing else is needed here.
        if (!validateUsernamePasswordRules (password, mEmail))
        {
            // Here, there was an error, and one of the errors is what is displayed to the user.
            return;
        }

        setCancelButtonEnabled (false);
        setIsLoginInProgress (true);
        showProgressUI (true);

        // Runs the SmartLock step before the result reaches loginWithAuth. SUCCESS stores the
        // credentials, AUTHENTICATION_ERROR deletes them, and any other result skips SmartLock.
        // onErrorComplete turns a SmartLock failure into completion, so andThen still emits the
        // original result. The credentials are read from the text fields at that moment, not from
        // the password captured above.
        loginWithAuth(createSymeRexAuthObservable(password)
                .flatMap(result -> {
                    Completable smartLockUpdate = Completable.complete();
                    if (result.getResult() == AuthenticateResult.ResultType.SUCCESS) {
                        smartLockUpdate = SmartLockStoreKt.getSmartLockStore(this)
                                .store(mUsernameView.getText().toString(), mPasswordView.getText().toString())
                                .onErrorComplete();
                    }
                    else if (result.getError() != null && result.getError().getErrorType() == ErrorType.AUTHENTICATION_ERROR) {
                        smartLockUpdate = SmartLockStoreKt.getSmartLockStore(this)
                                .delete(mUsernameView.getText().toString(), mPasswordView.getText().toString())
                                .onErrorComplete();
                    }
                    return smartLockUpdate.andThen(Observable.just(result));
                }));
    }

    private Observable<AuthenticateResult> createSymeRexAuthObservable(final String password) {
        // Nothing runs until subscription; each subscription saves its subscriber in
        // mAuthSubscriber and creates and starts a fresh UserLoginTask with the current mEmail.
        // subscribeOn moves that work onto the Android main thread.
        return Observable.<AuthenticateResult>create((subscriber) -> {
            AppLogger.getLog().d(TAG, "Executing login task");

            mAuthSubscriber = subscriber;
            mAuthTask = new UserLoginTask(mEmail, password);

            mAuthTask.execute();

        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private void retrieveCredentialsFromSmartLock() {
        // Starts a fetch only when no earlier fetch is still live and no login task is set. Since
        // it is called from onStart, this repeats each time the screen becomes visible.
        if (mCredentialFetchSubscription.isUnsubscribed() && mAuthTask == null) {
            showProgressUI(true);
            mCredentialFetchSubscription = SmartLockStoreKt.getSmartLockStore(this).retrieve()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleSubscriber<UserCredentials>() {
                        @Override
                        public void onError(Throwable error) {
                            AppLogger.getLog().d("SmartLock", "Failed to acquire credentials: {}", error);
                            showProgressUI(false);
                            // Unsubscribing after either outcome marks the subscription
                            // unsubscribed, which reopens the guard above for the next onStart.
                            unsubscribe();
                        }

                        @Override
                        public void onSuccess(UserCredentials onSuccess) {
                            mUsernameView.setText(onSuccess.getUsername());
                            mPasswordView.requestFocus();

                            // A stored password fills the field and clicks the sign-in button,
                            // which goes through onClick into attemptSymeRexLogin. The progress UI
                            // stays on because the login then drives it. With no usable password,
                            // only the username is filled and progress is turned off.
                            if (StringUtils.isValid(onSuccess.getPassword())) {
                                mPasswordView.setText(onSuccess.getPassword());
                                mLoginBtn.callOnClick();
                            }
                            else {
                                showProgressUI(false);
                            }
                            unsubscribe();
                        }
                    });
        }
    }

    /**
     * Returns true only when no check fails. Otherwise the last failing field gets focus, and the
     * username check runs last, so it wins. For example, password "abc" (length 3, below 4) gets
     * the invalid-password error, while an empty password gets the required-field error instead.
     */
    private boolean validateUsernamePasswordRules (String password, String username)
    {
        // Reset errors.
        mUsernameView.setError (null);
        mPasswordView.setError (null);

        boolean cancel = true;
        View focusView = null;
        // Check for a valid password, if the user entered one.
        if (StringUtils.isEmpty (password))
        {
            mPasswordView.setError (dictionary.getString (R.string.error_field_required));
            focusView = mPasswordView;
            cancel = false;
        }
        else if (password.length() < 4)
        {
            mPasswordView.setError (dictionary.getString (R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = false;
        }

        // Check for blank entries in any of the text fields
        if (StringUtils.isEmpty (username))
        {
            mUsernameView.setError (dictionary.getString (R.string.error_field_required));
            focusView = mUsernameView;
            cancel = false;
        }
        // The name is inverted: cancel stays true only while every check passes, so true here
        // means the input is valid. On failure focusView is always set, because every branch that
        // clears cancel also assigns it.
        if (cancel)
        {
            return true;
        }

        // Set focus to the View that has error
        focusView.requestFocus();

        // Display error pop-up on TV if both fields are empty
        if (AppManager.isTVDevice() && StringUtils.isEmpty (password) && StringUtils.isEmpty (username))
        {
            // Reset textView error flags / messages for TV
            mUsernameView.setError (null);
            mPasswordView.setError (null);

            final ErrorAlert.Builder errorAlert = new ErrorAlert.Builder (ErrorType.AUTHENTICATION_ERROR)
                                                        .title (R.string.username_password_incorrect_label)
                                                        .message (" ")
                                                        .button (R.string.sign_in_carrier_failure_dialog_btn_try_again)
                                                        .onErrorDismissed (mClearFieldsOnDismissedError);
            errorAlert.show (this);
        }

        return false;
    }

    @Override
    public void onError(AuthenticateResult result)
    {
        showProgressUI (false);
        showSigninOptions (true);
        // A layout with a login_error view shows one fixed inline message for every failure kind
        // and skips the alert branches below. Those branches also run only when alertWasShown()
        // reports false.
        final TextView sign_in_error_text = (TextView) findViewById(R.id.login_error);
        if (sign_in_error_text != null)
        {
            sign_in_error_text.setText (dictionary.getString(R.string.sign_in_form_failure_message));
            sign_in_error_text.setVisibility (View.VISIBLE);
        }
        else if (!alertWasShown())
        {
            // AUTHENTICATION_ERROR builds the alert directly from the returned error. An ERROR
            // result with an exception maps its HTTP and error codes to a title and message, and
            // adds an "AUTH" diagnostic code from the same pair. CANCELLED shows nothing. Anything
            // else, including a null result, shows a generic network error.
            if (result != null && result.getError () != null &&
                    result.getError ().getErrorType () == ErrorType.AUTHENTICATION_ERROR)
            {
                ErrorAlert.Builder errorBuilder = new ErrorAlert.Builder (result.getError ())
                        .onErrorDismissed (mClearFieldsOnDismissedError);

                errorBuilder.show (this);
            }
            else if (result != null && result.getResult () == AuthenticateResult.ResultType.ERROR && result.getErrorException () != null)
            {
                ErrorAlertGenerator errorAlertGenerator = new MobiAuthErrorAlertGenerator (
                        dictionary,
                        result.getErrorException ().getHttpErrorCode (),
                        result.getErrorException ().getErrorCode (),
                        null);

                ErrorAlert.Builder errorBuilder = new ErrorAlert.Builder (ErrorType.AUTHENTICATION_ERROR)
                        .title (dictionary.getString (errorAlertGenerator.getTitle ()))
                        .message (errorAlertGenerator.getMessage ())
                        .button (R.string.sign_in_carrier_failure_dialog_btn_try_again)
                        .onErrorDismissed (mClearFieldsOnDismissedError);

                final MobiErrorException errorException = result.getErrorException ();
                if (errorException != null)
                {
                    errorBuilder.diagnosticCode (
                            "AUTH",
                            MobiAuthErrorAlertGenerator.getAuxCode (
                                    errorException.getHttpErrorCode (),
                                    errorException.getErrorCode ()
                            ),
                            errorException
                    );
                }
                errorBuilder.show (this);
            }
            else if (result != null && result.getResult () == AuthenticateResult.ResultType.CANCELLED)
            {
            }
            else
            {
                ErrorAlert.Builder errorBuilder = new ErrorAlert.Builder (ErrorType.NETWORK_ERROR)
                        .button (R.string.sign_in_carrier_failure_dialog_btn_try_again);
                errorBuilder.show (this);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Only the sign-in button is handled here; clicks on every other view go to the
        // superclass. The keyboard is hidden before the login attempt starts.
        if (id == R.id.login_btn_signin)
        {
            hideKeyBoard (v);
            attemptSymeRexLogin ();
        }
        else
        {
            super.onClick(v);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        retrieveCredentialsFromSmartLock();
    }

    @Override
    public void showSigninOptions(boolean show)
    {
        // A false argument does nothing in this class; true reveals the description only if the
        // text is valid and the layout has the view.
        if (show)
        {
            final String signInDescription = getSignInDescription ();
            if (StringUtils.isValid (signInDescription))
            {
                final TextView sign_in_description = (TextView) findViewById(R.id.sign_in_description);
                if (sign_in_description != null)
                {
                    sign_in_description.setVisibility (View.VISIBLE);
                    sign_in_description.setText (signInDescription);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the SmartLock store after the superclass handles it, so the
        // store sees results whatever the request code.
        SmartLockStoreKt.getSmartLockStore(this).onActivityResult(this, requestCode, resultCode, data);
    }
}
