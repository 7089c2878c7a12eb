/*
 * Robolectric tests for the recordings screens on phone and on television. One schedules an
 * episode through RecordingManager and checks that the phone's manage recordings screen lists it
 * and shows the quota in hours. One checks that an alert built with AlertDialogFragment's builder
 * shows as a dialog. Two check how TV recordings fragments behave when their FragmentActivity is
 * recreated. Every test that schedules or shows recordings first signs in through SignInTest and
 * initialises the RecordingManager singleton with an in-memory store.
 */
package com.symerex.client.connect.mobile.recordings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.AggregatorAPI;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.login.SignInTest;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.mobile.recordings.screens.ManageRecordingsFragment;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.vending.VendingManager;
import com.windstream.tv.platform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import app.alert.AlertDialogFragment;
import app.content.catalog.SharedPrefsManager;
import app.net.recording.MemoryRecordingStore;
import app.recording.loader.PostRollModel;
import app.recording.options.ManageRecordingFragment;
import app.recording.options.PostRollDurationOverlay;
import app.util.TimeUtils;
import start.StartProgram;

import static org.robolectric.Shadows.shadowOf;

/** On the phone: the manage recordings screen's meter and Scheduled tab; the series recordings list shows the app's alerts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class ManageRecordingsScreenTest {

    /** A shown activity with the TV screens' theme. */
    private static ActivityController<FragmentActivity> tvActivity() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        // The theme is set after create() but before start(), so any fragment added later inflates
        // its views under Theme_Leanback.
        controller.get().setTheme(androidx.leanback.R.style.Theme_Leanback);
        return controller.start().resume().visible();
    }

    /**
     * Searches the view tree depth first and stops at the first TextView whose characters equal
     * the text; contentEquals compares against the CharSequence, so styled text with the same
     * characters still matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void scheduledEpisodeIsListedUnderScheduledAndQuotaReadsInHours() throws Exception {
        ProfileManager profiles = SignInTest.keepTokensAndFetchProfiles(RuntimeEnvironment.getApplication());
        GuideAPI guide = AppManager.getModels().getGuideAPI();
        RecordingManager.INSTANCE.init(guide, AppManager.getDependencyProvider().provideLoginController().getAuthController(),
                new MemoryRecordingStore(), false, AppManager.getDependencyProvider().provideAuthRestConnector()
                        .getNewService(RuntimeEnvironment.getApplication(), AggregatorAPI.class),
                profiles, VendingManager.getInstance(), SharedPrefsManager.getInstance());
        // The rounded-down time is at most two hours before now, so adding 7200 seconds asks for a
        // slot that has not started yet.
        long next = TimeUtils.roundDownToNearestXMinutes(TimeUtils.getCurrentTimeSeconds(), 120) + 7200;
        // Asks the guide for channel ch-102's programs over an 1800-second window from that slot;
        // toBlocking().first() waits for the first emission, and the first program in it is used.
        ProgramData episode = guide.getPrograms("test", "ch-102", next, 1800L).toBlocking().first().programs.get(0);
        // await() blocks until the recording request finishes, so the screen opened below can
        // already list the episode.
        RecordingManager.INSTANCE.startIndividualRecording(episode).await();

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        // Set before start(), so the phone fragment inflates under an AppCompat theme.
        controller.get().setTheme(R.style.Theme_AppCompat);
        controller.start().resume().visible();
        ManageRecordingsFragment screen = new ManageRecordingsFragment();
        // commitNow() adds the fragment synchronously, so requireView() on the next line already
        // has a view.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        View root = screen.requireView();
        // Polls for at most 100 rounds, each advancing the main looper 100 ms and sleeping 50 ms,
        // about 5 seconds of real waiting, until the Scheduled Episodes header appears.
        for (int i = 0; i < 100 && !shows(root, "Scheduled Episodes"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50); // the lists load on background threads
        }
        assertTrue(shows(root, "Scheduled Episodes"));
        assertTrue(shows(root, episode.name));
        // the stand-in's quota is 6000 minutes
        assertTrue(((TextView) root.findViewById(R.id.recording_meter_text)).getText().toString().endsWith(" of 100 hours used"));
    }

    @Test
    public void seriesRecordingsListShowsTheAppsAlerts() {
        // show() below is given no activity, so the dialog is expected to appear over the series
        // list activity started here.
        Robolectric.buildActivity(SeriesRecordingsListActivity.class).setup();
        new AlertDialogFragment.AlertDialogBuilder().title(R.string.are_you_sure_alert_title)
                .message("Delete this recording?").buttons(R.string.recording_yes, -1, R.string.recording_no).show();
        // Idling the main looper runs the dialog's pending work before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("Delete this recording?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** On TV, the recordings screen is set up again when its activity is recreated, as on a configuration change. */
    @Test
    @Config(qualifiers = "television")
    public void tvRecordingsScreenComesBackAfterRecreation() throws Exception {
        ProfileManager profiles = SignInTest.keepTokensAndFetchProfiles(RuntimeEnvironment.getApplication());
        RecordingManager.INSTANCE.init(AppManager.getModels().getGuideAPI(), AppManager.getDependencyProvider().provideLoginController().getAuthController(),
                new MemoryRecordingStore(), false, AppManager.getDependencyProvider().provideAuthRestConnector()
                        .getNewService(RuntimeEnvironment.getApplication(), AggregatorAPI.class),
                profiles, VendingManager.getInstance(), SharedPrefsManager.getInstance());
        ActivityController<FragmentActivity> controller = tvActivity();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ManageRecordingFragment(), "recordings").commitNow();
        // recreate() destroys the activity and builds a new one from its saved state, as a
        // configuration change does; the fragment manager restores the fragment as a new instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up again because the reference added before recreation belongs to
        // the destroyed activity.
        ManageRecordingFragment screen = (ManageRecordingFragment) controller.get().getSupportFragmentManager().findFragmentByTag("recordings");
        // The restored instance must have built its grid again and handed it its own rows adapter.
        assertNotNull(screen.gridFragment);
        assertEquals(screen.rowsAdapter, screen.gridFragment.getAdapter());
    }

    /** On TV, the post-roll choice, whose model and listener its caller hands it, closes when its activity is recreated. */
    @Test
    @Config(qualifiers = "television")
    public void tvPostRollChoiceClosesWhenItsActivityIsRecreated() {
        ActivityController<FragmentActivity> controller = tvActivity();
        PostRollDurationOverlay overlay = new PostRollDurationOverlay();
        // Model and listener are assigned as plain fields, which a fragment instance restored by
        // the system would not get; after recreation the test expects the overlay to be gone.
        overlay.postRollModel = new PostRollModel(15, 15);
        overlay.listener = duration -> { };
        // showNow() commits synchronously, so the overlay is attached before recreate() runs.
        overlay.showNow(controller.get().getSupportFragmentManager(), "post-roll");
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("post-roll"));
    }
}
