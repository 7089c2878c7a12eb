package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.lifecycle.AppStartupSequence;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.mobile.login.LoginActivity;
import com.symerex.client.connect.mobile.vidselection.VidSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 1, the start: MobileAppManager and MainShellActivity as the launcher starts them, the
 * start sequence against the back-end stand-in (provider choice, client config, dictionary,
 * auth state), the sign-in the mobile start asks for, then the rest of the sequence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class, shadows = StartProgram.PlayServices.class,
        instrumentedPackages = "com.google.android.gms.common")
public class StartTest {

    @org.junit.After
    public void end() {
        StartProgram.end();
    }

    @Test
    public void mobileStartRunsTheSequenceThroughSignIn() throws Exception {
        StartProgram.start();
        assertTrue(StartProgram.front() instanceof VidSelectionActivity);

        StartProgram.perform("tap:Home TV");
        StartProgram.settle(6000);
        assertTrue(StartProgram.front() instanceof LoginActivity);

        StartProgram.perform("type:login_edit_username=viewer@example.com");
        StartProgram.perform("type:login_edit_passwd=letmein1");
        StartProgram.perform("tap:login_btn_signin");
        StartProgram.settle(3000);
        StartProgram.perform("tap:dialog_permission_btn");
        StartProgram.settle(8000);
        assertEquals(LoginStatus.LoggedIn, AppManager.getDependencyProvider().provideLoginController().getLoginStatus());
        assertEquals(AppStartupSequence.SequenceState.INITIALIZED, AppManager.getAppLifecycle().getSequenceState());
    }
}
