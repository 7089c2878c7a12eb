/*
 * Every operation rebuilds the preference key from the current active profile id, so each profile
 * has its own list. storeRecentSearch loads the whole list, moves the query to the front, trims it
 * and saves it, then hands it to the observer; clearRecentSearches deletes the preference and
 * passes an empty list.
 */
package app.recents;

import com.symerex.client.connect.core.login.ProfileManager;

import app.content.catalog.SharedPrefsManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * The recent search queries of the active profile, newest first, kept in the app's preferences.
 * A repeated query moves to the front; at most {@link RecentsRepository#MAX_RECENT_SEARCH_ITEMS}
 * are kept.
 */
public class RecentSearchRepository {

    public static final String KEY_PREFIX = "recent_searches_";

    public final ProfileManager profileManager;
    public final SharedPrefsManager prefs;
    public final RecentSearchObserver observer;

    public RecentSearchRepository(ProfileManager profileManager, SharedPrefsManager prefs,
            RecentSearchObserver observer) {
        this.profileManager = profileManager;
        this.prefs = prefs;
        this.observer = observer;
    }

    /**
     * A null profile id gives the bare prefix as the key, which every null-profile session shares.
     */
    private String key() {
        String profileId = profileManager.getActiveProfileId();
        return KEY_PREFIX + (profileId != null ? profileId : "");
    }

    /**
     * Entries are stored as "position:query", since a preference string set keeps no order.
     */
    public List<String> loadRecentItems() {
        // The TreeMap orders entries by their parsed position, so position 0 comes first: a stored
        // set {"1:news", "0:sport"} loads as [sport, news].
        TreeMap<Integer, String> byPosition = new TreeMap<>();
        Set<String> stored = prefs.getStringSet(key(), null);
        if (stored != null) {
            for (String entry : stored) {
                int colon = entry.indexOf(':');
                // Only the first colon splits the entry and at least one character must precede
                // it, so "0:a:b" loads as "a:b" while ":x" is skipped.
                if (colon > 0) {
                    try {
                        byPosition.put(Integer.parseInt(entry.substring(0, colon)), entry.substring(colon + 1));
                    } catch (NumberFormatException ignored) {
                        // not an entry of this repository
                    }
                }
            }
        }
        return new ArrayList<>(byPosition.values());
    }

    private void save(List<String> items) {
        Set<String> entries = new HashSet<>();
        for (int i = 0; i < items.size(); i++) {
            entries.add(i + ":" + items.get(i));
        }
        prefs.setStringSet(key(), entries);
    }

    public void storeRecentSearch(String query) {
        List<String> items = loadRecentItems();
        // remove(Object) drops the earlier copy, so a repeated query moves to the front instead of
        // appearing twice.
        items.remove(query);
        items.add(0, query);
        // Removing from the end drops the oldest entries until the cap is met.
        while (items.size() > RecentsRepository.MAX_RECENT_SEARCH_ITEMS) {
            items.remove(items.size() - 1);
        }
        save(items);
        if (observer != null) {
            observer.updateItems(items);
        }
    }

    public void clearRecentSearches() {
        prefs.removePreference(key());
        if (observer != null) {
            observer.setItems(new ArrayList<String>());
        }
    }
}
