package app.ui.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import analytics.tracking.AnalyticsTracker;
import app.content.catalog.ImageUtils;
import app.ui.keyevent.ScrollStateListener;

import app.datasource.DataSourceFactory;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.mobile.BaseContentFragment;
import com.symerex.client.connect.mobile.MainActivity;
import com.symerex.client.connect.mobile.epg.LiveContainerFragment;
import com.symerex.client.connect.mobile.movies.MoviesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import start.StartProgram;

/** Browse: what the movies and shows tabs list, from the data sources they create, against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class BrowseTabsTest {

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String load(ContentDataSource.Type type) {
        ContentDataSource source = DataSourceFactory.createSource(type);
        TreeSet<String> out = new TreeSet<>();
        for (Object item : (List) source.getData(source.createRequestData()).toList().toBlocking().single()) {
            ContentData c = (ContentData) item;
            out.add(c.getTitle() + "/" + c.getType() + "/" + c.getContentType());
        }
        return out.toString();
    }

    /** The movies tab lists the movies (no episode or show), the shows tab the shows. */
    @Test
    public void moviesAndShowsTabs() {
        assertEquals("[Comet Road/VOD/MOVIE, Picnic Day/VOD/MOVIE, The Quiet Harbor/VOD/MOVIE]",
                load(ContentDataSource.Type.MOVIE));
        assertEquals("[Garden Friends/SERIES/null, Morning Desk/SERIES/null, Rocket Pals/SERIES/null]",
                load(ContentDataSource.Type.SERIES));
    }

    /** A browse grid's scroll state, once settled, is told on the main thread, where the grid's views are. */
    @Test
    public void settledScrollStateIsToldOnTheMainThread() throws InterruptedException {
        List<Thread> told = new java.util.concurrent.CopyOnWriteArrayList<>();
        ScrollStateListener listener = new ScrollStateListener() {
            @Override
            public void onScrollState(int newScrollState) {
                told.add(Thread.currentThread());
            }
        };

        listener.onScrollStateChanged(null, RecyclerView.SCROLL_STATE_IDLE);
        for (int i = 0; i < 40 && told.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), told);
    }

    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Leaving the movies tab for the guide logs how far the movies were seen: the tab left logs, not the one selected. */
    @Test
    public void leavingATabLogsTheLastVisibleIndexOfThatTab() throws InterruptedException {
        // as the start sequence does for a user not signed in
        ImageUtils.initFresco(RuntimeEnvironment.getApplication());
        com.symerex.client.vending.VendingManager.getInstance().switchToAnonymous();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        try {
            MainActivity main = screen.get();
            settle(() -> main.tabs != null && main.tabs.getSize() > 0);
            int movies = -1;
            int guide = -1;
            for (int i = 0; i < main.tabs.getSize(); i++) {
                movies = MoviesFragment.class.getName().equals(main.tabs.getFragmentClass(i)) ? i : movies;
                guide = LiveContainerFragment.class.getName().equals(main.tabs.getFragmentClass(i)) ? i : guide;
            }
            main.viewPager.setCurrentItem(movies);
            int moviesTab = movies;
            settle(() -> main.tabs.getFragmentInstanceIfExists(moviesTab) instanceof BaseContentFragment
                    && ((BaseContentFragment) main.tabs.getFragmentInstanceIfExists(moviesTab)).contentItems != null
                    && !((BaseContentFragment) main.tabs.getFragmentInstanceIfExists(moviesTab)).contentItems.isEmpty());

            AnalyticsTracker.pageLoadInfo = null;
            main.viewPager.setCurrentItem(guide);
            shadowOf(Looper.getMainLooper()).idle();

            assertNotNull("the movies tab logged nothing", AnalyticsTracker.pageLoadInfo);
            assertEquals("3", AnalyticsTracker.pageLoadInfo.getDimension(78));
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
