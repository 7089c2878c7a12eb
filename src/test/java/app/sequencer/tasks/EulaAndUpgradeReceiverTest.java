/*
 * Runs UpdateEulaAcceptance after profiles are loaded from the local back end, and checks that
 * acceptance reaches both the back end's active profile and the shared preferences. It then checks
 * that the app's package-replaced broadcast lets the upgrade logger report how long an upgrade
 * took. Both tests use the SharedPrefsManager singleton of the StartProgram.Device application, so
 * values set in one step are the ones later steps read.
 */
package app.sequencer.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.payload.UpgradeInfo;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.login.SignInTest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.content.catalog.SharedPrefsManager;
import app.logging.AppLogger;
import app.startup.sequence.BaseTask;
import app.util.TimeUtils;
import start.StartProgram;

/** The EULA acceptance of the sign-in sequence against the back-end stand-in; the upgrade receiver's work. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class EulaAndUpgradeReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signingInAcceptsTheEulaOfTheAdminProfileOnTheBackEndAndOnTheDevice() throws Exception {
        // The profiles are loaded through SignInTest's helper before the task is built, since the
        // checks at the end read the active profile from the same manager.
        ProfileManager profiles = SignInTest.keepTokensAndFetchProfiles(context);
        SharedPrefsManager prefs = SharedPrefsManager.getInstance();
        UpdateEulaAcceptance task = new UpdateEulaAcceptance(profiles, prefs, context);
        assertFalse(task.isCompleted()); // the stand-in's profiles have not accepted it

        // The latch lets the test wait up to 10 seconds for onCompleted; onError is ignored, so a
        // failure shows only as the await returning false.
        CountDownLatch completed = new CountDownLatch(1);
        task.setListener(new BaseTask.TaskListener() {
            @Override
            public void onCompleted() {
                completed.countDown();
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        task.execute();
        assertTrue(completed.await(10, TimeUnit.SECONDS));

        profiles.loadProfilesCompletable().await(); // read again from the back end
        // eula_accepted is compared as the string "true", the form the profile data carries.
        assertEquals("true", profiles.getActiveProfile().eula_accepted);
        assertTrue(prefs.isEULAAccepted()); // so the EULA overlay is not queued
        assertTrue(task.isCompleted());
    }

    @Test
    public void theUpgradeReceiverTimesTheUpgradeThatTheNextStartReports() {
        SharedPrefsManager prefs = SharedPrefsManager.getInstance();
        // the upgrade screen's button stamped the start; the earlier version had run
        prefs.setUpgradeStartTimestamp(TimeUtils.getCurrentTimeMillis() - 65_000);
        prefs.setLastLaunchedAppVersion("1.0.0");

        // The broadcast is limited to this package with setPackage, and idling the main looper
        // runs the receiver before the logger reads the preferences.
        context.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        new AppVersionCheck.UpgradeLogger(prefs, AppLogger.getLog(), AppManager.getAppInfo()).logUpgradeInfo();
        UpgradeInfo upgrade = AppLogger.getLog().getUpgradeInfo();
        assertEquals("1.0.0", upgrade.SourceVersion);
        // The duration is reported as whole seconds in a string: about 65,000 ms between the stamp
        // and the receipt gives "65".
        assertEquals("65", upgrade.UpgradeDuration);
        assertEquals("yes", upgrade.UpgradeSuccess);
        assertEquals(0L, prefs.getUpgradeFinishTimeStamp()); // reported once
    }
}
