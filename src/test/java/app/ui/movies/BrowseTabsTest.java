package app.ui.movies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.keyevent.ScrollStateListener;

import app.datasource.DataSourceFactory;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
}
