/*
 * Tests the search repository against the back end from BackendStandIn, along with the code around
 * it. This includes the mapper that turns a module's search link into a full-search data source,
 * the title builder for voice-search query strings and the recent-search store. It also covers the
 * search screen's path from typed text to suggestions, using a SuggestionFragment subclass that
 * records each prefix with the thread it arrived on. Tests that install a proxy as
 * AppManager.dependencyProvider or set AppManager.models rely on tearDown to null both fields.
 */
package app.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.content.catalog.SearchTitleBuilder;
import app.content.catalog.SharedPrefsManager;
import app.datasource.FullSearchSource;
import app.datasource.search.DataSourceMapper;
import app.datasource2.DataSourceQuery;
import app.di.RestConnectorComponent;
import app.recents.RecentSearchRepository;
import backend.BackendStandIn;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.connect.mobile.search.SearchActivity;
import com.symerex.client.connect.mobile.search.suggestion.SuggestionFragment;
import com.symerex.client.rest.MobiRestConnector;
import com.windstream.tv.platform.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import start.StartProgram;

/** Search: keyword search and its paging, suggestions, search links, titles and recent searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchRepositoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call starts a back end, builds a connector on the port of its URL and wraps the guide
     * services; the other two constructor arguments are null.
     */
    private SearchRepository repository() throws Exception {
        MobiRestConnector rest = new MobiRestConnector("http", "127.0.0.1",
                HttpUrl.get(BackendStandIn.start(0)).port(), "carrier", "product", "1");
        return new SearchRepository(rest.getGuideServices(context), null, null);
    }

    /**
     * Reduces results to their titles, in result order, so assertions compare readable lists.
     */
    private static List<String> names(List<ContentData> items) {
        List<String> names = new ArrayList<>();
        items.forEach(item -> names.add(item.getTitle()));
        return names;
    }

    @After
    public void tearDown() {
        AppManager.dependencyProvider = null;
        AppManager.models = null;
    }

    @Test
    public void keywordSearchFindsTitlesPagesAndSuggests() throws Exception {
        SearchRepository search = repository();

        ContentPage page = search.search(new SearchRequest().ofType(SearchRequest.RefType.SERIES)
                .inRange(0, 10).withSearchString("rocket")).toBlocking().single();
        // A series search for rocket over range 0 to 10 has a single hit, so no further page is
        // flagged.
        assertEquals(Arrays.asList("Rocket Pals"), names(page.getItems()));
        assertFalse(page.hasMoreData());

        // "the" is in several titles and descriptions: one per page, more to come
        page = search.search(new SearchRequest().ofType(SearchRequest.RefType.VOD).inRange(0, 1)
                .withSearchString("the")).toBlocking().single();
        // With a range of one item, a term matching several entries gives exactly one item and
        // reports more data.
        assertEquals(1, page.getItems().size());
        assertTrue(page.hasMoreData());

        // Suggestions come back as plain title strings; the prefix roc yields the same series as
        // the full search.
        assertEquals(Arrays.asList("Rocket Pals"), search.getSearchSuggestions(new SearchRequest()
                .ofType(SearchRequest.RefType.SERIES).inRange(0, 10).withSearchString("roc")).toBlocking().single());

        try {
            search.search(new SearchRequest().withSearchString("rocket")).toBlocking().single();
            throw new AssertionError("a search without ref types is refused");
        } catch (RuntimeException e) {
            // The request never called ofType; the error may arrive wrapped by the blocking call,
            // so the message is taken from the cause when there is one.
            assertEquals(SearchRepository.INVALID_REQUEST_MESSAGE, e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
        }
    }

    @Test
    public void searchLinkOfAModuleRunsAsAFullQuerySearch() throws Exception {
        SearchRepository search = repository();
        // The proxy answers provideOnDemand with the repository and provideContext with the
        // application context; every other method returns null.
        AppManager.dependencyProvider = (RestConnectorComponent) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RestConnectorComponent.class},
                (proxy, method, args) -> method.getName().equals("provideOnDemand") ? search
                        : method.getName().equals("provideContext") ? context : null);
        // AppManager.models is rebuilt over the proxy, so models obtained during the test resolve
        // through it.
        AppManager.models = new app.core.ProviderFacade(AppManager.dependencyProvider);

        // The link's q=garden and ref_types=series parameters end up as the request of the
        // FullSearchSource it maps to, which finds one title.
        DataSourceQuery query = new DataSourceMapper().mapToDataSource("kids",
                "https://guide.example/guide/v5/search/c/p/1/search.json?q=garden&ref_types=series");
        assertTrue(query.getDataSource() instanceof FullSearchSource);
        // getData emits items one by one; toList gathers them into a single list for the blocking
        // read.
        List<ContentData> found = ((FullSearchSource) query.getDataSource())
                .getData(query.getRequestData()).toList().toBlocking().single();
        assertEquals(Arrays.asList("Garden Friends"), names(found));

        // An unrecognised app: action and an empty link both map to null rather than to a data
        // source.
        assertNull(new DataSourceMapper().mapToDataSource("x", "app:unknown_action?a=b"));
        assertNull(new DataSourceMapper().mapToDataSource("x", ""));
    }

    @Test
    public void voiceSearchTitlesFollowTheQueryKind() {
        SearchTitleBuilder titles = new SearchTitleBuilder();
        // Titles follow the query keys, as the examples show. A genre and a category give genre
        // then category, and q gives its value capitalised. sport with teams_list uses the first
        // team, and actors_list is URL-decoded and joined after the genre with "with".
        assertEquals("Comedy Movies", titles.createTitleFromUri("?category=movies&genre=comedy"));
        assertEquals("Batman", titles.createTitleFromUri("?category=movies&q=batman"));
        assertEquals("Boston Hockey", titles.createTitleFromUri("?sport=hockey&teams_list=boston,ny"));
        assertEquals("Bruins", titles.createTitleFromUri("?sport=hockey&organization=bruins"));
        assertEquals("Drama with Ann Lee", titles.createTitleFromUri("?genre=drama&actors_list=ann%20lee"));
    }

    @Test
    public void recentSearchesAreNewestFirstWithoutRepeatsAndCapped() {
        // SearchModel keeps its history without an observer
        RecentSearchRepository recents = new RecentSearchRepository(new ProfileManager(null),
                new SharedPrefsManager(context), null);
        for (int i = 0; i < 12; i++) {
            recents.storeRecentSearch("q" + i);
        }
        // Twelve stores keep only ten entries, q11 down to q2; storing q5 again moves it to the
        // front instead of adding a repeat. That gives q5, q11, q10 first, and q1 was already
        // dropped as the oldest.
        recents.storeRecentSearch("q5");
        List<String> items = recents.loadRecentItems();
        assertEquals(10, items.size());
        assertEquals(Arrays.asList("q5", "q11", "q10"), items.subList(0, 3));
        assertFalse(items.contains("q1"));

        // After clearing, loadRecentItems returns an empty list.
        recents.clearRecentSearches();
        assertTrue(recents.loadRecentItems().isEmpty());
    }

    /** The search screen's suggestions, telling on which thread each text reached them. */
    public static class Suggestions extends SuggestionFragment {
        /**
         * A copy-on-write list, because loadData may run on another thread while the test reads
         * the list's size.
         */
        public final List<String> loaded = new CopyOnWriteArrayList<>();

        @Override
        public void loadData(String prefix) {
            // Main-thread calls are marked as such; any other thread is recorded by name, which
            // would not match the expected strings.
            loaded.add(prefix + (Looper.myLooper() == Looper.getMainLooper() ? " on the main thread" : " on " + Thread.currentThread().getName()));
            super.loadData(prefix);
        }
    }

    /** Text typed in the search box reaches the suggestions, once typing pauses, on the main thread, where fragments and views are. */
    @Test
    @Config(application = StartProgram.Device.class)
    public void typedTextReachesTheSuggestionsOnTheMainThread() throws InterruptedException {
        // setup takes the activity through create, start and resume, so its search view exists
        // before text is set.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        try {
            SearchActivity activity = screen.get();
            Suggestions suggestions = new Suggestions();
            // commitNow places the recording fragment in the suggestion container synchronously,
            // under the tag suggestion_fragment.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.suggestion_container, suggestions, "suggestion_fragment").commitNow();
            shadowOf(Looper.getMainLooper()).idle();

            // The query is set without submitting; suggestions follow once typing pauses, which is
            // why the loop below polls.
            activity.searchView.setQuery("roc", false);
            // Up to 100 rounds of 50 ms, about five seconds, idling the main looper each time
            // until two loads are recorded.
            for (int i = 0; i < 100 && suggestions.loaded.size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // Two loads are expected, first with an empty prefix and then with roc, and both must
            // run on the main thread.
            assertEquals(Arrays.asList(" on the main thread", "roc on the main thread"), suggestions.loaded);
        } finally {
            // The activity is taken through pause, stop and destroy even when an assertion fails.
            screen.pause().stop().destroy();
        }
    }
}
