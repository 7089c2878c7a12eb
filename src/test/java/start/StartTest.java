package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.clientconfig.ClientConfigLoader;
import app.menu.NavMenuFragment;
import app.preview.overlay.HelperOverlayUtil;
import app.playback.TvControllerFragment;
import app.settings.profilemenu.ProfileMenuFragment;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.lifecycle.AppStartupSequence;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.mobile.MainActivity;
import com.symerex.client.connect.mobile.login.LoginActivity;
import com.symerex.client.connect.mobile.vidselection.VidSelectionActivity;
import com.symerex.client.rest.CoreAPI;

import java.io.IOException;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import com.windstream.tv.platform.R;

import rx.Observable;

/**
 * The start: MobileAppManager and MainShellActivity as the launcher starts them, the
 * start sequence against the back-end stand-in (provider choice, client config, dictionary,
 * auth state), the sign-in the start asks for, then the rest of the sequence; on a phone and on a TV.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class, shadows = StartProgram.PlayServices.class,
        instrumentedPackages = "com.google.android.gms.common")
public class StartTest {

    @org.junit.After
    public void end() {
        StartProgram.end();
    }

    /** Lets the program run until the user sees what the step waits for (two minutes at most, by the clock). */
    private static void until(java.util.function.BooleanSupplier seen) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 120_000; !seen.getAsBoolean() && System.currentTimeMillis() < end; ) {
            StartProgram.settle(500);
        }
        assertTrue(seen.getAsBoolean());
    }

    /** The provider choice, then the sign-in and the app's location-permission explanation. */
    private static void chooseProviderAndSignIn() throws Exception {
        StartProgram.start();
        assertTrue(StartProgram.front() instanceof VidSelectionActivity);
        StartProgram.perform("tap:Home TV");
        until(() -> StartProgram.front() instanceof LoginActivity);
        StartProgram.perform("type:login_edit_username=viewer@example.com");
        StartProgram.perform("type:login_edit_passwd=letmein1");
        StartProgram.perform("tap:login_btn_signin");
        // the TV start may go on to the profiles without the explanation (as in the README's TV steps)
        until(() -> StartProgram.shows("dialog_permission_btn") || AppManager.isTVDevice() && StartProgram.shows("Alex"));
        if (!AppManager.isTVDevice()) { // the phone's explanation tells why it asks for the location
            assertTrue(text(R.id.dialog_permission_message).contains(app.dictionary.ClientDictionary.getInstance()
                    .getString(R.string.permission_location_details)));
        }
        if (StartProgram.shows("dialog_permission_btn")) {
            StartProgram.perform("tap:dialog_permission_btn");
        }
    }

    @Test
    public void mobileStartRunsTheSequenceThroughSignInAndOneTapChoosesAProfile() throws Exception {
        chooseProviderAndSignIn();
        until(() -> AppManager.getAppLifecycle().getSequenceState() == AppStartupSequence.SequenceState.INITIALIZED);
        assertEquals(LoginStatus.LoggedIn, AppManager.getDependencyProvider().provideLoginController().getLoginStatus());
        // job 4: one tap on a profile that is not the active one leads to the main screen with it
        until(() -> StartProgram.shows("Kids"));
        StartProgram.perform("tap:Kids");
        until(() -> StartProgram.front() instanceof MainActivity);
        StartProgram.settle(2000);
        assertTrue(StartProgram.front() instanceof MainActivity);
        assertEquals("prof-2", AppManager.getDependencyProvider().provideProfileManager().getActiveProfileId());
    }

    /**
     * On a TV the same start, then the profile choice, ends in the shell's TV controller with
     * the TV menu as its first screen, and the remote's back key leaves a screen opened from it.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void tvStartShowsTheTvControllerAndBackLeavesAScreen() throws Exception {
        chooseProviderAndSignIn();
        until(() -> StartProgram.shows("Alex"));
        StartProgram.perform("tap:Alex");
        until(() -> menu() != null);
        TvControllerFragment tv = menu();
        tv.uiFragmentManager.pushUIFragment(new ProfileMenuFragment());
        StartProgram.settle(500);
        assertEquals(ProfileMenuFragment.class, tv.uiFragmentManager.getUIFragment().getClass());
        // Settings > Help ends with the profile's home region
        for (String key : new String[] {"DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER"}) {
            StartProgram.perform("key:" + key);
        }
        StartProgram.settle(500);
        assertTrue(text(android.R.id.message).contains("Home DMA/Region : us-ar\n"));
        ShadowDialog.getLatestDialog().dismiss();
        StartProgram.perform("key:BACK");
        StartProgram.settle(500);
        assertTrue(tv.uiFragmentManager.getUIFragment() instanceof NavMenuFragment);
    }

    /** Offline, the start takes the client config saved by the last load; with none saved, the request's own error. */
    @Test
    public void offlineTheClientConfigComesFromTheSavedCopy() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IOException offline = new IOException("offline");
        CoreAPI api = (CoreAPI) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {CoreAPI.class},
                (proxy, method, args) -> Observable.error(offline));
        assertEquals(offline, ClientConfigLoader.loadConfigOrFallback(context, api).toObservable()
                .materialize().toBlocking().first().getThrowable());
        ClientConfigLoader.saveRawConfig(context, "{\"mobile_session_length_minutes\":30}");
        assertEquals(30, ClientConfigLoader.loadConfigOrFallback(context, api).toBlocking().value()
                .getInt("mobile_session_length_minutes"));
    }

    /** The text of a view of the dialog in front. */
    private static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The shell's TV controller once it shows the TV menu and the live channel's info overlay has gone, else null. */
    private static TvControllerFragment menu() {
        Fragment main = ((FragmentActivity) StartProgram.front()).getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment_container);
        return main instanceof TvControllerFragment
                && ((TvControllerFragment) main).uiFragmentManager.getUIFragment() instanceof NavMenuFragment
                && !HelperOverlayUtil.hasHelperOverlayFragment(main.getChildFragmentManager())
                ? (TvControllerFragment) main : null;
    }
}
