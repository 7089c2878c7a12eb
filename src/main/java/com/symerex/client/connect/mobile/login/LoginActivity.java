package com.symerex.client.connect.mobile.login;

import com.windstream.tv.platform.R;

/**
 * The sign-in screen that the credentials prompter starts: user name and password.
 */
public class LoginActivity extends UsernamePasswordLoginActivity {

    @Override
    public String getSignInDescription() {
        return dictionary.getString(R.string.sign_in_prompt);
    }

    @Override
    public boolean shouldShowForgotPasswordLink() {
        return false;
    }
}
