/*
 * Base for a login screen that signs in through a carrier. Subclasses supply the authentication
 * observable, and this class runs it through loginWithAuth when the screen resumes with no login
 * running and again when the carrier button is tapped. A failure brings back the sign-in options
 * with an error message.
 */
package com.symerex.client.connect.mobile.login;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.LoginStatus;
import com.windstream.tv.platform.R;

import app.content.catalog.AppUtils;
import app.dictionary.ClientDictionary;
import app.logging.AppLogger;

import rx.Observable;

public abstract class CarrierLoginActivity extends AbstractLoginActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View cancel = findViewById(R.id.cancel_login);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }

        showSigninOptions(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.getLog().d("LoginActivity", "onResume");
        // The loginInProgress check keeps a return to the screen during a login from starting a
        // second one.
        if (!loginInProgress()) {
            showProgressUI(true);
            loginWithAuth(createCarrierAuthObservable());
        }
    }

    @Override
    public void showSigninOptions(boolean show) {
        final View signInOptions = findViewById(R.id.sign_in_options_layout);
        // Layouts without the options container skip this setup entirely.
        if (signInOptions == null) {
            return;
        }

        signInOptions.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            final Button btnSignInWithCarrier = findViewById(R.id.carrier_sign_in_btn);
            btnSignInWithCarrier.setOnClickListener(this);
            final String signInCarrierText = ClientDictionary.getInstance().getString(R.string.sign_in_with_carrier_btn, getString(R.string.carrier_name));
            btnSignInWithCarrier.setText(signInCarrierText);

            // Tint the button background manually on API levels below 22
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 && btnSignInWithCarrier.getBackground() != null) {
                // mutate gives this button its own drawable state, so the color filter does not
                // change other views that share the same background.
                btnSignInWithCarrier.getBackground().mutate().setColorFilter(AppUtils.getColor(this, R.color.highlight), PorterDuff.Mode.SRC_IN);
            }

            btnSignInWithCarrier.setVisibility(View.VISIBLE);
        }
    }

    abstract public Observable<AuthenticateResult> createCarrierAuthObservable();

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.carrier_sign_in_btn) {
            // A user who is already logged in only closes the screen and does not sign in again.
            if (AppManager.getDependencyProvider().provideLoginController().getLoginStatus() == LoginStatus.LoggedIn) {
                finish();
            } else {
                showProgressUI(true);
                loginWithAuth(createCarrierAuthObservable());
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onError(AuthenticateResult error) {
        // Shows the options again so the user can retry with the button. The message view is
        // optional in the layout.
        showProgressUI(false);
        showSigninOptions(true);
        final TextView textView = (TextView) findViewById(R.id.login_error);
        if (textView != null) {
            textView.setText(ClientDictionary.getInstance().getString(R.string.sign_in_carrier_failure_message));
            textView.setVisibility(View.VISIBLE);
        }
    }

}
