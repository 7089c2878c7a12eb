package app.home;

import static org.junit.Assert.assertEquals;

import androidx.leanback.widget.ListRow;

import app.aggregator.sections.FeaturedTileFetcher;
import app.modules.ui.RowFactory;
import app.recording.options.RecordingPresenterFactory;
import app.core.ProviderFacade;
import app.network.featured.FeaturedNetworkModel;
import app.tilelist.model.FullTileList;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import rx.Observable;
import start.StartProgram;

/** The featured page's and a network page's sections, as the app loads them from the aggregator (the back-end stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class FeaturedScreenTest {

    private static final String FEATURED = ""
            + "Featured|full_bleed|: The Quiet Harbor Comet Road Picnic Day Morning Desk Rocket Pals Garden Friends\n"
            + "Networks|logo_horizontal|app:networks: News Network Kids Network Film Network\n"
            + "On Now|landscape_horizontal|: 3 programs\n"
            + "Movies|poster_horizontal|: The Quiet Harbor Comet Road Picnic Day\n"
            + "Shows|poster_horizontal|: Morning Desk Rocket Pals Garden Friends\n";

    /** Each section as name|template|query: its items' titles (what is on now, which varies with the hour, by its count). */
    private static String describe(Observable<FullTileList> sections) {
        StringBuilder out = new StringBuilder();
        for (FullTileList s : sections.toList().toBlocking().single()) {
            out.append(s.getName()).append('|').append(s.getTemplateId()).append('|').append(s.getSourceQuery()).append(':');
            if (s.getName().equals("On Now")) {
                out.append(' ').append(s.getData().size()).append(" programs");
            } else {
                for (ContentData c : s.getData()) {
                    out.append(' ').append(c.getTitle());
                }
            }
            out.append('\n');
        }
        return out.toString();
    }

    private static FeaturedTileFetcher featured() {
        return new FeaturedTileFetcher(AppManager.getDependencyProvider().provideAggregator(), RuntimeEnvironment.getApplication());
    }

    /**
     * The home page: the rotating hero (only items with a wallpaper), networks, on now, movies, shows; the
     * app's own resume-watching section is left out while nothing is being watched. Loaded in pages of two
     * sections, the page after the first following the aggregator's next tile id, it is the same page.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void featuredPageSections() throws Exception {
        assertEquals(FEATURED, describe(featured().loadSections()));

        ClientConfig config = ProviderFacade.getClientConfig();
        Field values = ClientConfig.class.getDeclaredField("config");
        values.setAccessible(true);
        ((Map<String, Object>) values.get(config)).put("featured_screen_first_page_length", 2);
        ((Map<String, Object>) values.get(config)).put("featured_screen_next_page_length", 2);
        assertEquals(FEATURED, describe(featured().loadSections()));
    }

    /** A row of a template with no image size of its own keeps the items before its first one with a poster. */
    @Test
    public void aMixedRowKeepsTheItemsBeforeItsFirstPoster() {
        List<FullTileList> home = featured().loadSections().toList().toBlocking().single();
        ContentData network = home.get(1).getData().get(0);
        ContentData movie = home.get(3).getData().get(0);
        ListRow row = new RowFactory().createRow(new FullTileList("Mixed", "mixed", "", List.of(network, movie), "mixed"),
                new RecordingPresenterFactory(null, null));
        assertEquals(2, row.getAdapter().size());
    }

    /** A network's page holds that network's content only; asking for sections by id picks the ones whose id holds it. */
    @Test
    public void networkPageAndChosenSections() {
        FeaturedNetworkModel kids = new FeaturedNetworkModel(AppManager.getDependencyProvider().provideAggregator(),
                RuntimeEnvironment.getApplication(), "KIDS", "");
        assertEquals("Featured|full_bleed|: Picnic Day Rocket Pals Garden Friends\n"
                        + "On Now|landscape_horizontal|: 1 programs\n"
                        + "Movies|poster_horizontal|: Picnic Day\n"
                        + "Shows|poster_horizontal|: Rocket Pals Garden Friends\n",
                describe(kids.loadSections()));
        assertEquals("Movies|poster_horizontal|: Picnic Day\n", describe(kids.loadSections("movies")));
        assertEquals("Movies|poster_horizontal|: The Quiet Harbor Comet Road Picnic Day\n",
                describe(featured().loadSections("movies")));
    }
}
