package app.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.rest.data.ProgramData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.util.TimeUtils;
import start.StartProgram;

/** The channels and programs of the live guide, from the back-end stand-in, and the guide's time-window rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class EpgGuideTest {

    private static List<Long> starts(List<ProgramItem> programs) {
        List<Long> out = new ArrayList<>();
        for (ProgramItem p : programs) {
            out.add(p.getStartTime());
        }
        return out;
    }

    /**
     * The guide's channels in number order, each once though the national and the profile's region are each searched,
     * then a two-hour window of programs, a placeholder where a channel has none.
     */
    @Test
    public void channelsThenTheGuideWindowLoadFromTheBackEnd() throws Exception {
        com.symerex.client.connect.core.login.SignInTest.signIn(org.robolectric.RuntimeEnvironment.getApplication());
        EpgChannelManager guide = AppManager.getModels().getEpgDataLoader();
        // asked for before the sync and subscribed after it ended, as callers subscribing on the io scheduler do
        rx.Observable<List<ChannelItem>> late = guide.getChannels();
        List<String> ids = new ArrayList<>();
        for (ChannelItem channel : guide.getChannels().toBlocking().first()) {
            ids.add(channel.getId());
        }
        assertEquals(Arrays.asList("ch-101", "ch-102", "ch-103", "ch-110"), ids);
        assertEquals(101, guide.getChannelByChannelNumber(101).getChannelNumber());
        assertEquals(4, late.toBlocking().first().size());
        assertEquals(Arrays.asList("national", "us-ar"), guide.regionIds);

        // a window of yesterday: the background batches start at the slot of now, so these programs are
        // never in the guide's database yet and the window is fetched from the back end whenever the test runs
        long start = TimeUtils.roundDownToNearestXMinutes(TimeUtils.getCurrentTimeSeconds(), 120) - 86400;
        List<String> asked = Arrays.asList("ch-101", "ch-102", "ch-9");
        List<ProgramData> programs = guide.getProgramDataForMultipleChannels(asked, start).toBlocking().value();
        List<List<ProgramItem>> rows = EpgPrograms.groupProgramsByChannel(asked, programs);

        assertEquals(Arrays.asList(start, start + 3600, start + 5400), starts(rows.get(0)));
        assertEquals(Arrays.asList(start, start + 1800, start + 3600, start + 5400), starts(rows.get(1)));
        ProgramItem placeholder = rows.get(2).get(0);
        assertTrue(placeholder.isTbaProgram());
        assertEquals("_tba_" + start + "_1800_ch-9", placeholder.getId());
    }

    /**
     * A program that lands across two half-hour placeholders replaces them, leaving placeholders for the
     * uncovered parts; the same program again changes nothing. Placeholder ids carry their window and channel.
     */
    @Test
    public void programsReplaceThePlaceholdersTheyCover() {
        List<ChannelWithPrograms> schedules = EpgPrograms.buildChannelSchedules(
                Collections.singletonList(new ChannelItem(channelData("ch-7"))), 0, 4000, 1800);
        List<ProgramItem> row = schedules.get(0).getPrograms();
        assertEquals(Arrays.asList(0L, 1800L, 3600L), starts(row));
        assertEquals(4000, row.get(2).getEndTime());

        ProgramData data = new ProgramData();
        data.id = "p1";
        data.channel_id = "ch-7";
        data.start_time = 900;
        data.end_time = 2700;
        List<ProgramItem> incoming = Collections.singletonList(new ProgramItem(data));
        EpgPrograms.ProgramBlockDiff diff = EpgPrograms.buildProgramBlockDiffs(schedules,
                Collections.singletonList(incoming)).get("ch-7");

        assertEquals(Arrays.asList(0L, 900L, 2700L, 3600L), starts(row));
        assertEquals("p1", row.get(1).getId());
        assertEquals(900, row.get(0).getEndTime());
        assertEquals(3600, row.get(2).getEndTime());
        assertEquals(0, diff.startIndex);
        assertEquals(2, diff.itemCount);
        assertEquals(3, diff.resultSize);
        assertNull(EpgPrograms.buildProgramBlockDiff(schedules.get(0), incoming));
        assertEquals(4, row.size());

        ProgramData parsed = EpgPrograms.createTbaProgramDataFromId(EpgPrograms.createTbaId(3600, 1800, "ch-101"));
        assertEquals("ch-101", parsed.channel_id);
        assertEquals(5400, parsed.end_time);
    }

    /** The TV guide's Filter lists the client config's live filters; the one chosen narrows the filtered grid's programs. */
    @Test
    public void theChosenLiveFilterNarrowsTheProgramWindows() {
        com.symerex.client.connect.tv.live.TransitionOverlayLayout overlay = new com.symerex.client.connect.tv.live.TransitionOverlayLayout(
                new android.view.ContextThemeWrapper(org.robolectric.RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat), null);
        overlay.showFilter();
        androidx.recyclerview.widget.RecyclerView list = overlay.findViewById(com.windstream.tv.platform.R.id.filter_list);
        assertEquals(3, list.getAdapter().getItemCount());
        LiveFilterManager filters = LiveFilterManager.getInstance();
        assertEquals("Movies", filters.getAvailableFilters().get(2).display_name);

        filters.setActiveFilter("kids");
        app.preview.ProgramWindowLoader loader = new app.preview.ProgramWindowLoader(filters, new app.preview.ProgramWindowLoader.LoadingListener() {
            public void onLoadingStarted() { }
            public void onLoadingFinished() { }
        });
        rx.observables.ConnectableObservable<app.preview.TimeWindow> windows = loader.getObservable().take(2).replay();
        windows.connect();
        loader.loadNextBatch();
        java.util.Set<String> channels = new java.util.TreeSet<>();
        for (app.preview.TimeWindow window : windows.toBlocking().toIterable()) {
            window.getPrograms().forEach(p -> channels.add(p.getChannelId()));
        }
        assertEquals(Collections.singleton("ch-102"), channels);
    }

    /**
     * The app sent to the background from the guide and brought back: the foreground callback (which comes before
     * the guide resumes) resets the guide, and one refresh chain (a run every 2 s) runs again, not two.
     */
    @Test
    public void theGuideBroughtBackToTheForegroundRunsOneRefreshChain() throws Exception {
        com.symerex.client.connect.core.login.SignInTest.signIn(org.robolectric.RuntimeEnvironment.getApplication());
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> controller =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).create();
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        controller.start().resume().visible();
        EpgFragment guide = new EpgFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, guide).commitNow();
        controller.pause().stop();
        controller.start().resume();
        java.lang.reflect.Field task = EpgFragment.class.getDeclaredField("refreshTask");
        task.setAccessible(true);
        java.lang.reflect.Field first = android.os.MessageQueue.class.getDeclaredField("mMessages");
        java.lang.reflect.Field next = android.os.Message.class.getDeclaredField("next");
        first.setAccessible(true);
        next.setAccessible(true);
        int chains = 0;
        for (android.os.Message m = (android.os.Message) first.get(android.os.Looper.getMainLooper().getQueue()); m != null;
                m = (android.os.Message) next.get(m)) {
            chains += m.getCallback() == task.get(guide) ? 1 : 0;
        }
        assertEquals(1, chains);
    }

    /** A channel whose media list holds an entry with no artifact type still builds, and its dai media is found. */
    @Test
    public void aMediaEntryWithNoArtifactTypeLeavesTheChannelBuildable() {
        com.symerex.client.rest.data.ChannelData data = channelData("ch-8");
        data.media.add(new com.symerex.client.rest.data.MediaData(null, "hls", "m-1", "", ""));
        data.media.add(new com.symerex.client.rest.data.MediaData("dai", "dai_hls", "m-2", "", ""));
        assertEquals("dai_hls", new ChannelItem(data).getDaiMediaClass());
    }

    private static com.symerex.client.rest.data.ChannelData channelData(String id) {
        com.symerex.client.rest.data.ChannelData data = new com.symerex.client.rest.data.ChannelData();
        data.id = id;
        return data;
    }
}
