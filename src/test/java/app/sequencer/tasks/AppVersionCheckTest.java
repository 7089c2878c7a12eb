/*
 * Runs the start-sequence AppVersionCheck task against a local back end that reports a minimum app
 * version, and checks whether the task sends the user to the upgrade screen or completes; it also
 * checks the completion rule of UpdateEulaAcceptance. The check helper fakes the installed version
 * name and wires the task so that screen launches go into screens and completion or error goes
 * into done. settle then polls the main looper until one of those changes. Because screens and
 * done are shared fields, the first test resets them before its second run.
 */
package app.sequencer.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.content.catalog.AndroidAppInfo;
import app.content.catalog.DeviceInfo;
import app.content.catalog.ForceUpgradeManager;
import app.content.catalog.SharedPrefsManager;
import app.dictionary.ClientDictionary;
import app.flags.FeatureFlagLoader;
import app.logging.AppLogger;
import app.navigation.deeplink.DeepLinks;
import app.startup.sequence.BaseTask;
import backend.BackendStandIn;

import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.MobiRestConnector;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The force-upgrade decision at start against the back end's minimum version; EULA acceptance. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionCheckTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> screens = new ArrayList<>();
    /**
     * settle stops as soon as either flag turns true, so the two slots must be reset before the
     * task runs again.
     */
    private final boolean[] done = new boolean[2]; // completed, failed

    private AppVersionCheck check(String appVersion) throws Exception {
        // Overwrites the version name that Robolectric's package manager reports for this app, so
        // the task compares the given string with the back end's minimum.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = appVersion;
        // The REST connector points at the port of the URL that BackendStandIn.start returns, so
        // every call the task makes reaches the local back end.
        MobiRestConnector rest = new MobiRestConnector("http", "127.0.0.1",
                HttpUrl.get(BackendStandIn.start(0)).port(), "carrier", "product", "1");
        AndroidAppInfo appInfo = new AndroidAppInfo(context);
        SharedPrefsManager prefs = new SharedPrefsManager(context);
        // the launch analytics are not this job's: only the saved version is kept
        AppVersionCheck.UpgradeLogger logger = new AppVersionCheck.UpgradeLogger(prefs, AppLogger.getLog(), appInfo) {
            @Override
            public void logUpgradeInfo() {
            }

            @Override
            public void logNoUpgradeInfo() {
            }

            @Override
            public void logForcedUpgrade() {
            }
        };
        // The navigation callback only records the screen it is asked to open, so a forced upgrade
        // shows up as one entry in screens instead of starting an activity.
        AppVersionCheck task = new AppVersionCheck(context, LocalBroadcastManager.getInstance(context),
                ForceUpgradeManager.getInstance(), new ClientDictionary(context, false),
                (screen, ids, requestCode, intent) -> screens.add(screen), AppLogger.getLog(),
                new AppVersionCheck.UpgradeApi(rest.getCoreServices(context), appInfo, new DeviceInfo(context)), logger);
        task.setListener(new BaseTask.TaskListener() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable throwable) {
                done[1] = true;
            }
        });
        return task;
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds in all, and idles the main looper
     * each round so posted callbacks run. It stops early once a screen was opened or the task
     * finished or failed.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 100 && screens.isEmpty() && !done[0] && !done[1]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anOldVersionIsSentToTheUpgradeScreenAndACurrentOneStartsOn() throws Exception {
        // DeepLinks and FeatureFlagLoader are set up before the task runs, and the expected screen
        // is read from DeepLinks.getUpgrade.
        DeepLinks.init(context);
        FeatureFlagLoader.init(context);
        check("0.9.0").execute();
        settle();
        assertEquals(1, screens.size());
        assertEquals(DeepLinks.getUpgrade(), screens.get(0));
        // The forced upgrade holds the task: it has not completed while the upgrade screen is up.
        assertFalse(done[0]);
        assertEquals("market://details?id=com.windstream.tv.platform", ForceUpgradeManager.getInstance().getAppCheckUrl());
        // the upgrade screen's cancel lets the start go on
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.symerex.mobiconnect.FORCE_UPGRADE_CANCELLED"));
        // Idling the main looper delivers the local broadcast, and only after that has the task
        // completed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);

        // The shared screens and done state are reset so that the second run is judged alone.
        screens.clear();
        done[0] = false;
        check("1.2.0").execute();
        settle();
        assertTrue(done[0]);
        assertTrue(screens.isEmpty());
        // The newer version completes with no screen opened and is stored as the last launched app
        // version.
        assertEquals("1.2.0", new SharedPrefsManager(context).getLastLaunchedAppVersion());
    }

    @Test
    public void eulaCountsAsAcceptedFromTheStoredFlagAndTheTaskNeverBlocksTheStart() {
        SharedPrefsManager prefs = new SharedPrefsManager(context);
        // ProfileManager is built with null here; isCompleted follows the stored EULA flag, false
        // before setEULAState(true) and true after it.
        UpdateEulaAcceptance task = new UpdateEulaAcceptance(new ProfileManager(null), prefs, context);
        assertFalse(task.isCompleted());
        prefs.setEULAState(true);
        assertTrue(task.isCompleted());

        boolean[] completed = new boolean[1];
        task.setListener(new BaseTask.TaskListener() {
            @Override
            public void onCompleted() {
                completed[0] = true;
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        task.execute(); // no admin profile yet: nothing to update
        // The flag is already set when execute returns, with no looper idling, so completion is
        // reported before execute returns.
        assertTrue(completed[0]);
    }
}
