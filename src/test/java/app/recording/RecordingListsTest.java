/*
 * Runs RecordingManager and ScheduledEpisodeLoader against the back end reached through
 * AppManager, with a MemoryRecordingStore holding recordings and episodes. The first test signs in
 * and initialises the shared RecordingManager.INSTANCE. It then records a program two hours ahead
 * and checks the scheduled and category lists, and the minutes used, before and after deleting it.
 * The second test runs a scheduled-episode refresh directly and waits for its timestamp and
 * pruning on another thread. The third wraps GuideAPI in a proxy that answers a series update with
 * repeats allowed, and turns on a client-config flag by reflection before updating the series.
 */
package app.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.AggregatorAPI;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.login.SignInTest;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.SeriesRecordingResponse;
import com.symerex.client.rest.data.ScheduledEpisode;
import com.symerex.client.rest.data.SeriesRecording;
import com.symerex.client.vending.VendingManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.content.catalog.SharedPrefsManager;
import app.net.recording.MemoryRecordingStore;
import app.recording.loader.ScheduledEpisodeLoader;
import app.recording.loader.SeriesRecordingUpdate;
import app.recording.loader.SimplifiedSeriesRecording;
import app.util.TimeUtils;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import rx.Observable;
import start.StartProgram;

/**
 * On the recordings page: a program recorded through the app's RecordingManager shows in its
 * paged lists (scheduled, of its category) and in the usage, and leaves them when deleted; kept in
 * the in-memory store, as on a machine without the ObjectBox native library.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class RecordingListsTest {

    @Test
    public void recordedProgramIsListedAndCountedUntilDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AuthController auth = AppManager.getDependencyProvider().provideLoginController().getAuthController();
        ProfileManager profiles = SignInTest.keepTokensAndFetchProfiles(context);
        GuideAPI guide = AppManager.getModels().getGuideAPI();
        RecordingManager manager = RecordingManager.INSTANCE;
        // The shared INSTANCE is initialised again here, so the GuideAPI and store it uses are
        // this test's own.
        manager.init(guide, auth, new MemoryRecordingStore(), false,
                AppManager.getDependencyProvider().provideAuthRestConnector().getNewService(context, AggregatorAPI.class),
                profiles, VendingManager.getInstance(), SharedPrefsManager.getInstance());

        // Rounds now down to a 120-minute boundary and adds 7200 s, the start of the next two-hour
        // slot; a now of 10:45 gives 12:00, so the program lies ahead.
        long next = TimeUtils.roundDownToNearestXMinutes(TimeUtils.getCurrentTimeSeconds(), 120) + 7200;
        // Programs of ch-102 in a 1800-second window from that start; the first one is taken.
        ProgramData episode = guide.getPrograms("test", "ch-102", next, 1800L).toBlocking().first().programs.get(0);
        // Usage is loaded before recording so the later checks can be relative to what already
        // exists.
        manager.loadRecordingUsageSummary().await();
        long used = manager.getRecordingUsageSummary().time_used; // the stand-in's recordings already made
        manager.startIndividualRecording(episode).await();
        manager.loadRecordingUsageSummary().await();

        // The first page of up to 25 scheduled individual recordings starts with the new one.
        List<Recording> scheduled = manager.getScheduledRecordingsIndividualsCursor(25).next();
        assertEquals(episode.id, scheduled.get(0).program_id);
        // The episode is listed under the tv category, while the movies list stays empty.
        assertEquals(episode.id, manager.getScheduledRecordingsCursorOfCategory("tv", 25).next().get(0).program_id);
        assertTrue(manager.getScheduledRecordingsCursorOfCategory("movies", 25).next().isEmpty());
        // time_used is in minutes: the program's length in seconds, integer-divided by 60, is
        // added to the earlier total. A 1800-second program adds 30.
        assertEquals(used + (episode.end_time - episode.start_time) / 60, manager.getRecordingUsageSummary().time_used);

        // After the delete and a fresh usage load, both the scheduled list and the minutes are
        // back to their starting values.
        manager.deleteIndividualRecording(episode).await();
        manager.loadRecordingUsageSummary().await();
        assertTrue(manager.getScheduledRecordingsIndividualsCursor(25).next().isEmpty());
        assertEquals(used, manager.getRecordingUsageSummary().time_used);
    }

    /** A full refresh when every series recording allows repeats (no series to fetch) still ends and prunes old episodes. */
    @Test
    public void fullRefreshOfOnlyRepeatSeriesPrunesOldEpisodes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MemoryRecordingStore store = new MemoryRecordingStore();
        // An episode of s-old, a series not in the update, with _last_update_time 1; the
        // assertions below expect the refresh to prune it.
        ScheduledEpisode old = new ScheduledEpisode();
        old.series_id = "s-old";
        old._last_update_time = 1;
        store.putScheduledEpisodeSummary(old);
        SharedPrefsManager prefs = SharedPrefsManager.getInstance();
        // A zero timestamp means no refresh has finished; the loop below waits for it to change.
        prefs.setScheduledEpisodesUpdateTimestamp(0);
        SeriesRecording series = new SeriesRecording();
        series.series_id = "s1";
        // With repeats allowed, s1 is the series that, per the test's description, leaves nothing
        // to fetch.
        series.allow_repeat_recording = true;

        // The update has an empty first list and the repeat series in the second; the loader is
        // built from the providers AppManager exposes.
        new ScheduledEpisodeLoader(store, AppManager.getDependencyProvider().provideLoginController().getAuthController(),
                AppManager.getDependencyProvider().provideAuthRestConnector().getNewService(context, AggregatorAPI.class),
                AppManager.getDependencyProvider().provideProfileManager(), VendingManager.getInstance(), prefs,
                AppManager.getDependencyProvider().provideClientConfig())
                .loadScheduledEpisodesForSeriesRecordings(new SeriesRecordingUpdate(
                        Collections.<SeriesRecording>emptyList(), Collections.singletonList(series)));
        // Up to 100 rounds of 20 ms, about two seconds, for the timestamp to become non-zero.
        for (int i = 0; i < 100 && prefs.getScheduledEpisodesUpdateTimestamp() == 0; i++) {
            Thread.sleep(20); // the refresh runs on an io thread
        }
        Thread.sleep(200); // the pruning follows the timestamp on that thread
        assertNotEquals(0, prefs.getScheduledEpisodesUpdateTimestamp());
        assertTrue(store.getScheduledEpisodesForSeries("s-old").isEmpty());
    }

    /**
     * With the scheduled-episode API on, changing a recorded series to take repeats too drops its scheduled
     * episodes. The stand-in has no series update, so the back end's answer is the series with repeats allowed.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void allowingRepeatsOfARecordedSeriesDropsItsScheduledEpisodes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AuthController auth = AppManager.getDependencyProvider().provideLoginController().getAuthController();
        ProfileManager profiles = SignInTest.keepTokensAndFetchProfiles(context);
        GuideAPI guide = AppManager.getModels().getGuideAPI();
        SeriesRecording series = new SeriesRecording();
        series.id = "srec-garden";
        series.name = "Garden Friends";
        series.series_id = "sr-garden";
        series.channel_id = "ch-102";
        series.post_roll_duration = "0";
        // answered copies series field by field but with allow_repeat_recording set; the proxy
        // returns it as the update's result.
        SeriesRecording answered = new SeriesRecording();
        answered.id = series.id;
        answered.name = series.name;
        answered.series_id = series.series_id;
        answered.channel_id = series.channel_id;
        answered.post_roll_duration = "0";
        answered.allow_repeat_recording = true;
        SeriesRecordingResponse.SeriesRecordingInfo info = new SeriesRecordingResponse.SeriesRecordingInfo();
        info.channel_id = "ch-102";
        info.series_recording = answered;
        SeriesRecordingResponse response = new SeriesRecordingResponse();
        response.series_id = "sr-garden";
        response.series_recording_info.add(info);
        // Only updateSeriesRecordings is answered by the proxy; every other GuideAPI method is
        // passed on to the guide obtained above.
        GuideAPI updating = (GuideAPI) Proxy.newProxyInstance(GuideAPI.class.getClassLoader(), new Class<?>[]{GuideAPI.class},
                (proxy, method, args) -> method.getName().equals("updateSeriesRecordings") ? Observable.just(response) : method.invoke(guide, args));
        MemoryRecordingStore store = new MemoryRecordingStore();
        store.putSeriesRecording(series);
        ScheduledEpisode episode = new ScheduledEpisode();
        episode.series_id = "sr-garden";
        episode.channel_id = "ch-102";
        // A scheduled episode of sr-garden on ch-102 is stored first, so that its removal can be
        // observed.
        store.putScheduledEpisodeSummary(episode);
        RecordingManager manager = RecordingManager.INSTANCE;
        manager.init(updating, auth, store, false,
                AppManager.getDependencyProvider().provideAuthRestConnector().getNewService(context, AggregatorAPI.class),
                profiles, VendingManager.getInstance(), SharedPrefsManager.getInstance());
        // The private config map is opened by reflection and the scheduled-recording API flag is
        // put into it, so the client config reports it as on.
        Field values = ClientConfig.class.getDeclaredField("config");
        values.setAccessible(true);
        ((Map<String, Object>) values.get(AppManager.getDependencyProvider().provideClientConfig()))
                .put("enable_scheduled_recording_api_support", true);

        // The simplified recording keeps sr-garden on ch-102 with repeats allowed; once the update
        // completes, the store must hold no episodes for the series.
        manager.updateSeriesRecording("Garden Friends",
                new SimplifiedSeriesRecording("sr-garden", true, 0, List.of("ch-102"), false)).await();

        assertTrue(store.getScheduledEpisodesForSeries("sr-garden").isEmpty());
    }
}
