package app.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import app.aggregator.sections.FeaturedTileFetcher;
import app.content.model.MovieInfo;
import app.inline.InlineModelFactory;
import app.inline.InlinePlaybackState;
import app.inline.PlaybackItem;
import app.modules.ui.TitleRowAlignmentFragment;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.tv.modules.FullViewTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import start.StartProgram;

/** Job 17: the TV home (the featured page from the aggregator, the back-end stand-in) and a movie's info panel on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class, qualifiers = "television")
public class TvHomeTest {

    /**
     * A movie card of the home's Movies row, chosen, loads its info panel's model from the card's aggregator
     * tile (the tile's shared id goes with it); the page's browse fragment installs the title view that the
     * panel hides while it shows.
     */
    @Test
    public void movieCardOpensInfoPanel() {
        ContentData card = new FeaturedTileFetcher(AppManager.getDependencyProvider().provideAggregator(),
                RuntimeEnvironment.getApplication()).loadSections("movies").toBlocking().first().getData().get(2);
        PlaybackItem model = InlineModelFactory.createInlineInfoModelSingle(card, new InlinePlaybackState(null))
                .toBlocking().value();
        assertTrue(model instanceof MovieInfo);
        assertEquals("Picnic Day", model.getContent().getTitle());
        assertEquals("mv-picnic", model.getContent().getId());

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        controller.get().setTheme(androidx.leanback.R.style.Theme_Leanback);
        controller.start().resume();
        TitleRowAlignmentFragment page = new TitleRowAlignmentFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(page.getTitleView() instanceof FullViewTitleView);
    }
}
