package app.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.epg.EpgFragment;
import app.inline.InjectedView;
import app.inline.InlineViewHost;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import start.StartProgram;

/** The TV home (the featured page from the aggregator, the back-end stand-in) and a movie's info panel on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class, qualifiers = "television")
public class TvHomeTest {

    /**
     * A movie card of the home's Movies row, chosen, loads its info panel's model from the card's aggregator
     * tile (the tile's shared id goes with it); the page's browse fragment installs the title view (a line at
     * the top, not the page's height) that the panel hides while it shows.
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
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, page.getTitleView().getLayoutParams().height);
    }

    /**
     * The TV guide: OK on a program opens its info under the program's channel row (the guide's inline host
     * puts it there), and the focus given to it stays through the grid's refreshes (every 2 s).
     */
    @Test
    public void okOnAGuideProgramOpensItsInfoUnderItsRow() throws InterruptedException {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        controller.get().setTheme(androidx.leanback.R.style.Theme_Leanback);
        controller.start().resume().visible();
        List<PlaybackItem> shown = new ArrayList<>();
        Button play = new Button(controller.get());
        EpgFragment guide = new EpgFragment();
        guide.setInlineViewInjector(new InlineViewHost() {
            @Override
            public void injectView(InjectedView destination, PlaybackItem playbackItem) {
                shown.add(playbackItem);
                destination.injectView(play);
            }

            @Override
            public void destroyInjectedView(InjectedView injectedView) {
                injectedView.destroyInjectedView();
            }
        });
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, guide).commitNow();
        TextView program = null;
        for (int i = 0; i < 100 && program == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50); // the guide's data comes from the stand-in on a background thread
            program = firstProgram(guide.getView());
        }
        program.performClick();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(program.getText().toString(), shown.get(0).getContent().getTitle());
        assertEquals(View.VISIBLE, ((View) play.getParent()).getVisibility());
        play.requestFocus();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(play.hasFocus());
    }

    /** The first program cell of the guide grid (a focusable text cell with a title). */
    private static TextView firstProgram(View view) {
        if (view instanceof TextView && view.isFocusable() && view.hasOnClickListeners() && ((TextView) view).length() > 0) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstProgram(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
