package tv.client.app.shared.screens.profile;

import android.app.Activity;

import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginListener;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.login.ProfileManager;

import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;

/**
 * While its screen is started, sends a signed-in user who has not chosen a profile yet to the
 * profile selection screen: at once, and again after each sign-in.
 */
public class ProfileSelector implements LoginListener {

    private final Activity activity;
    private final ProfileManager profileManager;
    private final LoginController loginController;

    public ProfileSelector(Activity activity, ProfileManager profileManager, LoginController loginController) {
        this.activity = activity;
        this.profileManager = profileManager;
        this.loginController = loginController;
    }

    public void onStart() {
        loginController.registerListener(this);
        if (loginController.getLoginStatus() == LoginStatus.LoggedIn) {
            onLoggedIn();
        }
    }

    public void onStop() {
        loginController.unregisterListener(this);
    }

    @Override
    public void onLoggedIn() {
        if (profileManager.isProfileSelectionNeeded()) {
            Navigator2.goTo(activity, DeepLinks.getProfileSelection());
        }
    }

    @Override
    public void onLoggedOut() {
    }
}
