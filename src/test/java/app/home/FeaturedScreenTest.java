package app.home;

import static org.junit.Assert.assertEquals;

import app.aggregator.sections.FeaturedTileFetcher;
import app.tilelist.model.FullTileList;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import start.StartProgram;

/** Job 6: the featured page's sections, as the home tab loads them from the aggregator (the back-end stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class FeaturedScreenTest {

    private static String describe(List<FullTileList> sections) {
        StringBuilder out = new StringBuilder();
        for (FullTileList s : sections) {
            out.append(s.getName()).append('|').append(s.getTemplateId()).append('|').append(s.getSourceQuery()).append(':');
            for (ContentData c : s.getData()) {
                out.append(' ').append(c.getTitle()).append('/').append(c.getType());
            }
            out.append('\n');
        }
        return out.toString();
    }

    @Test
    public void featuredSections() {
        List<FullTileList> sections = new FeaturedTileFetcher(AppManager.getDependencyProvider().provideAggregator(),
                RuntimeEnvironment.getApplication()).load().toBlocking().value();
        assertEquals("", describe(sections));
    }
}
