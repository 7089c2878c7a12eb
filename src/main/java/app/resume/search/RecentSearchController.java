/*
 * Connects the recent-search store to the list adapter: it creates the repository with an observer
 * that pushes each new list into the adapter, seeds the adapter with the stored items, and saves
 * or clears searches on request. Each non-empty query is saved, and a search event is logged only
 * when the query differs from the previous one.
 */
package app.resume.search;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.browse.SearchEvent;

import androidx.annotation.NonNull;

import app.content.catalog.SharedPrefsManager;
import app.logging.AppLogger;
import app.recents.RecentSearchObserver;
import app.recents.RecentSearchRepository;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentSearchController {

    public interface RecentItemListener {
        void onRecentItemClicked(String item);
    }

    public RecentSearchAdapter adapter;

    /**
     * Last query that produced a search event; null until the first non-empty query arrives.
     */
    public String lastQuery;

    public RecentSearchRepository searchHistory;

    public RecentSearchController(RecentItemListener listener) {

        // Both callbacks copy the list before handing it over, since the adapter clears its own
        // list before adding the new items.
        RecentSearchObserver searchHistoryListener = new RecentSearchObserver() {
            @Override
            public void setItems(@NonNull List<String> items) {
                adapter.setItems(new ArrayList<>(items));
            }

            @Override
            public void updateItems(@NonNull List<String> items) {
                replaceItems(items);
            }
        };

        searchHistory = new RecentSearchRepository(AppManager.getDependencyProvider().provideProfileManager(),
                                SharedPrefsManager.getInstance(),
                                searchHistoryListener);

        adapter = new RecentSearchAdapter(listener, searchHistory.loadRecentItems());
    }

    public RecentSearchAdapter getRecentSearchListAdapter()
    {
        return adapter;
    }

    private void replaceItems(List<String> items)
    {
        adapter.setItems(new ArrayList<>(items));
    }

    /**
     * Example: adding "cats", "cats", "dogs" logs two events but stores all three; input that
     * StringUtils.isEmpty reports as empty does nothing.
     */
    public void addToRecents(String query) {

        if (StringUtils.isEmpty(query)) {
            return;
        } else if (!query.equals(lastQuery)) {
            //Log only queries that differ from the previous one.
            AppLogger.getLog().handleEvent(new SearchEvent(query));
            lastQuery = query;
        }

        searchHistory.storeRecentSearch(query);
    }

    //Clear search history.
    public void clearRecents() {
        searchHistory.clearRecentSearches();
    }
}
