package com.symerex.client.connect.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import com.symerex.client.auth.AuthController;
import com.symerex.client.auth.AuthenticationException;
import com.symerex.client.auth.data.AuthenticationInfo;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.mobiidm.MobiIdmPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.personalization.PrefsModelProxy;
import app.sequencer.tasks.InitPersonalization;
import app.startup.sequence.Sequence;
import app.util.TimeUtils;
import auth.refresh.TokenRefreshResult;
import auth.storage.SharedPrefsAuthTokenStore;
import backend.BackendStandIn;
import okhttp3.OkHttpClient;
import rx.schedulers.Schedulers;
import start.StartProgram;

/** Sign in with user name and password, token storage and refresh, sign out; against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class SignInTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final OkHttpClient client = AppManager.getModels().getSecureRestConnectorWithRetries().getHttpClient(context);
    private final AuthController auth = AppManager.getDependencyProvider().provideAuthController();
    private final LoginController login = AppManager.getDependencyProvider().provideLoginController();

    @After
    public void freshBackEnd() {
        BackendStandIn.stop();
    }

    static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 1500 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return result.get();
    }

    /** Tokens of a sign-in kept as the login screen keeps them, and the account's profiles fetched (no login sequence). */
    public static ProfileManager keepTokensAndFetchProfiles(Context context) throws Exception {
        AppManager.getDependencyProvider().provideLoginController().getAuthController().saveAuthInfo(new MobiIdmPlugin(context).login(
                AppManager.getModels().getSecureRestConnectorWithRetries().getHttpClient(context),
                "viewer@example.com", "letmein1"), TimeUtils.getCurrentTimeSeconds());
        ProfileManager profiles = ProfileManager.getInstance();
        new ProfileManager.InitAndFetchProfilesTask(profiles, context, null).execute();
        return profiles;
    }

    /** As the login screen and the login controller do it: credentials for tokens, kept, then the login sequence. */
    public static AuthenticationInfo signIn(Context context) throws Exception {
        // the user has allowed location (the login sequence asks for it otherwise)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AuthenticationInfo info = new MobiIdmPlugin(context).login(
                AppManager.getModels().getSecureRestConnectorWithRetries().getHttpClient(context), "viewer@example.com", "letmein1");
        AppManager.getDependencyProvider().provideAuthController().saveAuthInfo(info, TimeUtils.getCurrentTimeSeconds());
        AtomicReference<LoginStatus> status = new AtomicReference<>();
        AppManager.getDependencyProvider().provideLoginController().tryToLoginButDoNotPromptForCredentials(s -> {
            status.set(s);
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(LoginStatus.LoggedIn, await(status));
        return info;
    }

    @Test
    public void signInKeepsTheTokensAndSignOutEndsTheSession() throws Exception {
        assertThrows(AuthenticationException.class,
                () -> new MobiIdmPlugin(context).login(client, "viewer@example.com", "wrong-pass"));

        AuthenticationInfo info = signIn(context);
        ProfileManager profiles = AppManager.getDependencyProvider().provideProfileManager();
        assertEquals("prof-1", profiles.getActiveProfileId());
        // kept where the next start of the app reads them
        assertEquals(auth.getAccessToken(), new SharedPrefsAuthTokenStore(context).getAccessToken());

        AtomicReference<Boolean> done = new AtomicReference<>();
        login.logUserOut(() -> {
            done.set(true);
            return kotlin.Unit.INSTANCE;
        });
        await(done);
        assertEquals(LoginStatus.LoggedOut, login.getLoginStatus());
        assertFalse(auth.getHasAccessToken());
        assertNull(new SharedPrefsAuthTokenStore(context).readAuthInfo());
        assertNull(profiles.getActiveProfile());
        // the identity session is over too: its refresh token no longer renews
        TokenRefreshResult renewal = new MobiIdmPlugin(context).fetchAuthInfo(client, info);
        assertTrue(renewal.getRefreshTokensExpired());
    }

    /** A spent MOBI refresh token is mended through the identity service; once that is gone too, the user must sign in again. */
    @Test
    public void refreshFallsBackToTheIdentityServiceThenGivesUp() throws Exception {
        AuthenticationInfo info = new MobiIdmPlugin(context).login(client, "viewer@example.com", "letmein1");
        auth.saveAuthInfo(info, TimeUtils.getCurrentTimeSeconds());

        TokenRefreshResult first = auth.refreshAccessToken(true);
        assertTrue(first.getHasUnexpiredAndValidToken());
        assertNotEquals(info.getAuthTokenResponse().getAccessToken(), auth.getAccessToken());

        // the MOBI refresh token of info was spent by that refresh
        auth.saveAuthInfo(info, TimeUtils.getCurrentTimeSeconds());
        TokenRefreshResult viaIdm = auth.refreshAccessToken(true);
        assertTrue(viaIdm.getHasUnexpiredAndValidToken());
        assertNotEquals(info.getIdmCredentialInfo().getExternalAssertion(),
                viaIdm.getAuthInfo().getIdmCredentialInfo().getExternalAssertion());

        // both of info's refresh tokens are spent now
        auth.saveAuthInfo(info, TimeUtils.getCurrentTimeSeconds());
        TokenRefreshResult spent = auth.refreshAccessToken(true);
        assertFalse(spent.getHasUnexpiredAndValidToken());
        assertTrue(spent.getRefreshTokensExpired());
    }

    /** The login sequence's personalization step ends, signed-in model or not, when no profile is active to switch it to. */
    @Test
    public void personalizationStepEndsWithNoActiveProfile() {
        ProfileManager.getInstance().clearLoadedProfiles();
        PrefsModelProxy model = new PrefsModelProxy();
        assertTrue(Sequence.completableFrom(new InitPersonalization(model, context)).subscribeOn(Schedulers.io()).await(10, TimeUnit.SECONDS));
        assertFalse(model.isAuthenticatedModel());
    }
}
