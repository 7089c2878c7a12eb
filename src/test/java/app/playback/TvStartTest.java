package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.symerex.client.connect.mobile.MainShellActivity;
import com.windstream.tv.platform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.menu.NavMenuFragment;
import app.settings.profilemenu.ProfileMenuFragment;
import app.vid.VidConfig;
import com.symerex.client.connect.mobile.vidselection.VidSelectionActivity;
import com.symerex.client.vending.VendingManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.concurrent.TimeUnit;
import start.StartProgram;

/** Job 17: on a TV the shell's main screen is the TV controller, and the remote's keys reach its screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TvStartTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Once the start sequence is done, the shell shows the TV controller with the TV menu as its first screen; a
     * screen opened from the menu goes again with the remote's back key (down and up through the activity).
     */
    @Test
    public void theShellHostsTheTvControllerAndBackLeavesAScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainShellActivity> shell = Robolectric.buildActivity(MainShellActivity.class, launch).setup();
        // the start sequence asks for the provider choice; the user takes the first provider, as its screen does
        Intent asked = null;
        for (int i = 0; i < 100 && asked == null; i++) {
            idle();
            asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(VidSelectionActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(asked, 0).activityInfo.name);
        VidConfig.getInstance().setupVid(VidConfig.getInstance().getVidsList(RuntimeEnvironment.getApplication(), "connect")
                .toBlocking().value().get(0));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("vid-select-event"));
        for (int i = 0; i < 100 && VendingManager.getInstance().periodicRefresher == null; i++) {
            idle();
        }

        shell.get().onStartupCompleted();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment main = shell.get().getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        assertTrue(String.valueOf(main), main instanceof TvControllerFragment);
        TvControllerFragment tv = (TvControllerFragment) main;
        assertTrue(tv.uiFragmentManager.getUIFragment() instanceof NavMenuFragment);

        tv.uiFragmentManager.pushUIFragment(new ProfileMenuFragment());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProfileMenuFragment.class, tv.uiFragmentManager.getUIFragment().getClass());

        shell.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shell.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tv.uiFragmentManager.getUIFragment() instanceof NavMenuFragment);
    }
}
