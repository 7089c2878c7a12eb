package app.content.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.symerex.client.connect.core.datasources.ContentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.content.catalog.ContentLoader;
import app.dictionary.ClientDictionary;
import app.tilelist.model.SeasonModel;
import app.ui.detailrows.EpisodeListBinder;
import app.ui.detailrows.SeasonSelectorRow;
import start.StartProgram;

/** A show's details page, its seasons and each season's episodes, from the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class SeriesSeasonsTest {

    private static List<String> titles(List<ContentData> items) {
        List<String> out = new ArrayList<>();
        for (ContentData item : items) {
            out.add(item.getTitle());
        }
        return out;
    }

    /**
     * The series' own details, then its seasons latest first, the latest season's episodes (an
     * episode's airings and its on-demand copy count once), and another season's when it is chosen.
     */
    @Test
    public void seriesLoadsItsSeasonsLatestFirstAndEachSeasonsEpisodes() {
        assertEquals("Rocket Pals", ContentLoader.loadContent("sr-rockets", "series").toBlocking().value().getTitle());

        SeriesSeasons seasons = new SeriesSeasons("sr-rockets");
        seasons.load().await();
        List<String> names = new ArrayList<>();
        for (SeasonModel season : seasons.getSeasons()) {
            names.add(season.getName());
        }
        assertEquals(List.of("2", "1"), names);

        EpisodeGroups latest = seasons.loadAllEpisodesForSeason(seasons.getLatestSeason()).toBlocking().value();
        assertEquals(List.of("Ice Giant", "Rings"), titles(latest.getPlayableEpisodes()));
        EpisodeGroups first = seasons.loadAllEpisodesForSeason("1").toBlocking().value();
        assertEquals(List.of("Red Planet", "Moon Dust", "Lift Off"), titles(first.getPlayableEpisodes()));
    }

    /** The season row, bound into a second holder (as the list does when it recycles), shows the seasons there too. */
    @Test
    public void seasonRowShowsTheSeasonsInEachHolderItIsBoundTo() {
        SeriesSeasons seasons = new SeriesSeasons("sr-rockets");
        seasons.load().await();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SeasonSelectorRow row = new SeasonSelectorRow(ClientDictionary.getInstance());
        SeasonSelectorRow.SeasonSelectorViewHolder first = row.createViewHolder(new FrameLayout(activity));
        SeasonSelectorRow.SeasonSelectorViewHolder second = row.createViewHolder(new FrameLayout(activity));
        row.bind(seasons, first, activity, null);
        row.bind(seasons, second, activity, null);
        assertEquals(2, second.getRecyclerView().getAdapter().getItemCount());
    }

    /** An episode row bound before its episode has loaded shows no title, and the page goes on. */
    @Test
    public void episodeRowBindsAnEpisodeNotLoadedYet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EpisodeListBinder binder = new EpisodeListBinder();
        EpisodeListBinder.EpisodeListViewHolder holder = binder.createViewHolder(new FrameLayout(activity));
        binder.bind(new EpisodeInfo.EpisodeInfoBuilder("sr-rockets", "program").build(), holder, activity, null);
        assertEquals("", holder.getPrimaryMetadata().getText().toString());
    }

    /** Details opened with no network: the page is left with the network error to show. */
    @Test
    public void detailsOpenedWithNoNetworkKeepTheNetworkError() {
        android.app.Application application = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) application.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        app.details.viewmodel.DetailsViewModel details = new app.details.viewmodel.DetailsViewModel(application);
        details.loadMovieDetailInfo(new android.os.Bundle());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(com.symerex.client.connect.core.util.DataRequestStatus.NETWORK_ERROR, details.getMovieDetails().getValue().getStatus());
    }
}
